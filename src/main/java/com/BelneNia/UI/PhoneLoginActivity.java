/*
 * Logs a user in with a phone number and an SMS code. Text watchers restyle the get-code control
 * when the phone field holds exactly 11 characters, and the login button when both fields are
 * non-empty. onClick either requests a code and starts a CountDownButtonHelper on the code button,
 * or sends the phone and code to log in. The login reply in bind1 saves the returned id as
 * "userId", refreshes the user and closes the screen. The code button's label also serves as
 * state: a code is requested only while it reads "获取验证码" or "重新发送".
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.CountDownButtonHelper;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;

import java.util.Map;

import org.json.JSONException;

public class PhoneLoginActivity extends Activity implements View.OnClickListener {
	protected LinearLayout gobackarea;
	protected TextView txt_right;
	private TextView top_title;

	private ProgressDialog m_ProgressDialog = null; // 进度条对话框

	/*
	 * 找到布局中的资源
	 */
	private void findCommonView() {
		gobackarea = (LinearLayout) findViewById(R.id.gobackarea);
		txt_right = (TextView) findViewById(R.id.txt_right);
		// The user is refreshed once when the screen opens and again after a successful login.
		HttpEngineMe.getInstance().refreshUser();
	}

	/*
	 * 为布局中的事件设置事件处理
	 */
	protected void addListener() {
		gobackarea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called after super.onCreate but still before setContentView, which the window feature
		// request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_login);

		this.top_title = (TextView) findViewById(R.id.top_title);
		this.top_title.setText("手机快捷登录");
		findCommonView();
		addListener();

		mPhoneEt = (EditText) findViewById(R.id.phone_et);
		mVerifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(this);
		mVerifyCodeBtn = (Button) findViewById(R.id.get_verify_code_btn);
		mVerifyCodeBtn.setOnClickListener(this);
		mGetVerifyCodeLay = (LinearLayout) findViewById(R.id.get_verify_code_lay);

		mPhoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Exactly 11 characters enables the red style. The second background call replaces
				// the first, so the filled red is the one shown.
				if (mPhoneEt.getText().toString().length() == 11) {
					mGetVerifyCodeLay.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_red);
					mVerifyCodeBtn.setTextColor(Color.WHITE);
					mGetVerifyCodeLay.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_red_fill);
				} else {
					mGetVerifyCodeLay.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_grey);
					mVerifyCodeBtn.setTextColor(Color.LTGRAY);
				}

				// A change in the phone field can also change whether login is allowed, so the
				// login button is restyled here too.
				if (mPhoneEt.getText().toString().length() > 0
						&& mVerifyCodeEt.getText().toString().length() > 0) {
					mLoginBtn
							.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_red_fill);
				} else {
					mLoginBtn
							.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_grey_fill);
				}
			}
		});

		mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same both-fields-non-empty rule as the phone watcher.
				if (mPhoneEt.getText().toString().length() > 0
						&& mVerifyCodeEt.getText().toString().length() > 0) {
					mLoginBtn
							.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_red_fill);
				} else {
					mLoginBtn
							.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_grey_fill);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify_code_btn:
			// With anything other than 11 characters, the click is ignored.
			if (mPhoneEt.getText().toString().length() == 11) {
				// With any other label, the code request and the grey restyle are skipped.
				if ("获取验证码".equals(mVerifyCodeBtn.getText().toString())
						|| "重新发送".equals(mVerifyCodeBtn.getText().toString())) {
					mGetVerifyCodeLay
							.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_grey);
					mVerifyCodeBtn.setTextColor(Color.LTGRAY);

					F_phoneCheckCode(mPhoneEt.getText().toString());
				}
				// A new helper is created and started on every click that passes the 11-character
				// check, even when the code request was skipped.
				helper = new CountDownButtonHelper(this.mVerifyCodeBtn, "", 60,
						1, "重新发送");
				helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
					@Override
					public void finish() {
						mGetVerifyCodeLay
								.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_red);
						mVerifyCodeBtn.setTextColor(Color.WHITE);
						mGetVerifyCodeLay
								.setBackgroundResource(com.BelneNia.vbase.R.drawable.circular_bead_red_fill);
					}
				});
				helper.start();
			}
			break;
		case R.id.login_btn:
			// The login requires only that both fields are non-empty; the code's length is not
			// checked.
			if (mPhoneEt.getText().toString().length() > 0
					&& mVerifyCodeEt.getText().toString().length() > 0) {
				F_user_login_phone(mPhoneEt.getText().toString(),
						mVerifyCodeEt.getText().toString());
			}
			break;
		}
	}

	private void F_phoneCheckCode(String mobile) {
		if (CommonPost.first_step(PhoneLoginActivity.this)) {
			HttpEngineMe.getInstance().F_phoneCheckCode(
					CommonPost.genCallBack_not_page(bind), mobile);
		}
	}

	private ICore_bind bind = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				@SuppressWarnings("unused")
				Map<String, Object> mList = pack.to_obj();
			}
		}
	};

	private void F_user_login_phone(String mobile, String CheckCode) {
		if (CommonPost.first_step(PhoneLoginActivity.this)) {
			HttpEngineMe.getInstance().F_user_login_phone(
					CommonPost.genCallBack_not_page(bind1), mobile, CheckCode);
		}
	}

	private ICore_bind bind1 = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				Map<String, Object> obj = pack.to_obj();
				// A null object does nothing, and a missing "id" key would throw
				// NullPointerException at toString.
				if (obj != null) {
					// The order matters: the id is stored, then the user is refreshed, then the
					// screen closes.
					Global.SaveData(PhoneLoginActivity.this.getApplicationContext(), "userId", obj.get("id").toString());
					HttpEngineMe.getInstance().refreshUser();
					PhoneLoginActivity.this.finish();
				}
			}
		}
	};

	private EditText mPhoneEt;
	private EditText mVerifyCodeEt;
	private Button mLoginBtn;
	private LinearLayout mGetVerifyCodeLay;

	private Button mVerifyCodeBtn;
	/**
	 * Replaced by a new instance on each qualifying click of the code button.
	 */
	CountDownButtonHelper helper;

	private LinearLayout mGoBackLay;
}
