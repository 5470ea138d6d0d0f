/*
 * Shows a pull-to-refresh grid of recommended items fetched 8 per page. onCreateView sets up the
 * title bar, grid and adapter, then requests page 1; pull down restarts at page 1 and pull up asks
 * for the next page. core_bind replaces list on page 1 or appends to it otherwise, and attaches
 * the adapter only with the first non-empty page.
 */
package com.BelneNia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.RecommendedAdapter;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.Init_list;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as its own refresh listener and network callback; core_bind receives every page this
 * class requests.
 */
public class Fragment3 extends FragBase implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, ICore_bind {
	private PullToRefreshGridView mListView;
	/**
	 * Next page to request. It is reset to 1 on create and on pull down, and goes up by one after
	 * each non-empty page. Each instance has its own.
	 */
	private int pageNo = 1;
	private RecommendedAdapter mAdapter;
	public ImageLoader loader;
	public ScrollView sv;
	private View view;
	private TextView top_title;
	protected LinearLayout gobackarea;
	protected TextView txt_right; // 最右侧的按钮

	private void findCommonView() {
		gobackarea = (LinearLayout) view.findViewById(R.id.gobackarea);
		txt_right = (TextView) view.findViewById(R.id.txt_right);
		top_title = (TextView) view.findViewById(R.id.top_title);
		top_title.setText("品牌推荐");
	}

	private void setAttribute() {
		gobackarea.setVisibility(View.GONE);
		txt_right.setVisibility(View.GONE);
		txt_right.setText("修改");
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageNo = 1;
		MsgGetMyPost();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		MsgGetMyPost();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg3, container, false);
		findCommonView();
		setAttribute();
		loader = ImageLoader.getInstance();
		// Each new view starts from page 1.
		pageNo = 1;
		mListView=Init_list.init_grid(R.id.recommended_list,view,this);
	
		mAdapter = new RecommendedAdapter(getActivity(), loader);
		MsgGetMyPost();
		return view;
	}

	
	@Override
	public void onClick(View v) {
		// Reads the id but takes no action, so clicks do nothing.
		v.getId();
	}

	/**
	 * Items from every loaded page, shared with mAdapter through bindData.
	 */
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private void MsgGetMyPost() {
		if (CommonPost.first_step(this.getActivity())) {
			// Requests 8 items at the current pageNo; the answer comes back to core_bind.
			HttpEngineMe.getInstance().app_list_recom(
					CommonPost.genCallBack(mListView, this), pageNo, 8);
		}
	}

	@Override
	public void core_bind(Object obj) throws JSONException {
		
		Packet pack = (Packet) obj;
		if (!pack.isIsok()) {
			MainApp.showReturnError(pack);
		} else {
			List<Map<String, Object>> mList=pack.to_list_items();
			if (pageNo == 1)
				list.clear();
			// An empty page leaves pageNo unchanged: on page 1 the grid is emptied, on later pages
			// a message says there is no more data.
			if (mList == null || mList.size() == 0) {
				if (pageNo == 1) {
					mAdapter.bindData(list);
					mAdapter.notifyDataSetChanged();
				} else {
					MainApp.showCheckError("没有更多数据!");
				}
			} else {
				list.addAll(mList);
				mAdapter.bindData(this.list);
				if (pageNo == 1) {
					// The adapter is attached only with the first page; later pages just notify
					// it.
					mListView.setAdapter(mAdapter);
				}
				// Moves on only after a non-empty page, e.g. page 1 with 8 items sets pageNo to 2.
				pageNo++;
				mAdapter.notifyDataSetChanged();
			}
		}

	}
}
