package com.BelneNia.Base;

import android.app.Activity;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * BaseActivity 的 Activity 基类
 */
public abstract class _baseActive extends Activity {

	/**
	 * Cached in memory and on disk, with the loading picture while loading, for an empty URI and
	 * on failure.
	 */
	protected DisplayImageOptions getOption_u()
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.BelneNia.vbase.R.drawable.loading)
				.showImageForEmptyUri(com.BelneNia.vbase.R.drawable.loading)
				.showImageOnFail(com.BelneNia.vbase.R.drawable.loading)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
}
