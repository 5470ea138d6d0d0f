/*
 * Feeds a list view with review rows built from the item_evaluate_list layout, and each row's
 * evaluate button opens the order-evaluation screen. getCount and getItem read the list of maps
 * given to bindData, so bindData must be called before the list view first asks for a count. Apart
 * from the button listener, nothing in a row is filled from the data.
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

import com.BelneNia.UI.EvaluateOrderActivity;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 类名称：EvaluateListAdapter
 * 包：com.BelneNia.Adapter
 * 描述：我的评价
 */
public class EvaluateListAdapter extends BaseAdapter {
	private List<Map<String, Object>> lists;
	private Context context;
	private ViewHolder holder;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private LayoutInflater inflater;

	public EvaluateListAdapter(Context _Context, ImageLoader loader) {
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

		// A recycled row already carries its holder as a tag, so findViewById runs only once per
		// inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_evaluate_list, null);
			holder = new ViewHolder();
			holder.mEvaluateLay = (LinearLayout) convertView
					.findViewById(R.id.evaluate_btn);
			convertView.setTag(holder);
		}

		// The listener is set on every call, recycled rows included, and it ignores position, so
		// every row opens the same screen with no extras.
		holder.mEvaluateLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, EvaluateOrderActivity.class);
				context.startActivity(it);
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout mEvaluateLay;
	}
}
