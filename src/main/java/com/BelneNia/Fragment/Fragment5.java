/*
 * Builds the personal page. onCreateView inflates the layout and IniView registers this fragment
 * as the click listener for the avatar, the message icon, the account icon and the btn11–btn33
 * rows, then calls getme to request user details. bind1 handles the reply: a re-login error clears
 * the stored user and opens the login page, other errors are shown, and success fills the name,
 * phone and avatar and stores the contact number. Every row except btn33 opens a page through
 * goto_web. btn33 dials phonenum through call, which first requests CALL_PHONE with code 200 and
 * continues in onRequestPermissionsResult.
 */
package com.BelneNia.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.UI.MainActivity;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.BelneNia.util.JsonTools;
import com.example.belnenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment5 extends FragBase implements View.OnClickListener {
	private View view;
	private TextView name_tv;
	private TextView textView8;
	/** 消息 */
	private ImageView imageView4;
	private ImageView imageView6;
	/** 头像 */
	private ImageView personal_information_img;
	/** 进行中的订单 */
	private TextView count_order_ing;
	private TextView count_order_qian;
	/** 预定 */
	private TextView count_order_pre;
	private TextView count_score;
	private TextView count_shop;
	private RelativeLayout relay_order_ing;
	private RelativeLayout relay_order_qian;
	private RelativeLayout relay_order_pre;
	private RelativeLayout relay_shop;

	private LinearLayout btn11;
	private LinearLayout btn12;
	private LinearLayout btn13;
	private LinearLayout btn14;
	private LinearLayout btn15;
	
	private LinearLayout btn21;//我的店铺
	private LinearLayout btn22;//我的余额
	private LinearLayout btn23;//我的积分
	private LinearLayout btn24;//我的优惠券
	private LinearLayout btn25;//我的收藏
	
	
	private LinearLayout btn31;//我的发票
	private LinearLayout btn32;//服务中心
	private LinearLayout btn33;//联系电话

	/** 文字 */
	private TextView txtview_phone;
	private TextView txt_say, txt_order, txt_coupon,
			txt_fav, txt_left;
	private RelativeLayout lay_say;
	private RelativeLayout lay_score;
	private RelativeLayout lay_money;
	private RelativeLayout lay_service;
	private RelativeLayout lay_fav;
	private RelativeLayout lay_tick;
	private RelativeLayout lay_youhui;
	private RelativeLayout lay_phone;
	private LinearLayout me4_lay;
	/**
	 * Stays empty until a successful bind1 reply sets it from the "phone" field.
	 */
	private String phonenum="";
	private void call(){
		// Without the permission this asks for it and returns. The call is then placed only from
		// onRequestPermissionsResult, if the user grants it.
		if( ContextCompat.checkSelfPermission(MainApp.context(), Manifest.permission.CALL_PHONE) !=  PackageManager.PERMISSION_GRANTED ){
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE},200);//requestcode 是请求码，会在监听权限相求果的结果时传入 
				  return;
		}
		
		callPhone();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	     // The code 200 must match the one used in call. Only the first result is checked, since
	     // exactly one permission is requested.
	     if ( requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
	    	 callPhone();
	     }
	     // The result is still passed to the base class after the local check.
	     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * Builds an ACTION_CALL intent for "tel:" plus phonenum. The permission is checked again
	 * because starting ACTION_CALL without CALL_PHONE raises a SecurityException.
	 */
	private void callPhone(){

		Intent intent = new Intent( Intent.ACTION_CALL );
		Uri data = Uri.parse("tel:" + phonenum ); 
		intent.setData( data );
		if ( ContextCompat.checkSelfPermission( MainApp.context(), Manifest.permission.CALL_PHONE ) !=  PackageManager.PERMISSION_GRANTED ){
			return;
		}
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// Each view id maps to a page name and a screen title. The key query value selects which
		// orders the page shows (ing, both or pre).
		switch (v.getId()) {
		case R.id.personal_information_img:
			goto_web("my.html", "账号信息");
			break;
		case R.id.imageView4:
			//消息列表
			goto_web("msg.html", "我的消息");
			break;
		// Opens the same page as the avatar click.
		case R.id.imageView6:
			//账号信息
			goto_web("my.html", "账号信息");
			break;
		case R.id.btn11:
			//进行中的订单
			goto_web("myorder.html?key=ing", "进行中的订单");
			break;
		case R.id.btn12:
			//欠款订单
			goto_web("myorder_qian.html?key=both", "欠款订单");
			break;
		case R.id.btn13:
			//	全部订单
			goto_web("myorder.html?key=both", "我的订单");
			break;
		case R.id.btn14:
			//预定 
			goto_web("myorder.html?key=pre", "我的预定");
			break;
		case R.id.btn15:
			//评价
			goto_web("evaluate-center.html", "评价中心");
			break;
		case R.id.btn21://我的店铺
			goto_web("myshop.html","我的店铺");
			break;
		case R.id.btn22://我的余额
			goto_web("mymoney.html","我的余额");
			break;
		case R.id.btn23://我的积分
			goto_web("myjifen.html","我的积分");
			break;
		case R.id.btn24://我的优惠券
			goto_web("coupon.html", "我的优惠券");
			break;
		case R.id.btn25://我的收藏
			goto_web("myfav.html","我的收藏");
			break;
		case R.id.btn31://我的发票
			goto_web("myfapiao.html","我的发票");
			break;
		case R.id.btn32://服务中心
			goto_web("set.html","服务中心");
			break;
		case R.id.btn33://联系电话
			call();
			break;
		
		default:
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg6, container, false);
		IniView();
		return view;
	}

	/**
	 * Looks up the views that bind1 fills before calling getme, so they are assigned when the
	 * reply arrives.
	 */
	private void IniView() {

		name_tv = (TextView) view.findViewById(R.id.name_tv);
		textView8 = (TextView) view.findViewById(R.id.textView8);
		personal_information_img = (ImageView) view
				.findViewById(R.id.personal_information_img);
		//账号信息
		view.findViewById(R.id.imageView6).setOnClickListener(this);
		//消息列表
		view.findViewById(R.id.imageView4).setOnClickListener(this);
		//账号信息
		view.findViewById(R.id.personal_information_img).setOnClickListener(this);
		view.findViewById(R.id.btn11).setOnClickListener(this);
		view.findViewById(R.id.btn12).setOnClickListener(this);
		view.findViewById(R.id.btn13).setOnClickListener(this);
		view.findViewById(R.id.btn14).setOnClickListener(this);
		view.findViewById(R.id.btn15).setOnClickListener(this);

		view.findViewById(R.id.btn21).setOnClickListener(this);
		view.findViewById(R.id.btn22).setOnClickListener(this);
		view.findViewById(R.id.btn23).setOnClickListener(this);
		view.findViewById(R.id.btn24).setOnClickListener(this);
		view.findViewById(R.id.btn25).setOnClickListener(this);

		view.findViewById(R.id.btn31).setOnClickListener(this);
		view.findViewById(R.id.btn32).setOnClickListener(this);
		view.findViewById(R.id.btn33).setOnClickListener(this);
		
		getme();
	}
	private void set_clear(){
	}
	public void getme() {
		// If CommonPost.first_step returns false, the user-detail request is skipped.
		if(!CommonPost.first_step(MainApp.context(),false)){
			return;
		}
		HttpEngineMe.getInstance().front_get_user_detail(CommonPost.genCallBack_not_page(bind1));
	}
	private ICore_bind bind1 = new ICore_bind() {

		@Override
		public void core_bind(Object obj) throws JSONException {
			
			Packet pack = (Packet) obj;
					if (!pack.isIsok()) {
						// Detects the re-login message by deleting "请重新登录" and comparing lengths.
						// For example, data ending in those 5 characters becomes 5 shorter, so the
						// login branch runs; text without them keeps its length and is shown as an
						// error.
						String dat=pack.getData().toString().replace("请重新登录", "");
						if(dat.length()!=pack.getData().toString().length()){
							Global.ClearUser(getActivity());
							HttpEngineMe.getInstance().refreshUser();
							//设置跳去登陆
							MainActivity.getInstance().set_goto_which_tab=1;
							goto_web("login.html", "用户登录");
							set_clear();
						}else{
							MainApp.showReturnError(pack);
							set_clear();
						}
					} else {
						//转换成json
						JSONObject ob=pack.to_json();
						// The reply is converted to JSON and wrapped in CommonGetData, and each
						// field is read with toStr or toStrPrice.
						CommonGetData one=new CommonGetData(JsonTools.getMapForJson(ob));
						String say=one.toStr("say");
						String str_order=one.toStr("order");
						String left_money=one.toStrPrice("left_money")+" 元";
						String sag_coupon=one.toStr("coupon");
						String sag_fav=one.toStr("fav");
						String area_title=one.toStr("area_title");
						String title=one.toStr("title");
						String shop_title=one.toStr("shop_title");
						
						String user_phone=one.toStr("user_phone");
						String truename=one.toStr("truename");
						String url_pic=one.toStr("photo");
						
						//设置姓名
						name_tv.setText(truename+"\n"+user_phone);
						 ImageLoader loader=ImageLoader.getInstance();
						 // The avatar is loaded only when photo is non-empty, from the server
						 // address plus "/upload/pics/" plus the file name, using FragBase's
						 // getOption_u options.
						 if(url_pic.length()!=0)
							 loader.displayImage(Global.NetwrokAddressIP+"/upload/pics/"+url_pic, personal_information_img,getOption_u());
						
						// This is the number that btn33 dials.
						phonenum=one.toStr("phone");
					}
				}
		

	};


}
