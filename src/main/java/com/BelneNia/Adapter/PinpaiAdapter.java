/*
 * Shows brand tiles in item_first_pinpai rows, where each tile is a picture that opens the brand's
 * web page when tapped. bindData stores the list both in the base adapter's data and in lists.
 * getView reads rows from the base through getMap and loads pictures from the server's upload
 * folder. It then hands the brand id and title to the inherited goto_web.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.global.Global;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 类名称：PinpaiAdapter
 * 包：com.BelneNia.Adapter
 * 描述：品牌
 */
public class PinpaiAdapter extends MyBaseAdapter {

	private List<Map<String, Object>> lists;

	public PinpaiAdapter(Context _Context, ImageLoader loader) {
		super(_Context, null);

		this.loader = loader;

	}

	public void bindData(final List<Map<String, Object>> list) {
		getCurrentData = list;
		this.lists = list;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getCurrentInflater.inflate(R.layout.item_first_pinpai,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		CommonGetData bean = getMap(position);
		// thetitle and id are final so the click listener can capture them. The listener is
		// replaced on each bind, so a recycled tile opens the brand it now shows.
		final String thetitle = bean.toStr("thetitle");
		String thepic = bean.toStr("thepic");
		final String id = bean.toStr("id");

		if (thepic.length() != 0) {
			loader.displayImage(Global.NetwrokAddressIP + "/upload/files/"
					+ thepic, holder.head_img, getOption_u_for_pinpai());
		} else {
			// A recycled row drops the earlier brand's picture and any load still coming for it.
			loader.cancelDisplayTask(holder.head_img);
			holder.head_img.setImageDrawable(null);
		}

		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: id 12 with title X opens pinpai.html?key=12, with X as the page title.
				goto_web("pinpai.html?key=" + id, thetitle);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private ImageView head_img;

		public ViewHolder(View view) {
			head_img = (ImageView) view.findViewById(R.id.head_img);
		}
	}
}
