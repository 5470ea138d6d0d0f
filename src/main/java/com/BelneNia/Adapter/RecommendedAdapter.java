/*
 * Binds recommended products, each a map of product fields, to item_recommended rows: getView
 * reads title, price, unit, brand and first picture through getMap and sets the row's click
 * handlers. Tapping the picture opens the product. Tapping the cart icon posts a one-unit add,
 * plays a fly-to-cart animation toward MainActivity's image and, on a good reply, reloads the cart
 * count through refresh_card. ViewHolder keeps the row's views in the tag so recycled rows skip
 * findViewById.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.UI.MainActivity;
import com.BelneNia.UI.ShoppingCartAnim;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RecommendedAdapter extends MyBaseAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private ViewHolder holder;

	public RecommendedAdapter(Context _Context, ImageLoader loader) {
		super(_Context, null);
		this.loader = loader;
	}

	/**
	 * Only swaps the backing list that rows are read from by position; no redraw is requested
	 * here.
	 */
	public void bindData(List<Map<String, Object>> list) {
		this.getCurrentData = list;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getCurrentInflater.inflate(
					R.layout.item_recommended, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		CommonGetData bean = getMap(position);

		JSONArray url = bean.toJsonArray("product_pics");
		String title = bean.toStr("product_title");
		String content = bean.toStr("product_content");
		String price = bean.toStrPrice("product_price");
		final String union = bean.toStr("product_union");
		String weight_per = bean.toStrPrice("weight_per");
		String title_pinpai = bean.toStr("title_pinpai");
		final String productId = bean.toStr("product_id");

		holder.tag_tv.setText(title);
		// Price and unit form one label, e.g. price 5 and unit 斤 give 5元/斤.
		holder.textView.setText(price + "元/" + union);
		// Cleared on every bind so a recycled row shows no leftover text.
		holder.textView3.setText("");
		holder.textView4.setText(title_pinpai);
		String url_pic = "";
		// Only the first picture's pic path is shown, joined to Global.NetwrokAddressIP; a null or
		// empty product_pics leaves url_pic empty and takes the else branch.
		if (url != null && url.size() != 0)
			url_pic = ((JSONObject) url.get(0)).getString("pic");

		if (url_pic.length() != 0)
			this.loader.displayImage(Global.NetwrokAddressIP + url_pic,
					this.holder.head_img, getOption_u());
		else {
			// A recycled row drops the earlier product's picture and any load still coming for it.
			loader.cancelDisplayTask(holder.head_img);
			holder.head_img.setImageDrawable(null);
		}
		// Listeners are set again on each bind so a recycled row acts on the product it now shows,
		// held in the final productId.
		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goto_pro(productId);
			}
		});
		holder.imageView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				card_add(1, productId);
				// The animation starts at once from the tapped icon, before the add request
				// replies, and does not depend on its result.
				ShoppingCartAnim anim = new ShoppingCartAnim(
						(Activity) getCurrentContext);
				View p = MainActivity.getInstance().getMy_image();
				anim.startAnim(v, p);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private ImageView head_img;
		private TextView tag_tv;
		private TextView textView;
		private ImageView imageView3;
		private TextView textView3;
		private TextView textView4;

		public ViewHolder(View view) {
			head_img = (ImageView) view.findViewById(R.id.head_img);
			imageView3 = (ImageView) view.findViewById(R.id.imageView3);
			tag_tv = (TextView) view.findViewById(R.id.tag_tv);
			textView = (TextView) view.findViewById(R.id.textView);
			textView3 = (TextView) view.findViewById(R.id.textView3);
			textView4 = (TextView) view.findViewById(R.id.textView4);
		}
	}

	private void card_add(int count, String product_id) {
		// The request goes out only when CommonPost.first_step returns true; its reply is handled
		// by bind.
		if (CommonPost.first_step(getCurrentContext))
			HttpEngineMe.getInstance().card_add(
					CommonPost.genCallBack_not_page(bind), count, product_id);
	}

	private void refresh_card() {
		MainActivity.getInstance().f_get_in_buycar();
	}

	private ICore_bind bind = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				refresh_card();

			}
		}
	};
}
