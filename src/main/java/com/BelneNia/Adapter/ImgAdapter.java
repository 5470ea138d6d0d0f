/*
 * Supplies a gallery of banner images that scrolls without end, built from a list of advert maps.
 * getCount reports Integer.MAX_VALUE, and getView uses a modulo to map each position back onto the
 * real list, so the same few pictures repeat as the user scrolls. Tapping a picture reads its
 * adv_url code and, through goto_web, opens an in-app web page that shows either a list view or a
 * detail view of that advert.
 */
package com.BelneNia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.BelneNia.UI.CommonWeb;
import com.BelneNia.global.Global;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 类名称：ImgAdapter 包：com.BelneNia.Adapter 描述：首页图片
 */
public class ImgAdapter extends BaseAdapter {
	private ImageLoader loader;
	private DisplayImageOptions options;
	private List<Map<String, Object>> imgList;
	private Context _context;

	public ImgAdapter(Context context, List<Map<String, Object>> objects,
			ImageLoader loader) {
		this._context = context;
		this.imgList = objects;
		this.loader = loader;
	}

	@Override
	public int getCount() {
		// Reports the largest int so the gallery keeps scrolling; getView maps each position back
		// onto the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			ImageView imageView = new ImageView(_context);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = imageView;
			viewHolder.imageView = imageView;
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.load_top)
				.showImageForEmptyUri(R.drawable.load_top)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// With a null or empty list the row shows no image and gets no click listener, which also
		// avoids a modulo by zero. Each map must hold non-null adv_pic, adv_url and adv_id values,
		// because toString is called on them. Example: with 3 adverts, position 7 reads entry 7 %
		// 3 = 1.
		if (imgList != null && imgList.size() != 0) {
			String img = imgList.get(position % imgList.size()).get("adv_pic")
					.toString();
			final String url = imgList.get(position % imgList.size()).get("adv_url")
					.toString();
			final String adv_id = imgList.get(position % imgList.size())
					.get("adv_id").toString();
			loader.displayImage(Global.NetwrokAddressIP + "/upload/files/"
					+ img, viewHolder.imageView, options);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// adv_url acts as a code: "1" opens the list page, "2" opens the detail page,
					// and "0" or any other value does nothing.
					if (!url.equals("0")) {
						if (url.equals("1")) {
							goto_list(adv_id);
						}
						if (url.equals("2")) {
							goto_detail(adv_id);
						}
					}
				}
			});
		}

		return convertView;
	}

	protected void goto_list(String adv_id) {
		goto_web("index_adv_list.html?key=" + adv_id
				, "菜农商城");
	}

	protected void goto_detail(String adv_id) {
		goto_web("index_adv_detail.html?key=" + adv_id
				, "菜农商城");
	}

	protected void goto_web(String url, String title) {
		Bundle bundle = new Bundle();
		Intent it = new Intent(_context, CommonWeb.class);
		bundle.putString("url", url);
		bundle.putString("title", title);
		it.putExtras(bundle);
		// _context must be an Activity, because right after the start it is cast to Activity to
		// apply the left-push transition.
		_context.startActivity(it);
		((Activity) _context).overridePendingTransition(
				R.anim.push_left_in,
				R.anim.push_left_out);
	}

	private static class ViewHolder {

		ImageView imageView;

	}
}
