/*
 * Shows a titled list screen with a back button. On create it runs MyTask, which parses the "list"
 * array from Utils.HOUSE_JSON off the UI thread. It then appends the maps to list, hands them to
 * the adapter, attaches the adapter to the ListView only on the first page and increments pageNo.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.BelneNia.Adapter.EvaluateListAdapter;
import com.BelneNia.util.JsonTools;
import com.BelneNia.Base.Utils;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class EvaluateListActivity extends Activity implements View.OnClickListener {

	private ListView mListView;
	private EvaluateListAdapter mAdapter;
	/**
	 * Page counter starting at 1; it decides when the adapter is attached and rises by one after
	 * each load.
	 */
	private int pageNo = 1;
    public ImageLoader loader;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> arrayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_list);
		
		((TextView) findViewById(R.id.top_title)).setText("待评价");
		findViewById(R.id.goback).setOnClickListener(this);
		iniView();
	}

	private void iniView() {

		loader = ImageLoader.getInstance();
		pageNo = 1;
		mListView = (ListView) findViewById(R.id.evaluate_list);
		mAdapter = new EvaluateListAdapter(this, loader);
		new MyTask().execute("", pageNo + "");
		
	}
	//后台加载评价列表数据
		class MyTask extends AsyncTask<String, Void, ArrayList<Map<String , Object>>> {

			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
			}

			@Override
			protected ArrayList<Map<String, Object>> doInBackground(String... params) {
				// Runs on a worker thread; the cast expects listKeyMaps to hand back an ArrayList.
				return (ArrayList<Map<String, Object>>) JsonTools.listKeyMaps("list", Utils.HOUSE_JSON);
			}

			@Override
			protected void onPostExecute(ArrayList<Map<String, Object>> result) {	
				// Runs on the UI thread; results are appended, so each load adds to the entries
				// already shown.
				list.addAll(result);
				mAdapter.bindData(list);
				
				if (pageNo == 1) {
					mListView.setAdapter(mAdapter);
				}
				pageNo++;
				mAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}

	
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
}
