/*
 * Lists orders, filling each item_order_list row with the order date, order number, total amount
 * in yuan and a delivery status. bindData sets the base adapter's data list. getView reads each
 * row through CommonGetData and uses setRewite to turn the numeric is_rewrite field into a status
 * label.
 */
package com.BelneNia.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.MyBaseAdapter;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类名称：OrderListAdapter
 * 包：com.BelneNia.Adapter
 * 描述：订单列表
 */
public class OrderListAdapter extends MyBaseAdapter {

	public ArrayList<ShoppingMallAdapter.ProductState> listsum = new ArrayList<ShoppingMallAdapter.ProductState>();

	public OrderListAdapter adapter = this;
	public int index = 0;

	public OrderListAdapter(Context context, ImageLoader _loader) {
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
			convertView = getCurrentInflater.inflate(R.layout.item_order_list,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommonGetData bean = getMap(position);
		holder.createdate.setText("订单日期：" + bean.toStr("createdate"));
		holder.showno.setText("订单编号：" + bean.toStr("showno"));
		// The amount is shown as given in the data with 元 (yuan) appended; no rounding happens
		// here.
		holder.ct.setText("订单总金额：" + bean.toStr("ct") + "元");
		holder.is_rewrite.setText("订单状态：" + setRewite(bean.toInt("is_rewrite")));
		return convertView;
	}

	/**
	 * Maps the is_rewrite code to a label: 0 is not yet delivered, 1 is out for delivery and 2 is
	 * completed. Any other value, such as 5, falls to the default and reads as not yet delivered,
	 * the same as 0.
	 */
	private String setRewite(int is_rewrite) {
		String s = "";
		switch (is_rewrite) {
			case 0:
				s = "暂未送货";
				break;
			case 1:
				s = "派送中";
				break;
			case 2:
				s = "已完成";
				break;
			default:
				s = "暂未送货";
				break;
		}
		return s;
	}

	private static class ViewHolder {
		TextView ct, createdate, showno, is_rewrite;

		public ViewHolder(View view) {
			ct = (TextView) view.findViewById(R.id.ct);
			createdate = (TextView) view.findViewById(R.id.createdate);
			showno = (TextView) view.findViewById(R.id.showno);
			is_rewrite = (TextView) view.findViewById(R.id.is_rewrite);
		}
	}
}
