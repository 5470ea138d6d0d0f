/*
 * Shows a list screen whose rows come from JsonTools.listKeyMaps, given the key "list" and
 * Utils.HOUSE_JSON. iniView starts MyTask, and its UI-thread step appends the maps to list, binds
 * them to FindAdapter and attaches the adapter on the first page. Tapping any row opens
 * ProductDetailsActivity, and a header line shows a fixed result count with the number in red.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.BelneNia.Adapter.FindAdapter;
import com.BelneNia.util.JsonTools;
import com.BelneNia.Base.Utils;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class FindActivity extends Activity {

	private TextView txt_result;
	private FindAdapter mAdapter;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * pageNo belongs to this screen, so a load left running by an earlier instance can't move it.
	 */
	private int pageNo = 1;
	private ListView mListView;
	private ArrayList<Map<String, Object>> arrayList;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find);
		iniView();
	}
	public ImageLoader loader;
	private void iniView(){
		loader = ImageLoader.getInstance();
		pageNo = 1;

		mListView = (ListView) findViewById(R.id.find_list);
		mAdapter = new FindAdapter(this,loader);//自定义adpter，括号由自定义
		
		// The page number goes in as a string while pageNo is still 1, so onPostExecute will
		// attach the adapter to the ListView.
		new MyTask().execute("","" + pageNo);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(FindActivity.this, ProductDetailsActivity.class);
				startActivity(it);
				
			}
			 
		 });
		
		txt_result = (TextView) findViewById(R.id.txt_result);
		// indexOf finds where "242" starts, which is 3 in this text, so fend is 6 and the red span
		// covers just those three digits.
		String str = "搜索出242个相关结果!"; 
		int fstart = str.indexOf("242"); 
		int fend = fstart + "242".length(); 
		SpannableStringBuilder style = new SpannableStringBuilder(str); 
		style.setSpan(new ForegroundColorSpan(Color.RED),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		txt_result.setText(style); 
	}
	class MyTask extends AsyncTask<String, Void, ArrayList<Map<String, Object>>>{

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		//不可刷新UI,此进程中,可调用publishProgress()用于更新进度
		@Override
		protected ArrayList<Map<String, Object>> doInBackground(
				String... params) {
			return (ArrayList<Map<String, Object>>) JsonTools.listKeyMaps("list", Utils.HOUSE_JSON);
		}

		//完成后，调用
		@Override
		protected void onPostExecute(ArrayList<Map<String, Object>> result) {
			// This runs on the UI thread. The adapter is handed to the ListView only while pageNo
			// is 1, so it is set once, and later loads only append and notify.
			list.addAll(result);
			mAdapter.bindData(list);
			if(pageNo == 1){
				mListView.setAdapter(mAdapter);
			}
			pageNo ++;
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		
		
		
	}

    
}
