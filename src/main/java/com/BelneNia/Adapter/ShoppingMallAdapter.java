/*
 * Shows shopping-mall product rows and keeps, for each row, a cart count and a favourite flag in
 * listsum, in step with the bound data. bindData stores the rows and rebuilds listsum. getView
 * reads both to draw each row and wires taps on the favourite icon, picture, count and plus/minus
 * controls. Each tap records its row in index and sends a request through HttpEngineMe. The reply
 * callbacks, wrapped by at(), write the server's result into listsum at that row and call
 * notifyDataSetChanged so the list redraws, and cart replies also ask MainActivity to refresh its
 * cart.
 */
package com.BelneNia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.MyBaseAdapter;
import com.BelneNia.Base.TagsLayout;
import com.BelneNia.Fragment.Fragment2;
import com.BelneNia.PopupWindow.PopupWindowAddProduct;
import com.BelneNia.UI.MainActivity;
import com.BelneNia.UI.ShoppingCartAnim;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShoppingMallAdapter extends MyBaseAdapter{
	/**
	 * Holds one ProductState per bound row, in the same order as the data, so
	 * listsum.get(position) belongs to the row at that position. getView reads it for every row,
	 * so it has to be rebuilt whenever the data changes.
	 */
	public ArrayList<ProductState> listsum =new ArrayList<ProductState>();//每个商品 lay 中的数字 
	public Fragment2 f2;
	/**
	 * Row of the last tap. Each request keeps it, and at() sets it back while that request's
	 * callback writes its result to listsum.get(index).
	 */
	public int index=0;
    public ShoppingMallAdapter adapter=this;
    /**
     * Count view that was last tapped to open the quantity popup; card_addcount starts its cart
     * animation from it.
     */
    private View view_temp;
    
    /**
     * Mutable state for one row: the cart count shown in count_tv, and whether the product is a
     * favourite.
     */
    public class ProductState{
    	public int sum;
    	public Boolean Type;//收藏标识 
    	public Boolean getType() {
			return Type;
		}

		public void setType(Boolean type) {
			Type = type;
		}

		public int getSum() {
    		return sum;
    	}
    	
    	/**
    	 * Both helpers return the new count as text ready for display. subSum stops at zero, so a
    	 * count of 0 stays "0" instead of going to -1.
    	 */
    	public String addSum(){
    		sum++;
    		return String.valueOf(sum);
    	}
    	
        public String subSum(){
        	if (sum>0) {
        		sum--;
			}
    		return String.valueOf(sum);
    	}

		public void setSum(int sum) {
			this.sum = sum;
		}

		/**
		 * Type becomes true only when the flag is exactly 1; 0, 2 or any other value gives false.
		 */
		public ProductState(int sum,int Type) {
			super();
			this.sum = sum;
			if(Type==1){
				this.Type=true;
			}else{
				this.Type=false;
			}
		}
    }
    
	
	
	private static class ViewHolder {  
		LinearLayout detail_lay;
		ImageView img; //ImageView 商品图片 
		ImageView fav_img;//ImageView 收藏图片
		TextView txt_product; //product_title 商品标题
		TextView txt_remark; //product_content 介绍 
		TextView txt_price;
		TextView txt_union;
		TagsLayout txt_percount;
		TextView txt_percountd; //tags 标签名称
		TextView count_tv,add_tv,sub_tv;
		public ViewHolder(View view){ 
			detail_lay=(LinearLayout) view.findViewById(R.id.detail_lay);
			img=(ImageView)view.findViewById(R.id.img_product); 
			fav_img=(ImageView)view.findViewById(R.id.fav_img);
			txt_product=(TextView)view.findViewById(R.id.txt_product);
			txt_remark=(TextView)view.findViewById(R.id.txt_remark);
			txt_price=(TextView)view.findViewById(R.id.txt_price);
			txt_union=(TextView)view.findViewById(R.id.txt_union);
			txt_percount=(TagsLayout)view.findViewById(R.id.txt_percount);
			txt_percountd=(TextView)view.findViewById(R.id.txt_percountd);
			count_tv=(TextView)view.findViewById(R.id.count_tv);
			add_tv=(TextView)view.findViewById(R.id.add_tv);
			sub_tv=(TextView)view.findViewById(R.id.sub_tv);
         }
        }
	
	/**
	 * Rebuilds listsum from scratch with one entry per row of list, taking the count from count_in
	 * and the favourite flag from is_fav of the row read through getMap(i).
	 */
	private void initDate(List<Map<String, Object>> list){
		 listsum.clear();
	     for(int i=0;i<list.size();i++){
    	 CommonGetData bean=getMap(i);
    	 int count=bean.toInt("count_in");
    	 ProductState item=new ProductState(count,bean.toInt("is_fav"));
    	 listsum.add(item);
	     }
	}
	public ShoppingMallAdapter(Fragment2 f2,Context context,ImageLoader _loader) {
		super(context, null);
		loader=_loader;
		this.f2 = f2;
	}
    
	public void bindData(List<Map<String, Object>> list){
		// Stores the rows, then rebuilds listsum so it matches them in length and order.
		getCurrentData=list;
		initDate(list);
	}
	
	/**
	 * Reply to a favourite-add request. An empty data string marks the row as a favourite; the
	 * login-request message is shown through showCheckError and leaves the flag unchanged; any
	 * other text clears the flag. A failed packet only shows the error.
	 */
	private ICore_bind bind5=new ICore_bind() {
		
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			}else {
				String data=pack.getData().toString();
				if (data.length()==0) {
					listsum.get(index).Type=true;
					notifyDataSetChanged();
				} else 	if(data.equals("请登录后收藏！")){ 
					MainApp.showCheckError(data);
				}else{
					listsum.get(index).Type=false;
					notifyDataSetChanged();
				}
				

			}
		}
	};

	/**
	 * Reply to a favourite-delete request: on success the row's flag is cleared.
	 */
	private ICore_bind bind6=new ICore_bind() {
		
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			}else {
				
				listsum.get(index).Type=false;
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * Reply to the minus button. The data must be an integer string holding the server's new count
	 * for the product; after the cart is refreshed, that count replaces the row's count.
	 */
	private ICore_bind bind1=new ICore_bind() {
		
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			}else {

				refresh_card();
				int sum=Integer.parseInt(pack.getData().toString());
				listsum.get(index).setSum(sum);
				notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Reply to the plus button. It works like bind1, except that a failure whose data is
	 * "needlogin" opens the login page instead of showing the error.
	 */
	private ICore_bind bind=new ICore_bind() {
		
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if (!pack.isIsok()) {
				if (pack.getData().toString().equals("needlogin")) {
					goto_web("login.html", "用户登录");
				}else {
					MainApp.showReturnError(pack);
				}

			}else {
				refresh_card();
				int sum=Integer.parseInt(pack.getData().toString());
				listsum.get(index).setSum(sum);
				notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Reply to a quantity set in the popup; handled the same way as bind1.
	 */
	private ICore_bind bind2=new ICore_bind() {
		
		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			}else {
				refresh_card();
				listsum.get(index).setSum(Integer.parseInt(pack.getData().toString()));
				notifyDataSetChanged();
			}
		}
	};
	
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
		
			convertView = getCurrentInflater.inflate(R.layout.item_shopping_mall, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder); // 绑定ViewHolder对象
			
		} else {
		
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		 final CommonGetData bean=getMap(position);
		 JSONArray url=bean.toJsonArray("product_pics");
		 String title=bean.toStr("product_title");
		 String remark=bean.toStr("product_content");
		 String price=bean.toStrPrice("product_price");
		 bean.toInt("count_in");
		 String union=bean.toStr("product_union"); 
		 final String per =bean.toStrPrice("weight_per");
		 final String productId=bean.toStr("product_id");

		 
		 holder.txt_price.setText(price);
		 // Builds the unit label. For example, union "box", per "2.5" and min_union "kg" give
		 // "/box (2.5kg装)"; for the unit 斤 the label stays "/斤".
		 String topprice="/"+union;
		 
		 if (!union.equals("斤")) {
			 String minUnit=bean.toStr("min_union");
			 topprice=topprice+" ("+per+minUnit+"装)";
		}
		 holder.txt_union.setText(topprice); 
		JSONArray tags=bean.toJsonArray("tags");
		String tagNames="";
		 // Tag chips are rebuilt on every bind because the row view may be recycled from another
		 // product. With no tags, both the chips and the joined text are hidden.
		 if (tags.size()!=0) {
			ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.WRAP_CONTENT,
					ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			holder.txt_percount.removeAllViews();
			holder.txt_percount.setVisibility(View.VISIBLE);
			for(int i=0;i<tags.size();i++){
			JSONObject tagObj=(JSONObject) tags.get(i);
			String temp=tagObj.getString("pic");
			
			TextView tv=new TextView(getCurrentContext);
			tv.setText(temp);
			tv.setTextColor(Color.GRAY);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv.setBackgroundResource(R.drawable.circular_bead_grey_thin);
			holder.txt_percount.addView(tv, mlp);
			// Joins the tag texts with 、, so tags A and B give "A、B".
			if(tagNames.length()==0){
				tagNames+=temp;
			}else{
				tagNames+="、"+temp;
				}
			}
			holder.txt_percountd.setText(tagNames);
			holder.txt_percountd.setVisibility(View.VISIBLE);
		}else{
			holder.txt_percountd.setVisibility(View.GONE);
			holder.txt_percount.setVisibility(View.GONE);
		}
		 
		 holder.txt_product.setText(title); 
		 holder.txt_remark.setText(remark);
		 String url_pic="";
		 // Only the first entry of product_pics is shown, with the server address from Global put
		 // in front of its path.
		 if(url!=null&&url.size()!=0){
			 JSONObject obj=(JSONObject) url.get(0);
			url_pic=obj.getString("pic");
		 }
		 if(url_pic.length()!=0){
         loader.displayImage(Global.NetwrokAddressIP+url_pic, holder.img, getOption_u());
		 }else{
			 // A recycled row drops the earlier product's picture and any load still coming for it.
			 loader.cancelDisplayTask(holder.img);
			 holder.img.setImageDrawable(null);
		 }
         
         holder.fav_img.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View arg0) {
 				if(listsum.get(position).Type==false){
 					index=position;
 		        	fav_add(bean.toStr("product_id"));
 		        }else{
 		        	index=position;
 		        	fav_add(bean.toStr("product_id"));
 		        }
 				 notifyDataSetChanged();
 			}
 		});
         // The icon follows listsum rather than the tap, so it changes only after a favourite
         // reply updates the flag and redraws the list.
         if(listsum.get(position).Type==true){
        	 holder.fav_img.setImageResource(R.drawable.fav_choose);
         }else{
        	 holder.fav_img.setImageResource(R.drawable.fav);
         }
         holder.img.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View arg0) {
 				goto_pro(productId);
 			}
 		});
         holder.count_tv.setText(String.valueOf(listsum.get(position).getSum())); 
         // A zero count hides the count and minus controls with INVISIBLE, which keeps their space
         // so the row layout does not shift.
         if(listsum.get(position).getSum()!=0){
      		holder.count_tv.setVisibility(View.VISIBLE);
      		holder.sub_tv.setVisibility(View.VISIBLE);
      	} else{
      		holder.count_tv.setVisibility(View.INVISIBLE);
      		holder.sub_tv.setVisibility(View.INVISIBLE);
      	}
         // Opens the quantity popup for this row, passing the adapter and position so the popup
         // can write back. The context must be a MainActivity for the cast to succeed, and the
         // tapped view is kept for card_addcount's animation.
         holder.count_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index=position;
				final PopupWindowAddProduct mPop = new PopupWindowAddProduct();
				mPop.initAddProductPopuptWindow((MainActivity)getCurrentContext, v, adapter, position, productId);
				view_temp=v;
			}
		});
        
         // The count and minus views are stored as tags on the plus button, so its listener
         // reaches the views of the row it is currently attached to.
         holder.add_tv.setTag(R.id.tag_first, holder.count_tv);
         holder.add_tv.setTag(R.id.tag_second, holder.sub_tv);
         
         
         holder.add_tv.setOnClickListener(new View.OnClickListener() {
        	 
 			@Override
 			public void onClick(final View view) {
 				final TextView count=(TextView) view.getTag(R.id.tag_first);
 				final TextView sub=(TextView) view.getTag(R.id.tag_second);
 				// Both controls are shown at once, before the reply arrives with the real count.
 				count.setVisibility(View.VISIBLE);
 				sub.setVisibility(View.VISIBLE);
 				index=position;
 				card_add(1,productId);
 				ShoppingCartAnim cartAnimation = new ShoppingCartAnim((Activity) getCurrentContext);
                   View mybutton = MainActivity.getInstance().getMy_image();
                   cartAnimation.startAnim(view, mybutton);// 开始执行动画
                   // The plus button is disabled for 500 ms after each tap, so quick repeated taps
                   // send at most one request in that window.
                   view.setEnabled(false);
                   new Handler().postDelayed(new Runnable() {
                       public void run() {
                       	view.setEnabled(true);
                       }
                   }, 500);
 			}
 		});
         holder.sub_tv.setOnClickListener(new View.OnClickListener()
	 		{
	 			@Override
	 			public void onClick(final View view) {
	 				// Minus sends a change of -1 through the same card_add request as plus, and
	 				// bind1 handles the reply.
	 				index=position;
	 				card_sub(-1,productId);
	 			}
	 		});
         return convertView;
	}
    
    /**
     * Wraps core so that its reply sees index as it was when the request was sent; the row of the
     * last tap is put back afterwards.
     */
    private ICore_bind at(final ICore_bind core){
    	final int row=index;
    	return new ICore_bind() {
    		
    		@Override
    		public void core_bind(Object object) throws JSONException {
    			// Example: a tap on row 2 sends a request, then a tap on row 5 sets index to 5.
    			// When row 2's reply arrives, index is set to 2 for core, so listsum.get(2) is
    			// written, and then index goes back to 5.
    			int tapped=index;
    			index=row;
    			core.core_bind(object);
    			index=tapped;
    		}
    	};
    }
    
    /**
     * Asks MainActivity to reload its cart; every successful cart reply calls this before updating
     * the count.
     */
    private void refresh_card(){
		MainActivity.getInstance().f_get_in_buycar();
	}
    
    /**
     * Sets one row's count from text, for example "3". An empty string changes nothing; any other
     * text must parse as an integer.
     */
    public void setListsum(int position,String sum){
    	   if("".equals(sum)){
    			return ;
    		} 
    	  listsum.get(position).setSum(Integer.parseInt(sum));
    	  notifyDataSetChanged();
    }
    
	public void fav_add(String product_id){
		// Each request is sent only when CommonPost.first_step returns true for this context;
		// otherwise nothing is sent and no callback runs.
		if (CommonPost.first_step(getCurrentContext)) {
			HttpEngineMe.getInstance().fav_add(CommonPost.genCallBack_not_page(at(bind5)),product_id);
		}
	}
	public void user_fav_del(String product_id){
	if (CommonPost.first_step(getCurrentContext)) {
		HttpEngineMe.getInstance().user_fav_del(CommonPost.genCallBack_not_page(at(bind6)),product_id);
	}
	}
	
	private void card_sub(int count,String product_id){
		if (CommonPost.first_step(getCurrentContext)) {
			HttpEngineMe.getInstance().card_add(CommonPost.genCallBack_not_page(at(bind1)),count,product_id);
		}
	}
	
	private void card_add(int count,String product_id){
		if (CommonPost.first_step(getCurrentContext)) {
			HttpEngineMe.getInstance().card_add(CommonPost.genCallBack_not_page(at(bind)),count,product_id);
		}
	}
	
	/**
	 * Sends the popup's quantity with an extra argument of 1 and animates from view_temp, so the
	 * count view must have been tapped first to set it.
	 */
	public void card_addcount(int count,String product_id){
		if (CommonPost.first_step(getCurrentContext)) {
			HttpEngineMe.getInstance().card_add(CommonPost.genCallBack_not_page(at(bind2)),count,product_id,1);
			ShoppingCartAnim cartAnimation = new ShoppingCartAnim((Activity) getCurrentContext);
            View mybutton = MainActivity.getInstance().getMy_image();
            cartAnimation.startAnim(view_temp, mybutton);// 开始执行动画
		}
	}
	
	/**
	 * Clears all row state; bindData rebuilds it.
	 */
	public void CloseSum(){
		listsum.clear();
		
	}
}
