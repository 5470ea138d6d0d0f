/*
 * Turns the back key into a two-press exit. The first press shows a hint toast and sets
 * isOnKeyBacking, and a second press while the flag is set finishes the activity. A runnable on
 * the main looper clears the flag and cancels the toast after EXIT_SPAN, so two presses more than
 * two seconds apart each count as a first press.
 */
package com.BelneNia.Base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.belnenia.R;

/**
 * 双击返回键退出：第一次按下提示，短时间内再按一次关闭应用
 */
public class DoubleClickExitHelper {

	// 两次按键的间隔（毫秒）
	private static final int EXIT_SPAN = 2000;

	private final Activity mActivity;
	private boolean isOnKeyBacking;
	private Handler mHandler;
	private Toast mBackToast;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Only the back key is handled; every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (isOnKeyBacking) {
			// Removing the pending reset keeps it from running after the activity has been
			// finished.
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mBackToast != null) {
				mBackToast.cancel();
			}
			// 退出
			mActivity.finish();
			return true;
		} else {
			isOnKeyBacking = true;
			if (mBackToast == null) {
				mBackToast = Toast.makeText(mActivity, R.string.tip_double_click_exit, Toast.LENGTH_SHORT);
			}
			mBackToast.show();
			mHandler.postDelayed(onBackTimeRunnable, EXIT_SPAN);
			return true;
		}
	}

	private Runnable onBackTimeRunnable = new Runnable() {

		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null) {
				mBackToast.cancel();
			}
		}
	};
}
