/*
 * Shows the detail rows of one order, picked by the "father" intent extra, in a pull-to-refresh
 * list. onCreate builds the screen and iniView wires the list and adapter, then sends the first
 * request. The server reply arrives in core_bind, which replaces the contents of the shared list
 * and rebinds the adapter. Pulling in either direction re-sends the same request with the same
 * father value, so the whole list is fetched again each time.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.OrderListDetailedAdapter;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.Init_list;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderListDetailedActivity extends Activity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2, ICore_bind {
	protected LinearLayout gobackarea;
	protected TextView txt_right;
	private int pageNo = 1;
	public String father;
	public ImageLoader loader;
	private OrderListDetailedAdapter mAdapter;
	private PullToRefreshListView mListView;
	private ArrayList<Map<String, Object>> arrayList;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/*
	 * 找到布局中的资源
	 */
	private void findCommonView() {
		gobackarea = (LinearLayout) findViewById(R.id.gobackarea);
		txt_right = (TextView) findViewById(R.id.txt_right);

	}

	/*
	 * 为布局中的事件设置事件处理
	 */
	protected void addListener() {
		gobackarea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);

		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("订单详情");
		// Read before iniView, because iniView sends the request with this value; if the extra is
		// missing, null is passed through unchanged.
		father = getIntent().getStringExtra("father");
		iniView();
		findCommonView();
		addListener();

	}

	private void iniView() {
		findViewById(R.id.goback).setOnClickListener(this);
		pageNo = 1;
		// mListView must be assigned before app_list_order_detail runs, since genCallBack is
		// handed the list view.
		mListView = Init_list.init(R.id.order_list, this, this);
		mAdapter = new OrderListDetailedAdapter(this, ImageLoader.getInstance());
		// The first load is sent from onCreate, and its reply is delivered to core_bind.
		app_list_order_detail(father);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		}
	}

	public void app_list_order_detail(String father) {
		if (CommonPost.first_step(this)) {
			HttpEngineMe.getInstance().app_list_order_detail(
					CommonPost.genCallBack(mListView, this), father);

		}
	}

	@Override
	public void core_bind(Object object) throws JSONException {
		Packet pack = (Packet) object;
		if (!pack.isIsok()) {
			MainApp.showReturnError(pack);
		} else {
			List<Map<String, Object>> mList = pack.to_list();
			// Clearing before addAll replaces the rows instead of appending them, so a refresh
			// never shows the same rows twice; list is the instance the adapter is bound to.
			list.clear();
			list.addAll(mList);
			mAdapter.bindData(list);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		// pageNo is reset but not passed to the request, so both pull directions reload the same
		// full list.
		pageNo = 1;
		app_list_order_detail(father);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		pageNo = 1;
		app_list_order_detail(father);
	}
}
