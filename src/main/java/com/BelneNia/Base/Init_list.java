/*
 * Finds a PullToRefreshListView or PullToRefreshGridView by id in a View or an Activity. Each
 * helper sets the Chinese pull-up labels for load-more, loading and release, and attaches the
 * given OnRefreshListener2. The four methods differ only in the widget type and in where the
 * lookup happens.
 */
package com.BelneNia.Base;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class Init_list {

	/**
	 * 1.id View是一个view，他的findViewById <br>
	 */
	public static PullToRefreshListView init(int id, View view,
			PullToRefreshBase.OnRefreshListener2 li) {
		// The id must belong to a PullToRefreshListView in this view, otherwise the cast throws or
		// a null result fails on the next line.
		PullToRefreshListView mListView = (PullToRefreshListView) view
				.findViewById(id);
		// Arguments false and true select only the end (pull-up) loading layout, so the pull-down
		// header keeps the library's default labels.
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多!");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
		mListView.setOnRefreshListener(li);
		return mListView;
	}

	/**
	 * 1.id Activity是一个activity，他的findViewById <br>
	 * 传入代理，并设置好
	 */
	public static PullToRefreshListView init(int id, Activity view,
			PullToRefreshBase.OnRefreshListener2 li) {
		PullToRefreshListView mListView = (PullToRefreshListView) view
				.findViewById(id);
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多!");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
		mListView.setOnRefreshListener(li);
		return mListView;
	}
	
	
	

	public static PullToRefreshGridView init_grid(int id, View view,
			PullToRefreshBase.OnRefreshListener2 li) {
		// Same set-up as the list helpers, but the id must belong to a PullToRefreshGridView.
		PullToRefreshGridView mListView = (PullToRefreshGridView) view
				.findViewById(id);
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多!");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
		mListView.setOnRefreshListener(li);
		return mListView;
	}

	/**
	 * 1.id Activity是一个activity，他的findViewById <br>
	 * 传入代理，并设置好
	 */
	public static PullToRefreshGridView init_grid(int id, Activity view,
			PullToRefreshBase.OnRefreshListener2 li) {
		PullToRefreshGridView mListView = (PullToRefreshGridView) view
				.findViewById(id);
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多!");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"加载中...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
		mListView.setOnRefreshListener(li);
		return mListView;
	}
}
