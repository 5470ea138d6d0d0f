/*
 * Shows the products of one order, one item_order_list_detailed row each: the title, the unit
 * price per unit name, the quantity, a line total and a thumbnail. bindData hands the row maps to
 * the MyBaseAdapter base, and getView reads them through CommonGetData. The shared ImageLoader
 * fetches the first picture of each product from the server address held in Global.
 */
package com.BelneNia.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.global.Global;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类名称：OrderListDetailedAdapter
 * 包：com.BelneNia.Adapter
 * 描述：订单列表-详细 listview
 */
public class OrderListDetailedAdapter extends MyBaseAdapter {

	public ArrayList<ShoppingMallAdapter.ProductState> listsum = new ArrayList<ShoppingMallAdapter.ProductState>();

	public OrderListDetailedAdapter adapter = this;
	public int index = 0;

	public OrderListDetailedAdapter(Context context, ImageLoader _loader) {
		super(context, null);
		this.loader = _loader;

	}

	public void bindData(final List<Map<String, Object>> list) {
		getCurrentData = list;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getCurrentInflater.inflate(
					R.layout.item_order_list_detailed, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommonGetData bean = getMap(position);
		holder.product_title.setText(bean.toStr("product_title"));
		// Example: product_price 3.5 and product_union "kg" give "￥3.5/kg"; the count line joins
		// count and unit with no space, so a count of 2 reads "数量：2kg".
		holder.product_price.setText("￥" + bean.toStr("product_price") + "/"
				+ bean.toStr("product_union"));
		holder.product_count.setText("数量："+ bean.toStr("product_count") + bean.toStr("product_union"));
		// The line total comes from toStrPrice, called with the price and count keys, and is
		// printed as returned.
		holder.price.setText("￥" + bean.toStrPrice("product_price", "product_count"));
		// 图片链接
		JSONArray url = bean.toJsonArray("product_pics");
		String url_pic = "";
		// Only the first entry of product_pics is used. Its pic value is appended directly to the
		// server address, with no upload folder in between as the other adapters use.
		if (url != null && url.size() != 0) {
			url_pic = ((JSONObject) url.get(0)).getString("pic");
		}
		// No load is started when there is no picture; a recycled row drops the earlier line's
		// picture and any load still coming for it.
		if (url_pic.length() != 0) {
			loader.displayImage(Global.NetwrokAddressIP + url_pic,
					holder.img, getOption_u());
		} else {
			loader.cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
		}

		return convertView;
	}

	private static class ViewHolder {

		TextView product_title, product_price, product_count, price;
		ImageView img;

		public ViewHolder(View view) {
			product_title = (TextView) view.findViewById(R.id.product_title);
			product_price = (TextView) view.findViewById(R.id.product_price);
			product_count = (TextView) view.findViewById(R.id.product_count);
			price = (TextView) view.findViewById(R.id.price);
			img = (ImageView) view.findViewById(R.id.img);
		}
	}
}
