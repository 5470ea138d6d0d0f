/*
 * Lists tag titles as plain text rows, taken from a list of maps bound through bindData, with each
 * row showing the value stored under title. A new view is inflated from item_tags only when no
 * recycled view is passed in, and its TextView is cached in a ViewHolder tag.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagAdapter extends BaseAdapter{
	private ArrayList<Object> list;
	private ViewHolder holder;
    private List<Map<String, Object>> lists;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;
    
	public TagAdapter(Context _Context,ImageLoader loader) {
    	context=_Context;
    	this.loader=loader;
	}
	
	/**
	 * Keeps the list itself rather than a copy. It must be called before the adapter is used,
	 * since getCount reads lists directly.
	 */
	public void bindData(List<Map<String, Object>> list){
		lists=list;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView !=null){ 
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tags, null);
			holder = new ViewHolder();
			holder.mTextItem = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}
		// Each map must hold a non-null title; the text shown is its toString.
		holder.mTextItem.setText(lists.get(position).get("title").toString());

		return convertView;
	}
	class ViewHolder {
		private TextView mTextItem;
	}
}
