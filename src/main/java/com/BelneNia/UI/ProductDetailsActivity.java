/*
 * Shows one product's details, plus a paged list of entries below them. initView reads the
 * "productId" extra and requests the product; the private bind callback fills the header image,
 * title, price, unit and description. The list is requested separately with category "0096" and 5
 * rows per page, and the activity's own core_bind handles the reply. pageNo ties these steps
 * together: a pull-down sets it back to 1, page 1 clears the list and attaches the adapter, and
 * each non-empty page moves it forward by one.
 */
package com.BelneNia.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.ProductDetailsAdapter;
import com.BelneNia.Base.BaseActivity;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/***
 * 商品详情
 * 
 */
public class ProductDetailsActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2, ICore_bind {

	private TextView top_title;
	private ImageView img_top;
	/**
	 * Each instance has its own page counter; initView resets it.
	 */
	private int pageNo = 1;
	private TextView txt_detail, txt_union, txt_price, txt_product_remark,
			txt_product_title;

	/**
	 * Rows from every loaded page collect here, and the same list is handed to the adapter through
	 * bindData.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ListView mListView;
	private ProductDetailsAdapter mAdapter;
	public ImageLoader loader;
	public ScrollView sv;
	private Button btn_tel;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_details;
	}

	@Override
	public void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("商品明细");
		img_top = (ImageView) findViewById(R.id.img_top);

		txt_detail = (TextView) findViewById(R.id.txt_detail);
		txt_union = (TextView) findViewById(R.id.txt_union);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_product_remark = (TextView) findViewById(R.id.txt_product_remark);
		txt_product_title = (TextView) findViewById(R.id.txt_product_title);

		btn_tel = (Button) findViewById(R.id.btn_tel);
		// FindActivity's rows open this screen with no extras at all.
		String productId = getIntent().getStringExtra("productId");
		loadProduct(productId);
		pageNo = 1;
		mListView = (ListView) findViewById(R.id.details_list);
		loader = ImageLoader.getInstance();

		// The adapter is created here but attached to the ListView only once a first page with
		// rows arrives in core_bind.
		mAdapter = new ProductDetailsAdapter(this, loader);

		sv = (ScrollView) findViewById(R.id.sv);
		// Scrolls the outer ScrollView back to the top, so the detail header is what shows first.
		sv.smoothScrollTo(0, 0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		loadSay();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase arg0)
	{
		// Setting pageNo back to 1 makes the next core_bind clear the old rows before adding the
		// fresh first page.
		pageNo = 1;
		loadSay();

	}
	/**
	 * Pull-up sends the current pageNo as it stands. After each successful load it already points
	 * at the next page.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase arg0) {
		loadSay();
	}

	/**
	 * 获取商品明细数据
	 */
	private void loadProduct(String productId) {
		// The request is sent only when first_step allows it. loadSay passes false as a second
		// argument, and this call does not.
		if (CommonPost.first_step(this)) {
			HttpEngineMe.getInstance().product_get(
					CommonPost.genCallBack_not_page(bind), productId);
		}
	}

	/****************************
	 * 说说
	 ****************************/
	private void loadSay() {
		if (CommonPost.first_step(this, false)) {
			// The arguments are category code "0096", the current page and a page size of 5. The
			// reply is handled by this activity's core_bind.
			HttpEngineMe.getInstance().product_type_level_page(
					CommonPost.genCallBack_not_page(this),
					"0096",
					pageNo, 5);
		}
	}

	/**
	 * Handles the product_get reply. On failure it shows the server error; otherwise it fills the
	 * header views from the returned object.
	 */
	private ICore_bind bind = new ICore_bind() {
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				Map<String, Object> obj = pack.to_obj();
				if (obj != null) {
					CommonGetData bean = new CommonGetData(obj);

					// Only the "pic" of the first element of product_pics is used. A missing or
					// empty array leaves url_pic as "", and the image is then not loaded.
					JSONArray url= bean.toJsonArray("product_pics") ;
					String url_pic="";
					if(url!=null &&url.size()!=0)
					{
						url_pic= ((JSONObject) url.get(0)).getString("pic");
					}
					
					// The picture path is relative, so it is appended to Global.NetwrokAddressIP
					// before loading.
					if(url_pic.length()!=0)
					loader.displayImage(Global.NetwrokAddressIP+ url_pic, img_top,
											getOption_u());
					
					String title= bean.toStr("product_title");
					String remark= bean.toStr("product_content");
					String price = bean.toStrPrice("product_price");
					String detail = bean.toStr("des");
					String union = bean.toStr("product_union");
					String per =bean.toStrPrice("weight_per");
					bean.toStr("product_id");

					txt_detail.setText(detail);
					// When the unit is "斤", the weight-per-unit line is blanked. Otherwise per
					// "2.50" with union "箱" shows "2.50斤/箱", and the price line becomes
					// "¥12.00元/箱" for a price of "12.00".
					if(union.equals("斤"))
						txt_union.setText("");
					else
						txt_union.setText(per+"斤/"+union);
					txt_price.setText("¥" + price + "元/" + union);
					txt_product_remark.setText(remark);
					txt_product_title.setText(title);
				}
			}
		}
	};

	@Override
	public void core_bind(Object object) throws JSONException {
		Packet pack = (Packet) object;
		if (!pack.isIsok()) {
			MainApp.showReturnError(pack);
		} else {
			List<Map<String, Object>> mList = pack.to_list_items();
			// Page 1 replaces the list rather than adding to it, which covers both the first load
			// and a pull-down.
			if (pageNo == 1) {
				list.clear();
			}
			// An empty page only refreshes the view and leaves pageNo as it is, so the next
			// pull-up asks for the same page again.
			if (mList == null || mList.size() == 0) {
				mAdapter.notifyDataSetChanged();
			} else {
				list.addAll(mList);
				mAdapter.bindData(list);
				// The adapter is attached only on the first page. Later pages just notify it,
				// which keeps the scroll position.
				if (pageNo == 1) {
					mListView.setAdapter(mAdapter);
				}
				// The page counter moves only after rows arrive. For example, once page 1 loads,
				// pageNo becomes 2 for the next pull-up.
				pageNo += 1;
				mAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onClick(View arg0) {
	}

}
