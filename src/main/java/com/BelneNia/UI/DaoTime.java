/*
 * Transition screen that shows activity_dao for DELAY milliseconds, then opens MainActivity and
 * finishes itself so the back key does not return here.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.example.belnenia.R;

/**
 * 启动页之后的过渡页：停留片刻后进入主界面
 */
public class DaoTime extends Activity {

	// 停留时间（毫秒）
	private static final int DELAY = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dao);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mIntent = new Intent(DaoTime.this, MainActivity.class);
				DaoTime.this.startActivity(mIntent);
				DaoTime.this.finish();
				// overridePendingTransition is called right after startActivity and finish so that
				// the slide-left animations apply to this switch.
				DaoTime.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		}, DELAY);
	}
}
