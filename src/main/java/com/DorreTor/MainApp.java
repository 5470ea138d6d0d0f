/*
 * Keeps the application context in a static field set by onCreate, initialises the image loader
 * once, and creates the three parameter singletons early. The static helpers then show messages as
 * short toasts posted to the main looper, so they can be called from any thread, but only after
 * onCreate has stored the context.
 */
package com.DorreTor;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.BelneNia.UI.Static.ParamStep;
import com.BelneNia.UI.Static.PayParamStep;
import com.BelneNia.UI.Static.PayParamStepWeixin;
import com.BelneNia.model.Packet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局 context，初始化图片加载器，并预先取得参数单例的数据
 */
public class MainApp extends Application {

	/**
	 * Null until onCreate runs; context() and the toast in showCheckError both read it.
	 */
	private static Context _context;

	public static Context context() {
		return _context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
		// 列表中的图片都通过 ImageLoader.getInstance() 显示，必须先初始化一次
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(_context));
		}
		// 参数单例在创建时向服务器请求数据，提前创建使界面读取前数据已到达
		ParamStep.getInstance();
		PayParamStep.getInstance();
		PayParamStepWeixin.getInstance();
	}

	/**
	 * 显示服务器返回的错误（错误文字在 Packet 的 data 中）
	 */
	public static void showReturnError(Packet pack) {
		// String.valueOf turns a null data value into the text "null" instead of throwing, but a
		// null pack still fails here.
		showCheckError(String.valueOf(pack.getData()));
	}

	/**
	 * 显示校验提示（网页的 JS 接口在其它线程调用，所以转到主线程显示）
	 */
	public static void showCheckError(final String msg) {
		// The post returns at once and the toast appears later on the main thread, so callers off
		// the main thread do not touch the UI themselves.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
