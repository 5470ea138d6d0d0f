/*
 * Shows a bottom popup keypad where the user types how many units of one product to buy, then
 * passes that quantity and the product id to the ShoppingCartAdapter's card_addcount.
 * initAddProductPopuptWindow must run first: it stores the adapter, product id and context in
 * fields, clears the typed digits, shows the window and makes this object the click listener of
 * every key. onClick then routes each key by view id: digits go through setSum, clear goes to
 * cleanSum, cancel dismisses, and submit checks the digits before handing them on.
 */
package com.BelneNia.PopupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.BelneNia.Adapter.ShoppingCartAdapter;
import com.BelneNia.UI.MainActivity;
import com.example.belnenia.R;

/**
 * 添加到购物车时打开的选择窗口，输入要添加的商品数量
 */
public class PopupWindowAddCart implements OnClickListener{
	private PopupWindow mPopupWindow;
	private final static int TAKE_PICTURE = 0;
	private final static int CUT_PHOTO_REQUEST_CODE = 2;
	private final static int RESULT_LOAD_IMAGE = 1;
	private final static int SELECTIMG_SEARCH = 3;
	private Uri photoUri;
	private TextView[] number = new TextView[10];
	private TextView cancel_tv;
	private TextView submit_tv;
	private TextView sum_tv;
	private ImageView clean_btn;
	/**
	 * Digits typed so far, kept as text; setSum appends to it, and submit parses it.
	 */
	private String mSum = "";
	public ShoppingCartAdapter mShoppingMallAdapter1;
	private int position;
	private String productId;
	private Context context;
	private String path = "";

	public void initAddProductPopuptWindow(final MainActivity context, View v,ShoppingCartAdapter mShoppingMallAdapter,
			int position,String productId) {
		// 获取数量输入弹窗的视图
		View customView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_add_product, null);
		mShoppingMallAdapter1 = mShoppingMallAdapter;
		this.position = position;
		this.productId = productId;
		this.context = context;
		// Reset before showing, so a new opening never carries over digits typed for the previous
		// product.
		mSum = "";
		// Only one window is kept in mPopupWindow, so an earlier one still showing is closed
		// before the field is replaced.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		
		mPopupWindow = new PopupWindow(customView, 0, 0, true);
		mPopupWindow.setOutsideTouchable(true);

		LinearLayout ll_viewArea = (LinearLayout) context
				.findViewById(R.id.laytemp1);		
		// The window takes the width of the activity's laytemp1 layout, and its height wraps the
		// keypad.
		mPopupWindow.setWidth(ll_viewArea.getWidth());
		
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
				
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		customView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false leaves the touch unconsumed, so it still reaches the keys
				// inside.
				return false;
			}

		});
		number[0] = (TextView) customView.findViewById(R.id.number_0);
		number[1] = (TextView) customView.findViewById(R.id.number_1);
		number[2] = (TextView) customView.findViewById(R.id.number_2);
		number[3] = (TextView) customView.findViewById(R.id.number_3);
		number[4] = (TextView) customView.findViewById(R.id.number_4);
		number[5] = (TextView) customView.findViewById(R.id.number_5);
		number[6] = (TextView) customView.findViewById(R.id.number_6);
		number[7] = (TextView) customView.findViewById(R.id.number_7);
		number[8] = (TextView) customView.findViewById(R.id.number_8);
		number[9] = (TextView) customView.findViewById(R.id.number_9);
		// All ten digit keys share this object as listener, and onClick tells them apart by view
		// id.
		for(int i = 0; i < 10; i++){
			number[i].setOnClickListener(this);
		}		
		
		sum_tv=(TextView) customView.findViewById(R.id.sum_tv);		
		
		clean_btn = (ImageView) customView.findViewById(R.id.clean_btn);
		clean_btn.setOnClickListener(this);
		
		cancel_tv=(TextView) customView.findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
		
		submit_tv=(TextView) customView.findViewById(R.id.submit_tv);
		submit_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {	
		case R.id.number_1:
			setSum("1");
			break;
		case R.id.number_2:
			setSum("2");
			break;
		case R.id.number_3:
			setSum("3");
			break;
		case R.id.number_4:
			setSum("4");
			break;
		case R.id.number_5:
			setSum("5");
			break;
		case R.id.number_6:
			setSum("6");
			break;
		case R.id.number_7:
			setSum("7");
			break;
		case R.id.number_8:
			setSum("8");
			break;
		case R.id.number_9:
			setSum("9");
			break;
		case R.id.number_0:
			setSum("0");
			break;
		case R.id.clean_btn:
			cleanSum();
			break;
		case R.id.cancel_tv:
			mPopupWindow.dismiss();
			break;
		case R.id.submit_tv:
			// An empty entry is refused with a prompt, and the window stays open.
			if (!"".equals(mSum)) {
				try
				{
					// This parse is only a check: onClick only ever appends digits, so it fails
					// only on overflow. For example, "99999999999" is above 2147483647, and the
					// break then leaves the switch without calling the adapter.
					Integer.parseInt(mSum);
				}
				catch (Exception e)
				{
					Toast.makeText(context, "数量输入有误，请检查！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The quantity is at least 1 here, because a leading zero is never accepted; the
				// window closes only after the adapter call returns.
				mShoppingMallAdapter1.card_addcount(Integer.parseInt(mSum), productId);
				mPopupWindow.dismiss();
			} else {
				Toast.makeText(context, "请输入您要购买的数量",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * The clear key empties mSum; each opening of the window empties it as well.
	 */
	void cleanSum() {
		mSum="";
		sum_tv.setText(mSum);
	}
	
	/**
	 * Appends the pressed digit and shows the result in sum_tv. A "0" is dropped while mSum is
	 * empty, so pressing 0 then 5 gives "5", while 5 then 0 gives "50".
	 */
	void setSum(String sum){
		// 数量不能以0开头
		if(("0".equals(sum))&&(mSum.length()==0)){
			
		}else{
			mSum += sum;
			sum_tv.setText(mSum);
		}
	}
}
