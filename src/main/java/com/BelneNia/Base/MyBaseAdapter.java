/*
 * Generic list adapter base that keeps the context, data list and inflater, and answers count,
 * item and id from the list. Subclasses supply getView and may read a row as a CommonGetData
 * through getMap. Helpers open CommonWeb product pages from a row and build Universal Image Loader
 * display options for several image styles.
 */
package com.BelneNia.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.BelneNia.UI.CommonWeb;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> getCurrentData;

	protected LayoutInflater getCurrentInflater;
	protected Context getCurrentContext;
	protected com.nostra13.universalimageloader.core.ImageLoader loader;
	protected DisplayImageOptions options;

	protected CommonGetData getMap(int i)
	{
		// Unchecked cast: each element must really be a Map<String,Object>, otherwise
		// ClassCastException is thrown here.
		Map<String, Object> ob=(Map<String, Object>) getCurrentData.get(i);
		return new CommonGetData(ob);
	}

    //start---------------------------------------------------------------------------
	protected  void goto_pro(String proid)
	{
		goto_web("detail.html?key="+proid, "商品明细");
	}

	protected  void goto_list(String adv_id)
	{
		// Opens the same detail.html page as goto_pro, only under the title 菜农商城; goto_detail does
		// exactly the same.
		goto_web("detail.html?key="+adv_id, "菜农商城");
	}
	protected  void goto_detail(String adv_id)
	{
		goto_web("detail.html?key="+adv_id, "菜农商城");
	}

	protected void goto_web(String url,String title) {
		Bundle bundle = new Bundle();
		Intent it = new Intent(getCurrentContext, CommonWeb.class);
		bundle.putString("url", url);
		bundle.putString("title", title);
		it.putExtras(bundle);
		// The next step casts the context to Activity to set the slide-left animation, so the
		// adapter must be created with an Activity.
		getCurrentContext.startActivity(it);
		((Activity) getCurrentContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	//end---------------------------------------------------------------------------

	public MyBaseAdapter(Context context, List<T> data) {
		// The list is kept by reference, so changes to it show up after notifyDataSetChanged.
		getCurrentContext = context;
		getCurrentData = data;
		getCurrentInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return getCurrentData == null ? 0 : getCurrentData.size();
	}

	@Override
	public Object getItem(int position) {
		return getCurrentData == null ? null : getCurrentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids aren't stable when rows move.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	protected DisplayImageOptions getOption()
	{
		// No memory or disk caching, with rounded corners of radius 100 and RGB_565 (2 bytes per
		// pixel instead of 4 for ARGB_8888), for small avatar-style images.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.showImageOnLoading(com.BelneNia.vbase.R.drawable.loading)
				.showImageForEmptyUri(com.BelneNia.vbase.R.drawable.loading)
				.showImageOnFail(com.BelneNia.vbase.R.drawable.loading).cacheOnDisk(false)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				 .displayer(new RoundedBitmapDisplayer(100))// 是否设置为圆角，弧度为多少
				.build();
		return options;
	}
	
	
	protected DisplayImageOptions getOption_u()
	{
		// Caches in memory and on disk and uses radius 0, which draws square corners.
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
				.displayer(new RoundedBitmapDisplayer(0)).build();
		return options;
	}

	protected DisplayImageOptions getOption_u_for_pinpai()
	{
		// Same as getOption_u, but uses the app's own load_type placeholder for the loading, empty
		// and failed states.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_type)
				.showImageForEmptyUri(R.drawable.load_type)
				.showImageOnFail(R.drawable.load_type)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		return options;
	}
	
	
}
