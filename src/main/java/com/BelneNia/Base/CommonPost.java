/*
 * Static helpers for network requests. first_step checks connectivity before a request is sent.
 * The genCallBack variants build ICommonCallback objects that end a pull-to-refresh list or grid's
 * refresh and then hand the server data to an ICore_bind.
 */
package com.BelneNia.Base;

import android.content.Context;

import com.DorreTor.MainApp;
import com.BelneNia.engine.ICommonCallback;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;
import com.BelneNia.util.CommonUtil;
import com.BelneNia.util.PromptManager;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;

public class CommonPost {

	/**
	 * Returns false and shows the network-error toast when there is no connection; callers should
	 * skip the request then.
	 */
	public static boolean first_step(Context context, boolean showProgress)
	{

		if (!CommonUtil.isNetworkConnected(context))
		{

			PromptManager.showToastNetError(context);
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Shortcut that checks the connection in the same way as the two-argument overload.
	 */
	public static boolean first_step(Context context)
	{

		return first_step(context, true);

	}

	public static ICommonCallback genCallBack(
			final PullToRefreshListView mListView, final ICore_bind core)
	{
		ICommonCallback b = new ICommonCallback()
		{
			@Override
			public void onGetDataByServer(Object object)
			{
				// Ends the refresh animation before binding, so it stops even if binding fails.
				mListView.onRefreshComplete();
				try
				{
					// A JSONException from binding is printed and shown as a failed request.
					// Other exceptions propagate to the caller.
					core.core_bind(object);
				} catch (JSONException e)
				{
					e.printStackTrace();
					MainApp.showReturnError(Packet.getError());
				}
			}
		};
		return b;
	}
	
	public static ICommonCallback genCallBack(
			final PullToRefreshGridView mListView, final ICore_bind core)
	{
		ICommonCallback b = new ICommonCallback()
		{
			@Override
			public void onGetDataByServer(Object object)
			{
				// Same as the list variant, for a grid view.
				mListView.onRefreshComplete();
				try
				{
					core.core_bind(object);
				} catch (JSONException e)
				{
					e.printStackTrace();
					MainApp.showReturnError(Packet.getError());
				}
			}
		};
		return b;
	}
	
	
	/**
	 * For screens without pull-to-refresh: binds the data directly, with the same JSONException
	 * handling.
	 */
	public static ICommonCallback genCallBack_not_page(
			final ICore_bind core)
	{
		ICommonCallback b = new ICommonCallback()
		{
			@Override
			public void onGetDataByServer(Object object)
			{
				try
				{
					core.core_bind(object);
				} catch (JSONException e)
				{
					e.printStackTrace();
					MainApp.showReturnError(Packet.getError());
				}
			}
		};
		return b;
	}
}
