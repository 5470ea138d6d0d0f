/*
 * Shows the cart as item_shopping_cart rows and keeps a parallel listsum of ProductState, one per
 * row, holding each row's count, checked flag and check-image visibility. getView draws from the
 * row map plus listsum and wires the +, −, count, delete and check taps. Count changes go to the
 * server first, and only a good reply updates listsum, asks Fragment4 for a new total, redraws and
 * reloads the cart badge. Deletes send product ids and let Fragment4 reload the list. bindData
 * must run before any drawing or totals so that listsum exists at the same positions as lists.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.Fragment.Fragment4;
import com.BelneNia.PopupWindow.PopupWindowAddCart;
import com.BelneNia.UI.MainActivity;
import com.BelneNia.UI.ShoppingCartAnim;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShoppingCartAdapter extends MyBaseAdapter {
	private Context context;
	private List<Map<String, Object>> lists;
	private ViewHolder holder;
	/**
	 * Rebuilt by initDate on each bindData; entry i here belongs to row i of lists.
	 */
	public ArrayList<ProductState> listsum = new ArrayList<ProductState>();
	public ShoppingCartAdapter adapter;
	public Fragment4 f4;
	/**
	 * This is the row of the last +, − or count tap. Each request keeps it, and at() sets it back
	 * while bind, bind4 or bind2 applies that request's reply to listsum at this index.
	 */
	public int index = 0;
	/**
	 * The count view of the last count tap, used as the start point of card_addcount's animation.
	 */
	private View view_temp;

	public ShoppingCartAdapter(Fragment4 f4, Context context2, ImageLoader _loader) {
		super(context2, null);
		this.context = context2;
		// Anonymous listeners can't use `this` for the adapter, so they pass adapter to the
		// popup.
		this.adapter = this;
		this.f4 = f4;
		this.loader = _loader;
	}

	public void bindData(List<Map<String, Object>> list) {
		this.lists = list;
		getCurrentData = list;
		initDate();
	}

	/**
	 * Each buy_count is parsed as an int, so a missing or non-numeric value throws
	 * NumberFormatException; every row starts unchecked.
	 */
	private void initDate() {
		listsum = new ArrayList<ProductState>();
		for (int i = 0; i < lists.size(); i++) {
			CommonGetData bean = getMap(i);

			ProductState item = new ProductState(false, Integer.parseInt(bean.toStr("buy_count")));
			listsum.add(item);

		}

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
		if (convertView == null) {
			convertView = getCurrentInflater.inflate(R.layout.item_shopping_cart,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommonGetData bean = getMap(position);
		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goto_pro(bean.toStr("product_id"));

			}
		});
		holder.mCouponImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the row's checked flag, which getDelAllId and IsTypeAll read, and
				// redraws to swap the check image.
				if (!listsum.get(position).type)
					listsum.get(position).type = true;
				else
					listsum.get(position).type = false;
				notifyDataSetChanged();

			}
		});
		if (listsum.get(position).type)
			holder.mCouponImg.setImageResource(R.drawable.coupon_check);
		else
			holder.mCouponImg
					.setImageResource(com.BelneNia.vbase.R.drawable.coupon_check1);
		// is_show starts false and changes only through setIs_show, so the check image stays
		// hidden until a caller turns it on.
		if (listsum.get(position).is_show)
			holder.mCouponImg.setVisibility(View.VISIBLE);
		else
			holder.mCouponImg.setVisibility(View.GONE);
		JSONArray url = bean.toJsonArray("product_pics");
		String url_pic = "";
		if (url != null && url.size() != 0)
			url_pic = ((JSONObject) url.get(0)).getString("pic");

		if (url_pic.length() != 0)
			this.loader.displayImage(Global.NetwrokAddressIP + url_pic,
					this.holder.img, getOption_u());
		else {
			// A recycled row drops the earlier product's picture and any load still coming for it.
			loader.cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
		}
		holder.product_title.setText(bean.toStr("product_title"));
		holder.count_tv.setText(listsum.get(position).getSum() + "");
		// Units other than 斤 get a content line, e.g. unit 箱, weight_per 5 and min_union 斤 give
		// 每箱含5斤; for 斤 the line is blank.
		if (!"斤".equals(bean.toStr("product_union"))) {
			holder.weight_per.setText("每" + bean.toStr("product_union") + "含"
					+ bean.toStr("weight_per") + bean.toStr("min_union"));
		} else {
			holder.weight_per.setText("");
		}
		holder.count_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// index and view_temp are set so that a later card_addcount reply, applied at
				// index, and its animation, started from view_temp, refer to this row.
				index = position;
				PopupWindowAddCart mPop = new PopupWindowAddCart();
				mPop.initAddProductPopuptWindow((MainActivity) getCurrentContext, v,
						adapter, position, bean.toStr("product_id"));
				view_temp = v;

			}
		});
		holder.product_price.setText("￥" + bean.toStrPrice("product_price"));
		setSinglePriceSum(holder, position);
		holder.add_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				// The count is not changed here; bind adds one only after the server accepts the
				// request.
				card_add(1, bean.toStr("product_id"));
				ShoppingCartAnim anim = new ShoppingCartAnim(
						(Activity) getCurrentContext);
				View p = MainActivity.getInstance().getMy_image();
				anim.startAnim(v, p);
			}
		});
		holder.sub_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				// Sent as an add of −1; bind4 lowers the local count only after a good reply.
				card_sub(-1, bean.toStr("product_id"));

			}
		});
		holder.del_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除商品
				card_del_Id(position);

			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout detail_lay;
		private ImageView mCouponImg;
		private ImageView img;
		ImageView add_tv; // 添加
		ImageView sub_tv; // 减少
		private TextView del_card; // 删除
		private TextView price; // 总价
		private TextView product_price; // 单价
		private TextView weight_per; // 单位
		private TextView product_title; // 标题
		private TextView count_tv; // 数量

		public ViewHolder(View view) {
			detail_lay = (LinearLayout) view.findViewById(R.id.detail_lay);
			mCouponImg = (ImageView) view.findViewById(R.id.pop_invite_img);
			product_title = (TextView) view.findViewById(R.id.product_title);

			count_tv = (TextView) view.findViewById(R.id.count_tv);
			img = (ImageView) view.findViewById(R.id.img);
			product_price = (TextView) view.findViewById(R.id.product_price);
			price = (TextView) view.findViewById(R.id.price);
			add_tv = (ImageView) view.findViewById(R.id.add_tv);
			sub_tv = (ImageView) view.findViewById(R.id.sub_tv);
			del_card = (TextView) view.findViewById(R.id.del_card);
			weight_per = (TextView) view.findViewById(R.id.weight_per);
		}
	}

	/**
	 * Row total is count times unit price, e.g. 3 × 2.5 gives 7.5, then formatted by
	 * CommonGetData.get2; toStrPrice must yield text that Float.parseFloat accepts or it throws.
	 */
	public void setSinglePriceSum(ViewHolder holder, int position) {
		float price = 0;
		CommonGetData bean = getMap(position);
		float sum = Float.parseFloat(bean.toStrPrice("product_price"));
		price = price + listsum.get(position).getSum() * sum;
		holder.price.setText("￥" + CommonGetData.get2(price));
	}

	/**
	 * Adds count × price over all rows, e.g. rows (2, 3.0) and (1, 4.5) give 10.5; an empty cart
	 * gives get2 of 0.
	 */
	public String getPriceSum() {
		float price = 0;
		for (int i = 0; i < lists.size(); i++) {
			CommonGetData bean = getMap(i);
			float sum = Float.parseFloat(bean.toStrPrice("product_price"));
			price = price + listsum.get(i).getSum() * sum;
		}
		return CommonGetData.get2(price) + "";
	}

	/**
	 * An empty string is ignored; any other text is parsed as the row's new count and the list
	 * redraws, so non-numeric text throws.
	 */
	public void setListsum(int index, String sum) {
		if (!"".equals(sum)) {
			listsum.get(index).setSum(Integer.parseInt(sum));
			notifyDataSetChanged();
		}
	}

	public class ProductState {
		public boolean type;
		private boolean is_show = false;
		public int sum;
		public static final int TYPE_NOCHECKED = 0;
		public static final int TYPE_CHECKED = 1;

		public boolean isType() {
			return type;
		}

		public void setType(boolean type) {
			this.type = type;
		}

		public ProductState(boolean type, int sum) {
			this.type = type;
			this.sum = sum;
		}

		public boolean isIs_show() {
			return is_show;
		}

		public void setIs_show(boolean is_show) {
			this.is_show = is_show;
		}

		public int getSum() {
			return sum;
		}

		public String addSum() {
			this.sum++;
			return sum + "";
		}

		/**
		 * Never goes below zero, so lowering a count that is already 0 leaves it at 0.
		 */
		public String subSum() {
			if (this.sum > 0)
				this.sum--;
			return sum + "";
		}

		public void setSum(int sum) {
			this.sum = sum;
		}
	}

	/**
	 * Hides the delete control while no row is checked, as IsTypeAll reports.
	 */
	public void setDelete(ViewHolder holder) {
		if (IsTypeAll())
			holder.del_card.setVisibility(View.GONE);
		else
			holder.del_card.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns true when no row is checked, including an empty listsum; the loop stops at the first
	 * checked row.
	 */
	public boolean IsTypeAll() {
		boolean del_type = true;
		for (int i = 0; i < listsum.size(); i++) {
			if (listsum.get(i).isType()) {
				del_type = false;
				break;
			}
		}
		return del_type;
	}

	private void card_sub(int count, String product_id) {
		if (CommonPost.first_step(getCurrentContext))
			HttpEngineMe.getInstance().card_add(
					CommonPost.genCallBack_not_page(at(bind4)), count, product_id);
	}

	/**
	 * On success lowers the count of the row at index, as restored by at(), has Fragment4
	 * recompute the total, redraws and reloads the cart badge.
	 */
	private ICore_bind bind4 = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				listsum.get(index).subSum();
				f4.setPriceSum();
				notifyDataSetChanged();
				refresh_card();
			}
		}
	};
	/**
	 * Deletes do not remove rows locally. f4.update reloads the whole list, then the cart badge
	 * is refreshed.
	 */
	private ICore_bind bind1 = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				f4.update();
				refresh_card();
			}

		}
	};

	private void card_add(int count, String product_id) {
		if (CommonPost.first_step(getCurrentContext))
			HttpEngineMe.getInstance().card_add(
					CommonPost.genCallBack_not_page(at(bind)), count, product_id);
	}

	/**
	 * Works like bind4 but raises the row's count by one.
	 */
	private ICore_bind bind = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				listsum.get(index).addSum();
				f4.setPriceSum();
				notifyDataSetChanged();
				refresh_card();
			}
		}
	};

	/**
	 * Passes a trailing 1 to card_add, and bind2 then takes the new count from the reply instead
	 * of stepping it; the animation runs from view_temp whether or not the request succeeds.
	 */
	public void card_addcount(int count, String product_id) {
		if (CommonPost.first_step(getCurrentContext)) {
			HttpEngineMe.getInstance().card_add(
					CommonPost.genCallBack_not_page(at(bind2)), count, product_id, 1);

			ShoppingCartAnim anim = new ShoppingCartAnim(
					(Activity) getCurrentContext);
			View p = MainActivity.getInstance().getMy_image();
			anim.startAnim(view_temp, p);
		}
	}

	private ICore_bind bind2 = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				// The reply data is the row's new count; text that isn't an int throws
				// NumberFormatException.
				listsum.get(index).setSum(
						Integer.parseInt(pack.getData().toString()));
				f4.setPriceSum();
				notifyDataSetChanged();
				refresh_card();
			}

		}
	};

	/**
	 * Wraps core so that its reply sees index as it was when the request was sent; the row of the
	 * last tap is put back afterwards.
	 */
	private ICore_bind at(final ICore_bind core) {
		// Example: + on row 2 sets index 2 and sends; − on row 5 then sets index 5; when row 2's
		// reply arrives, index is 2 while bind runs, so row 2 gains one, and index goes back to 5.
		final int row = index;
		return new ICore_bind() {

			@Override
			public void core_bind(Object object) throws JSONException {
				int tapped = index;
				index = row;
				core.core_bind(object);
				index = tapped;
			}
		};
	}

	private void refresh_card() {
		MainActivity.getInstance().f_get_in_buycar();
	}

	/**
	 * Builds one map with key set to product_id per checked row, in list order; with nothing
	 * checked the list is empty.
	 */
	public List<Map<String, Object>> getDelAllId() {
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lists.size(); i++) {
			if (listsum.get(i).isType()) {

				CommonGetData bean = getMap(i);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("key", bean.toStr("product_id"));
				mlist.add(map);
			}

		}
		return mlist;
	}

	/**
	 * Sends one row's id in the same key-map shape card_del_all uses, so a single delete and a
	 * bulk delete share bind1.
	 */
	public void card_del_Id(int i) {
		if (CommonPost.first_step(getCurrentContext)) {

			List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
			CommonGetData bean = getMap(i);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key", bean.toStr("product_id"));
			mlist.add(map);
			HttpEngineMe.getInstance().card_del_all(
					CommonPost.genCallBack_not_page(bind1), mlist);
		}
	}

	/**
	 * Deletes every checked row in one request, gated by first_step like the other requests.
	 */
	public void card_del_all() {
		if (CommonPost.first_step(getCurrentContext))
			HttpEngineMe.getInstance().card_del_all(
					CommonPost.genCallBack_not_page(bind1), getDelAllId());

	}
}
