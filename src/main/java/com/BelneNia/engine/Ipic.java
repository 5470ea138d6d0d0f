package com.BelneNia.engine;

import android.graphics.Bitmap;

public interface Ipic {
	/**
	 * Called from GetRandPic. bitmap is null if the picture could not be fetched, saved or
	 * reopened.
	 */
	void onGetPic(Bitmap bitmap);
}
