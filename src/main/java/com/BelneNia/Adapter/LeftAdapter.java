/*
 * Drives the left-hand category column of the shop screen, where each row shows a category title
 * and the row at index is drawn as selected. Tapping a row's title or its container asks the
 * owning Fragment2 to load that category's list and to clear tags by the row's level code. It then
 * moves index to that row and redraws. Row data comes from bindData through the MyBaseAdapter
 * base.
 */
package com.BelneNia.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.Fragment.Fragment2;
import com.BelneNia.Model.ProductTypeTag;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类名称：LeftAdapter
 * 包：com.BelneNia.Adapter
 * 描述：菜农商城左边
 */
public class LeftAdapter extends MyBaseAdapter {

	public ArrayList<ShoppingMallAdapter.ProductState> listsum = new ArrayList<ShoppingMallAdapter.ProductState>();

	public LeftAdapter adapter = this;
	/**
	 * Position of the highlighted row, shared by getView and the click listeners; it starts at 0,
	 * so the first category is selected before any tap.
	 */
	public int index = 0;

	public LeftAdapter(Fragment2 f2, Context context, ImageLoader _loader) {
		super(context, null);
		this.loader = _loader;

		this.f2 = f2;
	}

	public void bindData(final List<Map<String, Object>> list) {
		getCurrentData = list;

	}

	public Fragment2 f2;

	@Override
	public View getView(final int position, View convertView,// View的缓存机制,大大较少内存资源的消耗,加快加载
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getCurrentInflater.inflate(R.layout.item_leftbtn,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommonGetData bean = getMap(position);
		String strTitle = bean.toStr("title");
		String key = bean.toStr("id");
		String strLevel = bean.toStr("levelCode");

		// The tag carries the id, title and level code, so each listener reads them back from the
		// view that was tapped.
		ProductTypeTag tag = new ProductTypeTag(key, strTitle, strLevel);

		holder.more_service_tv1.setText(bean.toStr("title"));
		holder.more_service_tv1.setTag(tag);
		holder.more_service_btn1.setTag(tag);
		// Both branches restyle the row, because a recycled view may still carry the other look.
		if (index == position) {
			setChoose(holder.more_service_btn1, holder.more_service_view1,
					holder.more_service_tv1);

		} else {

			setNotChoose(holder.more_service_btn1, holder.more_service_view1,
					holder.more_service_tv1);
		}
		// Listeners are set anew on each call, so the captured position always matches the row now
		// bound to this view. notifyDataSetChanged then runs getView again for the visible rows,
		// which moves the highlight.
		holder.more_service_tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ProductTypeTag tag = (ProductTypeTag) arg0.getTag();
				f2.get_list_other_3(tag.getId());
				f2.tags_clear(tag.getLevelCode());
				index = position;
				notifyDataSetChanged();
			}
		});
		holder.more_service_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ProductTypeTag tag = (ProductTypeTag) arg0.getTag();
				f2.get_list_other_3(tag.getId());
				f2.tags_clear(tag.getLevelCode());
				index = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Unselected look: gray_f3 background, a different text colour, and the indicator view set to
	 * GONE so it takes no space.
	 */
	private void setNotChoose(RelativeLayout mMoreServiceBtn, View mMoreServiceView, TextView mMoreServiceTV) {
		mMoreServiceBtn.setBackgroundResource(R.color.gray_f3);
		mMoreServiceTV.setTextColor(0xff7d7d7d);
		mMoreServiceView.setVisibility(View.GONE);
	}

	/**
	 * Selected look: the white background from the vbase resources, a second text colour, and the
	 * indicator made visible.
	 */
	private void setChoose(RelativeLayout mMoreServiceBtn, View mMoreServiceView, TextView mMoreServiceTV) {
		mMoreServiceBtn.setBackgroundResource(com.BelneNia.vbase.R.color.white);
		mMoreServiceTV.setTextColor(0xff20bf1e);
		mMoreServiceView.setVisibility(View.VISIBLE);
	}

	private static class ViewHolder {
		RelativeLayout more_service_btn1;
		View more_service_view1;
		TextView more_service_tv1;

		public ViewHolder(View view) {
			more_service_btn1 = (RelativeLayout) view.findViewById(R.id.more_service_btn1);
			more_service_view1 = view.findViewById(R.id.more_service_view1);
			more_service_tv1 = (TextView) view.findViewById(R.id.more_service_tv1);
		}
	}
}
