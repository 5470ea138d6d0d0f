/*
 * Home-screen fragment showing three server-fed lists: advertising images in a Gallery, and brands
 * and recommended products in two GridViews. IniView creates each adapter over a list owned by
 * this fragment and uses listBind to make one reply callback per list. update then sends three
 * independent requests, and each reply replaces the matching list's contents and refreshes its
 * adapter. In onCreateView, IniView must run before update so the callbacks exist when the
 * requests are sent.
 */
package com.BelneNia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ScrollView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.ImgAdapter;
import com.BelneNia.Adapter.PinpaiAdapter;
import com.BelneNia.Adapter.VegetableSpeciesAdapter;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 首页：顶部广告图（Gallery）、品牌、推荐商品
 */
public class Fragment1 extends FragBase {
	private View view;
	public ScrollView sv;
	/** 广告图 */
	private Gallery gallery;
	/** 品牌 */
	private GridView list_pinpai;
	/** 商品 */
	private GridView nearby_order_list;
	private ImageLoader loader;
	private ImgAdapter imgAdapter;
	private PinpaiAdapter pinpaiAdapter;
	private VegetableSpeciesAdapter mAdapter;
	private ArrayList<Map<String, Object>> list_adv = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> list_pinpai_data = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Each callback is tied to one list and one adapter, so the three replies can arrive in any
	 * order without affecting each other.
	 */
	private ICore_bind bind_adv, bind_pinpai, bind_top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg1, container, false);
		IniView();
		update();
		return view;
	}

	private void IniView() {
		loader = ImageLoader.getInstance();
		sv = (ScrollView) view.findViewById(R.id.sv);
		gallery = (Gallery) view.findViewById(R.id.gallery);
		list_pinpai = (GridView) view.findViewById(R.id.list_pinpai);
		nearby_order_list = (GridView) view.findViewById(R.id.nearby_order_list);

		// ImgAdapter 持有 list_adv 的引用，刷新时只换内容
		imgAdapter = new ImgAdapter(getActivity(), list_adv, loader);
		gallery.setAdapter(imgAdapter);
		pinpaiAdapter = new PinpaiAdapter(getActivity(), loader);
		pinpaiAdapter.bindData(list_pinpai_data);
		list_pinpai.setAdapter(pinpaiAdapter);
		mAdapter = new VegetableSpeciesAdapter(getActivity(), loader);
		mAdapter.bindData(list);
		nearby_order_list.setAdapter(mAdapter);
		bind_adv = listBind(list_adv, imgAdapter);
		bind_pinpai = listBind(list_pinpai_data, pinpaiAdapter);
		bind_top = listBind(list, mAdapter);
	}

	/**
	 * 更新界面：重新加载广告、品牌、商品
	 */
	public void update() {
		// Each request is sent only when CommonPost.first_step returns true, and each check is
		// made separately, once per request.
		app_list_adv();
		pinpai_top_list();
		app_list_top();
	}

	private void app_list_adv() {
		if (CommonPost.first_step(this.getActivity(), false)) {
			HttpEngineMe.getInstance().app_list_adv(
					CommonPost.genCallBack_not_page(bind_adv));
		}
	}

	private void pinpai_top_list() {
		if (CommonPost.first_step(this.getActivity(), false)) {
			HttpEngineMe.getInstance().shop_product_pinpai_top_list(
					CommonPost.genCallBack_not_page(bind_pinpai));
		}
	}

	private void app_list_top() {
		if (CommonPost.first_step(this.getActivity(), false)) {
			HttpEngineMe.getInstance().app_list_top(
					CommonPost.genCallBack_not_page(bind_top));
		}
	}

	/**
	 * 列表回复：内容换进 target，然后刷新它的适配器
	 */
	private ICore_bind listBind(final List<Map<String, Object>> target, final BaseAdapter adapter) {
		return new ICore_bind() {
			@Override
			public void core_bind(Object obj) throws JSONException {
				Packet pack = (Packet) obj;
				// A failed packet is reported through MainApp and leaves the current list and its
				// adapter unchanged.
				if (!pack.isIsok()) {
					MainApp.showReturnError(pack);
				} else {
					List<Map<String, Object>> mList = pack.to_list_notItem();
					// The lists handed to the adapters are never replaced, only cleared and
					// refilled, so the adapters keep the same objects. A null list from the packet
					// leaves the target empty, and notifyDataSetChanged still runs so the view
					// shows the cleared state.
					target.clear();
					if (mList != null)
						target.addAll(mList);
					adapter.notifyDataSetChanged();
				}
			}
		};
	}
}
