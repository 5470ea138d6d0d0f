package com.BelneNia.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器：start 之后每隔 seconds 秒在主线程调用一次 Itel.onTimer，直到 stop。
 * The first call comes one interval after start; start while running starts the count again.
 */
public class TimerDeal {

	private final Itel mItel;
	private final long mSpanMillis;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean isRunning;

	public TimerDeal(Itel itel, int seconds) {
		mItel = itel;
		mSpanMillis = seconds * 1000L;
	}

	private final Runnable mTick = new Runnable() {

		@Override
		public void run() {
			if (!isRunning) {
				return;
			}
			mHandler.postDelayed(this, mSpanMillis);
			mItel.onTimer(null);
		}
	};

	public void start() {
		mHandler.removeCallbacks(mTick);
		isRunning = true;
		mHandler.postDelayed(mTick, mSpanMillis);
	}

	public void stop() {
		isRunning = false;
		mHandler.removeCallbacks(mTick);
	}
}
