/*
 * Checkout screen that shows the buyer's contact details, the balance, the amount due and the
 * chosen coupon, then submits the order. onCreate starts two requests. One fetches the cart total
 * into need and need2 (bind6), which then enables the pay button and asks how many coupons apply
 * (bind3). The other fetches contact data and the balance leftmoney (bind1). The coupon row opens
 * a CommonWeb page. When is_back has been set to 1, onResume asks for the chosen coupon (bind5)
 * and works out need2 again from need. Paying checks leftmoney against need2, asks for
 * confirmation, calls save_order, and closes the screen on success (bind2).
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.Ifun;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;

public class SettlementActivity extends Activity implements View.OnClickListener {

	/* 控件 */
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private boolean ButtonCheck = false;
	private TextView shop_title, user_phone, truename, address;
	private EditText remark_et;
	private TextView price_sum, Price, textView3,imageView32,textView28;
	
	/*数值定义*/
	private float leftmoney = 0f;
	/**
	 * Cart total before any coupon. It starts as the "PriceSum" extra and is replaced by the
	 * server's figure in bind6.
	 */
	private float need = 0f;
	private float need2 = 0f;//用券后的实付款
	
	public int is_back=0;//从优惠劵选择界面返回，需要重新获取最佳优惠劵
	
	/**
	 * Holds the most recently created screen so other code can reach it through getInstance, which
	 * casts it back. It is assigned after the first requests have already been sent.
	 */
	public static Context instance=null;
	public static SettlementActivity getInstance() {
		return (SettlementActivity) instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settlement);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		textView3 = (TextView) findViewById(R.id.textView3);
		imageView32 = (TextView) findViewById(R.id.imageView32);
		textView28 =  (TextView) findViewById(R.id.textView28);
		top_title.setText("支付");
		// IniView runs first. Its request for the cart total is sent before the user request.
		IniView();
		shop_user_get();
		instance=this;
		textView28.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				goto_web("coupon_use.html","选择优惠劵");
			}
			
		});
	}
	/**
	 * Opens CommonWeb with the page name and title passed in a Bundle under "url" and "title".
	 */
	protected void goto_web(String r,String t) {
		Bundle bundle = new Bundle();
		Intent it = new Intent(this, CommonWeb.class);
		bundle.putString("url", r);
		bundle.putString("title", t);
		it.putExtras(bundle);
		startActivity(it);
	}
	/* 初始化 */
	private void IniView() {
		findViewById(R.id.goback).setOnClickListener(this);
		shop_title = (TextView) findViewById(R.id.shop_title);
		user_phone = (TextView) findViewById(R.id.user_phone);
		truename = (TextView) findViewById(R.id.truename);
		remark_et = (EditText) findViewById(R.id.remark_et);
		address = (TextView) findViewById(R.id.address);

		// 总金额
		price_sum = (TextView) findViewById(R.id.price_sum);
		Price = (TextView) findViewById(R.id.Price);
		String m=getIntent().getStringExtra("PriceSum");
		// The extra must be a numeric string, for example "58.5" gives 58.5f. A missing extra
		// makes parseFloat throw a NullPointerException, and text that is not a number throws a
		// NumberFormatException.
		need = Float.parseFloat(m);
		// 读取真实款--需要该公式
		f_get_in_buycar();
	}

	/* 监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;

		// settlement_btn gets this listener only in bind6, so taps before the cart total arrives
		// do nothing.
		case R.id.settlement_btn:
			// leftmoney is filled by bind1, need2 (the total less the chosen coupon) by bind6 and
			// bind5. Both values start at 0, so the outcome depends on which replies have arrived.
			if(leftmoney<need2)
				MainApp.showCheckError("余额不足，请充值!");
			else
			genAsk("确定要提交订单吗？", new Ifun()
			{
				@Override
				public void deal() 
				{
					// Runs only after the user taps "是" in genAsk. The order is sent with the
					// fixed coupon argument "123" and the typed remark.
					save_order("123",remark_et.getText().toString());
				}
			});
			break;
		}
	}

	/* 关闭所有Radiobutton */
	private void ColseRadioButton() {
		mRadioButton1.setChecked(false);
		mRadioButton2.setChecked(false);
		mRadioButton3.setChecked(false);
	}
	
	/*---------------
	 * 
	 * 网络层
	 *	 
	 * -------------------*/
	//用户信息和余额
	private void shop_user_get() 
	{
		if (CommonPost.first_step(this)) 
			HttpEngineMe.getInstance().shop_user_get(
					CommonPost.genCallBack_not_page(bind1));
	}
	/**
	 * Fills the contact and address views straight from the map, so any missing field makes
	 * toString throw. The balance is read twice: once as a float for the pay check and once as
	 * formatted text for display.
	 */
	private ICore_bind bind1 = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				Map<String, Object> obj = pack.to_obj();
				if (obj != null) {
					CommonGetData get =new CommonGetData(obj);
					user_phone.setText(obj.get("user_phone").toString());
					shop_title.setText(obj.get("shop_title").toString());
					truename.setText("联系人："+ obj.get("truename").toString());
					address.setText(obj.get("address").toString());
					leftmoney=get.toFloat("left_money");
					String sho = get.toStrPrice("left_money");
					textView3.setText("余额支付：(当前余额："+sho+"元)");
				}

			}
		}
	};
	//张可用
	private void get_count(String money) {
		if (CommonPost.first_step(this)) {
			// Sends the amount due as text together with the arguments 1 and 1. bind3 then shows
			// the reply's pageCount as the number of usable coupons.
			HttpEngineMe.getInstance().F_coupon_user_money_list(CommonPost.genCallBack_not_page(bind3),money,1,1);
		}

	}
	private ICore_bind bind3 = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				// getInt throws a JSONException when pageCount is absent, and core_bind passes it
				// on.
				int  ct= pack.to_json().getInt("pageCount");
				imageView32.setText(ct+"张可用");
			}
		}
	};
	//提交订单
	private void save_order(String coupon,String remark)
	{
		if (CommonPost.first_step(this)) {
			HttpEngineMe.getInstance().save_order(
					CommonPost.genCallBack_not_page(bind2),coupon,remark);
		}
	}
	/**
	 * On success it shows a message and closes the checkout screen.
	 */
	private ICore_bind bind2 = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				MainApp.showCheckError("成功提交订单");
				finish();
			}
		}
	};

	/*---------------
	 * 
	 * 子函数层
	 *	 
	 * -------------------*/
	//通用确认
	protected void genAsk(String askMsg,final Ifun deal)
	{
		// The dialog cannot be dismissed with Back. The positive slot is labelled "否" and only
		// cancels; "是" sits in the negative slot and runs deal.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(askMsg)
				.setCancelable(false)
				.setPositiveButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setNegativeButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deal.deal();
					}
				}).show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is used only once: it is reset to 0 after the request, so later resumes do not
		// ask for the coupon again.
		if(is_back==1)
			{
			get_order_coupon ();
			is_back=0;
			}
	}	
	private void f_get_in_buycar()
	{
		if (CommonPost.first_step(this,false)) 
			HttpEngineMe.getInstance().f_get_in_buycar(CommonPost.genCallBack_not_page(bind6));
	}
	private ICore_bind bind6 = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				Map<String, Object> obj = pack.to_obj();
				if (obj != null) {
					CommonGetData get =new CommonGetData(obj);
					float  money=get.toFloat("money");
					// Both totals start from the server figure, so a later coupon is always
					// applied to the full amount. For example, money 100 shows "实付款:￥100.00".
					need=money;
					need2=money;
					price_sum.setText("实付款:￥"+f2(need));
					Price.setText("￥"+ f2(need));
					findViewById(R.id.settlement_btn).setOnClickListener(SettlementActivity.this);
					// The float becomes text for the coupon-count request, for example 100f gives
					// "100.0".
					get_count(need+"");
				}
			}
		}
	};
	//询问优惠劵
    private void get_order_coupon ()
    {
		if (CommonPost.first_step(this,false)) {
					HttpEngineMe.getInstance().F_user_choose_get(CommonPost.genCallBack_not_page(bind5));
			}
    }
	private ICore_bind bind5 = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				Map<String, Object> obj = pack.to_obj();
				if (obj != null) {
					CommonGetData get =new CommonGetData(obj);
					String type=get.toStr("thetype");
					float  price=get.toFloat("price");
					// need2 goes back to need before the coupon is applied, so choosing another
					// coupon replaces the old discount instead of adding to it.
					need2=need;
					if(type.equals("代金劵"))
					{
						// A "代金劵" coupon subtracts a fixed amount. For example, 100 - 20 gives
						// "实付款:￥80.00" and "优惠：20.00元".
						need2-=price;
						price_sum.setText("实付款:￥"+f2(need2));
						textView28.setText("优惠："+f2(price)+"元");
					}
					if(type.equals("打折卷"))
					{
						// A "打折卷" price is read in tenths. For example, 100 * 8 / 10 gives 80,
						// shown as "8折券". Any other type leaves need2 equal to need and leaves
						// both labels as they were.
						need2=need2*price/10;
						price_sum.setText("实付款:￥"+f2(need2));
						textView28.setText(f0(price)+"折券");
					}
				}
			}
		}
	};

	private String f2(float price)
	{
		// The pattern has no required integer digit, so 80 gives "80.00" but 0.5 gives ".50".
		// Rounding uses DecimalFormat's default, half-even.
		DecimalFormat decimalFormat=new DecimalFormat(".00");
		return decimalFormat.format(price);
	}
	private String f0(float price)
	{
		// Rounds to a whole number half-even, for example 8.5 gives "8" and 7.5 gives "8".
		DecimalFormat decimalFormat=new DecimalFormat("0");
		return decimalFormat.format(price);
	}
	
}
