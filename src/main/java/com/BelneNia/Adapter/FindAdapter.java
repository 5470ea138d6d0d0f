/*
 * Feeds a list view with item_find rows whose detail area opens the product details screen. Each
 * row is inflated once and keeps its holder as a tag. getCount and getItem read the list of maps
 * handed over by bindData, so bindData has to be called before the adapter is attached to a list.
 * PhoneState pairs a check flag with a phone string, and the public list field holds such states.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.BelneNia.UI.ProductDetailsActivity;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindAdapter extends BaseAdapter {
	private List<Map<String, Object>> lists;
	private Context context;
	private ViewHolder holder;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private LayoutInflater inflater;

	public FindAdapter(Context _Context, ImageLoader loader) {
		this.context = _Context;
		this.loader = loader;
	}

	public void bindData(final List<Map<String, Object>> list) {
		this.lists = list;
	}

	@Override
	public int getCount() {
		return this.lists.size();
	}

	@Override
	public Map<String, Object> getItem(final int position) {
		return this.lists.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// On reuse, the holder saved in the tag at first inflation gives the detail area without
		// another lookup.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_find, null);
			holder = new ViewHolder();
			holder.detail_lay = (LinearLayout) convertView
					.findViewById(R.id.detail_lay);

			convertView.setTag(holder);
		}

		// Every row, whatever its position, starts the same activity and passes no extras.
		holder.detail_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ProductDetailsActivity.class);
				context.startActivity(it);

			}
		});

		return convertView;
	}

	/**
	 * This is an inner, non-static class, so each instance needs an enclosing FindAdapter to be
	 * created.
	 */
	public class PhoneState {

		public static final int TYPE_CHECKED = 1;
		public static final int TYPE_NOCHECKED = 0;

		// 构造函数
		public PhoneState(boolean type, String phone) {
			this.type = type;
			this.phone = phone;
		}

		/**
		 * check状态
		 */
		public boolean type;
		/**
		 * 电话
		 */
		public String phone;

	}

	class ViewHolder {
		private LinearLayout detail_lay;
	}

	/**
	 * 所有条目的check状态
	 */
	public ArrayList<PhoneState> list;

}
