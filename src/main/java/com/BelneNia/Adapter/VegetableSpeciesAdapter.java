/*
 * Shows product rows as a picture, a title and a price label from the list bound through bindData,
 * and opens the product when its picture is tapped. getView reuses a recycled row view when one is
 * passed in; otherwise it inflates item_vegetable_species and caches its views in a ViewHolder.
 */
package com.BelneNia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.global.Global;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class VegetableSpeciesAdapter extends MyBaseAdapter{
    
	private List<Map<String, Object>> lists;

	public VegetableSpeciesAdapter(Context _Context,ImageLoader loader) {
		super(_Context, null);
		this.loader=loader;
	}
	
	public void bindData(List<Map<String, Object>> list){
		getCurrentData=list;
		lists=list;
	}
	
	private static class ViewHolder {  
		
		private ImageView head_img;
		private TextView tag_tv,tag_price;
		
         public ViewHolder(View view){ 
        	 head_img=(ImageView)view.findViewById(R.id.head_img);
        	 tag_tv=(TextView)view.findViewById(R.id.tag_tv);
        	 tag_price=(TextView)view.findViewById(R.id.tag_price);
         }
        }
	
	@SuppressLint("NewApi")
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getCurrentInflater.inflate(R.layout.item_vegetable_species, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
    	CommonGetData bean=getMap(position);
    	JSONArray url=bean.toJsonArray("product_pics");
			String title=bean.toStr("product_title");
			String remark=bean.toStr("product_content");
			String price=bean.toStrPrice("product_price");
			String union=bean.toStr("product_union"); 
			String per =bean.toStrPrice("weight_per");
            final String productId=bean.toStr("product_id");
			
			// Builds the price label from the price, 元/ and the unit; for example, price "3.50"
			// and union "kg" give "3.50元/kg".
			holder.tag_price.setText(price+"元/"+union); 
			 holder.tag_tv.setText(title);
	 String url_pic="";
	 if(url!=null&&url.size()!=0){
		 // Only the first picture is used, with the server address from Global put in front of its
		 // path.
		 JSONObject obj=(JSONObject) url.get(0);
		url_pic=obj.getString("pic");
	 }
	 // An image is only requested when the first picture has a non-empty path; otherwise a
	 // recycled row drops the earlier product's picture and any load still coming for it.
	 if(url_pic.length()!=0){
     loader.displayImage(Global.NetwrokAddressIP+url_pic, holder.head_img, getOption_u());
	 }else{
		 loader.cancelDisplayTask(holder.head_img);
		 holder.head_img.setImageDrawable(null);
	 }
	 	// The listener is set on every bind, so a recycled row opens its current product, held in
	 	// productId.
	 	holder.head_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				goto_pro(productId);
			}
		});
	 
	return convertView;
	}
    
}
