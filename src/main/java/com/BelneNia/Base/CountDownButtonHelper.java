/*
 * Turns a Button into a countdown, for example for a verification-code resend. start disables it,
 * and every tick writes the prefix plus the remaining seconds. When the countdown finishes or
 * cancel is called, the button is enabled again, gets its final text and the optional
 * OnFinishListener is notified.
 */
package com.BelneNia.Base;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

public class CountDownButtonHelper {
	private Button button;
	private CountDownTimer countDownTimer;
	private OnFinishListener listener;
	private String mButtonString;
	
	
	public CountDownButtonHelper(Button button, final String defaultString,
			int max, int interval) {

		this.mButtonString = defaultString;
		this.button = button;

		// The tick interval is 10 ms shorter than the requested seconds, for example interval 1
		// gives 990 ms.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long time) {
				// Adding 15 ms before the integer division keeps a tick that fires slightly early
				// on the right second: time 59995 gives 60010/1000 = 60, showing 60秒 rather than
				// 59.
				button.setText(defaultString + ((time + 15) / 1000)
						+ "秒");
				Log.d("CountDownButtonHelper", "time = " + time + " text = "
						+ ((time + 15) / 1000));
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultString);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}
	
	
	/**
	 * Like the other constructor, but on finish the button shows ButtonString instead of the
	 * countdown prefix; cancel() also restores ButtonString.
	 */
	public CountDownButtonHelper(Button button, final String defaultString,
			int max, int interval,final String ButtonString) {
		this.mButtonString = ButtonString;
		this.button = button;
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long time) {

				button.setText(defaultString + ((time + 15) / 1000)
						+ "秒");
				Log.d("CountDownButtonHelper", "time = " + time + " text = "
						+ ((time + 15) / 1000));
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(ButtonString);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}
	
	
	
	/**
	 * Stops early and shows the given text; the listener fires just as on a natural finish.
	 */
	public void cancel(String ButtonString) {
		button.setEnabled(true);
		countDownTimer.cancel();
		button.setText(ButtonString);
		if (listener != null) {
			listener.finish();
		}
	}

	public void cancel() {
		button.setEnabled(true);
		countDownTimer.cancel();
		button.setText(mButtonString);
		if (listener != null) {
			listener.finish();
		}
	}

	/**
	 * The button stays disabled until onFinish or a cancel call re-enables it.
	 */
	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		public void finish();
	}
}
