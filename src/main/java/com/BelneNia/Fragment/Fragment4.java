/*
 * Shows the shopping cart as a pull-to-refresh list. card_list sends a request, and core_bind
 * handles the reply: it replaces the rows when pageNo is 1 and appends them otherwise, then
 * rebinds the ShoppingCartAdapter and shows the price total. The title-bar button switches between
 * payment mode and edit mode, swapping the payment and delete bars and flipping the is_show flag
 * on the adapter's listsum items. In edit mode, delete sends the selected ids after a
 * confirmation. A successful reply resets the cart through update() and asks MainActivity to
 * refresh its cart count.
 */
package com.BelneNia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Adapter.ShoppingCartAdapter;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.Ifun;
import com.BelneNia.Base.Init_list;
import com.BelneNia.UI.MainActivity;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Fragment4 extends FragBase implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, ICore_bind {
	private View view;

	/* 公共部分 */
	protected LinearLayout gobackarea;
	protected TextView txt_right;

	private PullToRefreshListView mListView;
	private ArrayList<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	private ShoppingCartAdapter mAdapter;
	/**
	 * Each instance has its own page counter. It is reset to 1 on view creation,
	 * pull-down and update(), and incremented only after a non-empty page arrives.
	 */
	private int pageNo=1;
	private ImageView all_img_1;
	/** 付款布局 */
	public RelativeLayout payment_rlay;
	/** 删除布局 */
	public RelativeLayout delete_rlay;
	/** 删除按钮*/
	public Button delete_btn;
	/**价格总额*/
	public TextView price_sum;
	
	/**
	 * Select-all toggle. The Boolean tag on all_img_1 holds the current state (set to false in
	 * iniView), so the cast needs that tag set before the first click. A click sets every listsum
	 * item's type to the opposite state and swaps the icon.
	 */
	private View.OnClickListener deal=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				if(!(Boolean)all_img_1.getTag()){					
				for(int i=0;i<mAdapter.listsum.size();i++){
					mAdapter.listsum.get(i).type=true;
				}
				all_img_1.setBackgroundResource(R.drawable.coupon_check);
				all_img_1.setTag(true);
				}else{
					for(int i=0;i<mAdapter.listsum.size();i++){
						mAdapter.listsum.get(i).type=false;
					}
					all_img_1.setBackgroundResource(com.BelneNia.vbase.R.drawable.coupon_check1);	
					all_img_1.setTag(false);
				}
				mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findCommonView must run before setAttribute and addListener, because both use gobackarea
		// and txt_right, which it assigns.
		view = inflater.inflate(R.layout.fg4, container, false);
		iniView();
		findCommonView();
		setAttribute();
		addListener();		
		return view;
	}
	
	/**
	 * 寻找common_view
	 */
	private void findCommonView() {
		gobackarea = (LinearLayout) view.findViewById(R.id.gobackarea);
		txt_right = (TextView) view.findViewById(R.id.txt_right);
		((TextView) view.findViewById(R.id.top_title)).setText("购物车");
	}
	
	/**
	 * 设置第三工具栏属性，比如显示什么抬头，怎样的按钮
	 */
	private void setAttribute() {
		gobackarea.setVisibility(View.GONE);
		txt_right.setVisibility(View.VISIBLE);
		txt_right.setText("编辑");
	}

	protected void addListener() {
		
		// The label text itself holds the mode. "编辑" means payment mode, so a click enters edit
		// mode (delete bar shown) and relabels to "完成". Any other label returns to payment mode.
		txt_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果字符为编辑
				if (txt_right.getText().toString().trim().equals("编辑")) {
					setPaymentShow(false);
					txt_right.setText("完成");
				}else {
					setPaymentShow(true);
					txt_right.setText("编辑");
				}
				
			}
		});
	
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting pageNo to 1 makes core_bind clear the rows instead of appending to them.
		pageNo=1;
		card_list();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		card_list();		
	}

	/**
	 * 初始化
	 */
	private void iniView() {
		view.findViewById(R.id.settlement_btn).setOnClickListener(this);
		pageNo=1;
		mListView=Init_list.init(R.id.shopping_cart_list, view, this);
		// PULL_FROM_START enables only the pull-down gesture on this list.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter=new ShoppingCartAdapter(this,getActivity(),ImageLoader.getInstance());
		
		card_list();
		
		all_img_1=(ImageView) view.findViewById(R.id.all_img_1);

			// The tag must be a Boolean before deal reads it.
			all_img_1.setTag(false);
			all_img_1.setOnClickListener(deal);
		payment_rlay = (RelativeLayout) view.findViewById(R.id.payment_rlay);
		delete_rlay = (RelativeLayout) view.findViewById(R.id.delete_rlay);
		delete_btn = (Button) view.findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(this);
		price_sum = (TextView) view.findViewById(R.id.price_sum);
		
	}

	/**
	 * 更新界面
	 */
	public void update(){
		// Returns the screen to its initial state: page 1, payment mode, a zero total. It then
		// reloads the first page.
		pageNo=1;
		txt_right.setText("编辑");
		setPaymentShow(true);
		//设置初始价格
		price_sum.setText("￥0.00");
		card_list();
		
	}
	/**
	 * 购物车信息
	 */
	public void card_list(){
		// If CommonPost.first_step returns false, no request is sent.
		if(!CommonPost.first_step(getActivity()))return;
		HttpEngineMe.getInstance().card_list(CommonPost.genCallBack(mListView, this),"", pageNo, 100000);
		
	}

	@Override
	public void core_bind(Object obj) throws JSONException {
		Packet pack=(Packet)obj;
		 if(!pack.isIsok()){
			MainApp.showReturnError(pack);
		 }else{
			 // Example: after a pull-down, a reply with 3 rows clears list, adds the 3 rows,
			 // attaches the adapter, shows the total and moves pageNo to 2. A later empty reply
			 // adds nothing and returns before the total or pageNo change.
			 List<Map<String,Object>> mList=pack.to_list_items();
					 //判断是否清空数据，第一页清空
					 if(pageNo==1)  list.clear();
					 list.addAll(mList);
					 mAdapter.bindData(list);
					 if(pageNo==1){
						 // The adapter is attached to the list only for the first page; later
						 // pages only notify it.
						 mListView.setAdapter(mAdapter);
					 }
					 mAdapter.notifyDataSetChanged();
					 if(mList==null||mList.size()==0)return;
					 price_sum.setText("￥"+mAdapter.getPriceSum());
					 pageNo++;			
				 }
		
	}
	/**
	 * 总价格刷新
	 */
	public void setPriceSum() {
		// Recomputes the total from the adapter without reloading the list.
		price_sum.setText("￥"+mAdapter.getPriceSum());
	}
	/**
	 * 控制显示隐藏支付按钮、删除按钮,控制ListView item显示隐藏
	 */
	private void setPaymentShow(boolean type) {
		// true shows the payment bar, hides the delete bar and clears each item's is_show flag.
		// false does the reverse.
		if (type == true) {
			payment_rlay.setVisibility(View.VISIBLE);
			delete_rlay.setVisibility(View.GONE);
			sethide(true);
		}else {
			sethide(false);
			payment_rlay.setVisibility(View.GONE);
			delete_rlay.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置item的布局显示或隐藏
	 * @param flag
	 */
	private void sethide(boolean flag) {
		for (int i = 0; i < mAdapter.listsum.size(); i++) {
			// is_show is the inverse of flag, so items show their edit controls only when flag is
			// false.
			mAdapter.listsum.get(i).setIs_show(!flag);
		} 
		mAdapter.notifyDataSetChanged();
	}
	
	private void card_del_all(){
		if(!CommonPost.first_step(getActivity()))return;
		// getDelAllId supplies the selected entries. The reply goes to bind1 through the callback
		// that has no paging.
		List<Map<String,Object>> mlist=mAdapter.getDelAllId();
		
		HttpEngineMe.getInstance().card_del_all(CommonPost.genCallBack_not_page(bind1), mlist);		
	}
	
	/**
	 * On success this resets payment mode, reloads page 1 through update() and refreshes the cart
	 * count. On failure it shows the returned error.
	 */
	private ICore_bind bind1 = new ICore_bind() {

		@Override
		public void core_bind(Object obj) throws JSONException {
			Packet pack = (Packet) obj;
			 if(!pack.isIsok())MainApp.showReturnError(pack);
			 else{
				 //重置整个购物车
				 setPaymentShow(true);
				 update();
				 //重置下面的购物车数量
				 refresh_card();
			 }
				
		}
	};
	private void refresh_card(){
		MainActivity.getInstance().f_get_in_buycar();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement_btn:
			// An empty listsum blocks checkout. Otherwise, an empty stored user id opens the login
			// page, and any other id opens the order page.
			if(mAdapter.listsum.size()==0){
				MainApp.showCheckError("购物车为空");
				return;
			}
			/**结算跳转*/
			String user = Global.GetUserId(getActivity());
			if(user.length()==0){
				goto_web("login.html","用户登录");
			}else
				goto_web("pay.html", "提交订单");
			
			break;
		case R.id.delete_btn:
			// At least one entry must be selected. The delete request is sent only when the
			// confirmation dialog calls deal.
			List<Map<String,Object>> mlist=mAdapter.getDelAllId();
			if(mlist.size()==0){
				MainApp.showCheckError("请选择需要删除的数据");
				return;
			}
			genAsk("确定要删除吗？", new Ifun() {
				
				@Override
				public void deal() {
					card_del_all();
					
				}
			});
			
			break;

		default:
			break;
		}

	}

}
