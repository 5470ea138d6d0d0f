/*
 * Shows the user's orders in a pull-to-refresh list, fetched a page at a time by app_list_order.
 * core_bind receives each reply, replacing the rows on page 1 and appending them on later pages.
 * pageNo holds the next page to request, so pull-down resets it and pull-up reuses it. Tapping a
 * row opens OrderListDetailedActivity with that order's id.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.OrderListAdapter;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.Init_list;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderListActivity extends Activity implements OnClickListener,
		OnRefreshListener2, ICore_bind {

	private OrderListAdapter mAdapter;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * This screen's own, so a reply to an earlier instance can't move it; iniView resets it to 1
	 * when the screen opens.
	 */
	private int pageNo = 1;
	private PullToRefreshListView mListView;
	private ArrayList<Map<String, Object>> arrayList;
	public ImageLoader loader;

	/**
	 * 返回按钮
	 */
	protected LinearLayout gobackarea;
	protected TextView txt_right;

	private void findCommonView() {
		gobackarea = (LinearLayout) findViewById(R.id.gobackarea);
		txt_right = (TextView) findViewById(R.id.txt_right);
		txt_right.setVisibility(View.GONE);
		// txt_right starts hidden, so its click handler below acts only once it is made visible.
		txt_right.setText("text");
	}

	protected void addListener() {
		gobackarea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves a tab request for MainActivity, which switches to tab 3 on its next
				// onResume after this screen finishes.
				MainActivity.getInstance().set_goto_which_tab = 3;
				finish();
			}
		});
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature runs before super.onCreate and setContentView, because the window
		// flag must be set before content is added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		((TextView) findViewById(R.id.top_title)).setText("我的订单");
		// iniView runs first, so the first request is already sent before the back area and the
		// right text are wired.
		iniView();
		findCommonView();
		addListener();
	}

	private void iniView() {
		findViewById(R.id.goback).setOnClickListener(this);
		pageNo = 1;

		mListView = Init_list.init(R.id.order_list, this, this);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(OrderListActivity.this, OrderListDetailedActivity.class);
				
				// The pull-to-refresh list puts a header row at position 0, so position - 1
				// indexes list. A row's order_id is passed as the "father" extra; a row without
				// one opens nothing.
				if (list.get(position - 1).get("order_id") != null) {
					it.putExtra("father", list.get(position - 1).get("order_id").toString());
					startActivity(it);
				}

			}
		});

		mAdapter = new OrderListAdapter(this, ImageLoader.getInstance());
		app_list_order();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;

		default:
			break;
		}
	}

	/***
	 * 获取订单列表数据
	 ***/
	public void app_list_order() {
		if (CommonPost.first_step(this)) {
			// Sends the current pageNo with a second argument of 2, and hands the list and this
			// activity, an ICore_bind, to CommonPost.genCallBack.
			HttpEngineMe.getInstance()
					.app_list_order(
							CommonPost.genCallBack(mListView, OrderListActivity.this),
							pageNo, 2);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void core_bind(Object object) throws JSONException {
		Packet pck = (Packet) object;
		if (pck.isIsok()) {
			List<Map<String, Object>> list2 = pck.to_list_items();
			// Clearing on page 1 makes a pull-down replace the rows rather than add to them.
			if (pageNo == 1) {
				list.clear();
			}
			if (list2 != null && list2.size() != 0) {
				list.addAll(list2);
				mAdapter.bindData(list);
				if (pageNo == 1) {
					mListView.setAdapter(mAdapter);
				}
				// pageNo advances only after a non-empty page: once pages 1 and 2 have loaded,
				// pageNo is 3 and pull-up asks for page 3.
				pageNo++;
				mAdapter.notifyDataSetChanged();
			} else {
				if (pageNo == 1) {
					// An empty first page still rebinds the cleared list, so the old rows
					// disappear.
					mAdapter.bindData(list);
					mAdapter.notifyDataSetChanged();
				} else {
					MainApp.showCheckError("没有更多数据!");
				}
			}
		} else {
			MainApp.showReturnError(pck);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageNo = 1;
		app_list_order();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		app_list_order();
	}

}
