package com.BelneNia.engine;

import android.graphics.Bitmap;

public interface Ipic {
	/**
	 * Called from GetRandPic's onSuccess. bitmap may be null if the saved file could not be
	 * reopened.
	 */
	void onGetPic(Bitmap bitmap);
}
