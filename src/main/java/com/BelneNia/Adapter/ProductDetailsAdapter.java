/*
 * Supplies list rows from a bound list of maps: bindData stores the list, the count, item and id
 * methods read it by position, and getView inflates item_product_details or reuses a recycled row
 * through the holder kept in its tag. getView fills in no row content, and PhoneState pairs a
 * boolean flag with a phone string for the public list field.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductDetailsAdapter extends BaseAdapter {
	private List<Map<String, Object>> lists;
	public ArrayList<PhoneState> list;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private Context context;
	private ImageLoader loader;

	public ProductDetailsAdapter(Context _Context, ImageLoader loader) {
		this.context = _Context;
		this.loader = loader;
	}

	/**
	 * Must run before the list view asks for getCount, since lists stays null until then; the list
	 * is kept by reference and no redraw is requested here.
	 */
	public void bindData(List<Map<String, Object>> list) {
		this.lists = list;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Map<String, Object> getItem(int index) {
		return lists.get(index);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// A new row gets an empty ViewHolder stored as its tag, so when the row is recycled
			// getTag hands the holder back instead of inflating again.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_details, null);
			holder = new ViewHolder();

			convertView.setTag(holder);
		}

		return convertView;
	}

	public class PhoneState {
		public boolean type;
		public String phone;
		public static final int TYPE_NOCHECKED = 0;
		public static final int TYPE_CHECKED = 1;

		public PhoneState(boolean type, String phone) {
			this.type = type;
			this.phone = phone;
		}
	}

	class ViewHolder {
	}
}
