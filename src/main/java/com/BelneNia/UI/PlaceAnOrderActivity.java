/*
 * Sets up a payment screen. It hides the window title, sets the top bar to "支付", and shows the
 * "title" intent extra in a text view found through the com.BelneNia.vbase resource ids.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.belnenia.R;

public class PlaceAnOrderActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the window feature to apply.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_place_an_order);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("支付");
		mTitleTv = (TextView) findViewById(com.BelneNia.vbase.R.id.title_tv);
		// getExtras returns null when the intent has no extras, and the next line would then
		// throw. A missing "title" key gives null, which setText shows as empty text.
		Bundle bundle=getIntent().getExtras();
		String title=bundle.getString("title");
		mTitleTv.setText(title);
	}

	@Override
	public void onClick(View v) {

	}

	private RelativeLayout mPlaceAnOrderRlay1;
	private RelativeLayout mPlaceAnOrderRlay2;
	private RelativeLayout mPlaceAnOrderRlay3;
	private LinearLayout mGoBackLay;

	private TextView mTitleTv;

	private TextView mPopCloseTv;
	private TextView mPopOKTv;
	private PopupWindow mPopupWindow;

	private Button mNextBtn;

	private ImageView[] mOrderPayMoneyImg = new ImageView[8];
	private View[] mOrderPayMoneyView = new View[8];
	private RelativeLayout[] mOrderPayMoneyRlay = new RelativeLayout[8];
}
