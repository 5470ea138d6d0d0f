/*
 * Hosts five bottom tabs. setChioceItem hides every fragment and resets all tab icons and labels,
 * then adds the chosen fragment on first use or shows and refreshes it later, recording the choice
 * in FragmentIndex. onCreate opens tab 0, may jump to a tab named in the launch intent, publishes
 * itself through the static instance, and asks for coarse location before starting the map SDK.
 * Each onResume refreshes the visible fragment, applies a tab request left in set_goto_which_tab
 * by another screen, and fires two server calls whose callbacks update the cart badge or open a
 * web page.
 */
package com.BelneNia.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorreTor.MainApp;
import com.DorreTor.service.LocationService;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.Base.DoubleClickExitHelper;
import com.BelneNia.Fragment.Fragment1;
import com.BelneNia.Fragment.Fragment2;
import com.BelneNia.Fragment.Fragment3;
import com.BelneNia.Fragment.Fragment4;
import com.BelneNia.Fragment.Fragment5;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.baidu.mapapi.SDKInitializer;
import com.example.belnenia.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class MainActivity extends FragmentActivity implements OnClickListener {
	

	private Fragment1 fg1;
	private Fragment2 fg2;
	public Fragment3 fg3;
	private Fragment4 fg4;
	private Fragment5 fg5;
	private FrameLayout flayout;

	private ImageView nearby_image, community_image, message_image,
			my_image,my_image_f5;

	private TextView nearby_text, community_text, message_text, my_text,my_text_f5;

	private TextView txt_numof;

	private RelativeLayout nearby_layout, community_layout, message_layout,
			my_layout,my_f5;
	/**
	 * white is the tab background, gray the idle label colour and green the selected label
	 * colour.
	 */
	private int white = 0xffffffff;
	private int blueGray = 0xff7597b3;
	private int green = 0xff2aa146;
	private int gray = 0xff7d7d7d;
	/**
	 * Index of the tab last selected through setChioceItem; onResume uses it to pick which
	 * fragment to refresh.
	 */
	private int FragmentIndex = 0;
	/**
	 * 要去底部哪一个TAB
	 */
	public int set_goto_which_tab = -1;

	public FragmentManager fManager;
	/**
	 * Holds null until the first onCreate, then the newest MainActivity; getInstance casts it
	 * back.
	 */
	public static Context instance = null;
	public ImageView getMy_image() {
		return my_image;
	}
	public void setMy_image(ImageView my_image) {
		this.my_image = my_image;
	}
	public static MainActivity getInstance() {
		return (MainActivity) instance;
	}

	private void goto_self() {
		Intent it = getIntent();
		// Only a positive "grxx" extra switches tabs; a missing extra gives -1, so the tab chosen
		// in onCreate stays.
		int i = it.getIntExtra("grxx", -1);
		if (i > 0) {
			setChioceItem(i);
		}
	}

	private void location() {
		// Request code 1 ties this request to the branch in onRequestPermissionsResult; when the
		// permission is already held, the map starts at once.
		if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MainActivity.this,new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},1);
		}else{
			map();
		}
	}

	 @Override
	 @SuppressLint({ "Override", "NewApi" })
	 public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	 if(requestCode==1){
	 // An empty grantResults, as when the request is cancelled, counts as a denial.
	 if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
	 {
	 map();
	 }else{
	 Toast.makeText(this, "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
	 }
	 }else{
	 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	 }
	 }
	 private void map(){
	 // The Baidu SDK is initialised with the application context before LocationService is set up.
	 SDKInitializer.initialize(getApplicationContext());
	 LocationService.getInstance().init();
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);// 初始化主界面布局
		fManager = getSupportFragmentManager();// 施行manage
		initViews();// 初始化控件
		// Tab 0 is built first so fg1 exists before goto_self may move to the tab from the intent.
		setChioceItem(0);// 设置第一个界面选项
		goto_self();
		// Set after the views are found, so getInstance returns an activity whose tab views are
		// ready.
		instance=this;
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		location();
	}
	 DoubleClickExitHelper mDoubleClickExitHelper;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
				 // Back goes to the double-click helper. Every other key goes to super.
				 flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
			
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void initViews() {
		// 初始化5个imageView
		nearby_image = (ImageView) findViewById(R.id.nearby_image);
		community_image = (ImageView) findViewById(R.id.community_image);
		message_image = (ImageView) findViewById(R.id.kanpan_image);
		my_image = (ImageView) findViewById(R.id.my_image);
		my_image_f5 = (ImageView) findViewById(R.id.my_image_f5);
		
		// 初始化5个textView
		nearby_text = (TextView) findViewById(R.id.nearby_text);
		community_text = (TextView) findViewById(R.id.community_text);
		message_text = (TextView) findViewById(R.id.kanpan_text);
		my_text = (TextView) findViewById(R.id.my_text);
		my_text_f5 = (TextView) findViewById(R.id.my_text_f5);

		txt_numof = (TextView) findViewById(R.id.txt_numof);

		// 初始化5个底部菜单布局，并设置点击事件

		nearby_layout = (RelativeLayout) findViewById(R.id.nearby_layout);
		community_layout = (RelativeLayout) findViewById(R.id.community_layout);
		message_layout = (RelativeLayout) findViewById(R.id.message_layout);
		my_layout = (RelativeLayout) findViewById(R.id.my_layout);
		my_f5 = (RelativeLayout) findViewById(R.id.my_f5);

		nearby_layout.setOnClickListener(this);
		community_layout.setOnClickListener(this);
		message_layout.setOnClickListener(this);
		my_layout.setOnClickListener(this);
		my_f5.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Index 2 has no refresh here. fg1 exists from onCreate, and every other index is recorded
		// only after its fragment is made, so each call has a target.
		if (FragmentIndex == 0)
			fg1.update();
		else if (FragmentIndex == 1)
			fg2.update();
		else if (FragmentIndex == 3)
			fg4.update();
		else if (FragmentIndex == 4)
			fg5.getme();

		// Applying and then clearing the request makes it act once, on the first resume after
		// another screen set it.
		if (set_goto_which_tab != -1) {
			setChioceItem(set_goto_which_tab);
			set_goto_which_tab = -1;
		}
		// Both server calls run on every resume, so the cart badge and the open/closed check
		// follow changes made in other screens.
		f_get_in_buycar();
		common_get_is_open();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_layout:
			setChioceItem(0);
			break;
		case R.id.community_layout:
			setChioceItem(1);
			break;
		case R.id.message_layout:
			// 品牌专区
			goto_web("recommend_top.html", "品牌专区");
			break;
		case R.id.my_layout:
			setChioceItem(3);
			break;
		case R.id.my_f5:
			// 未登录时先跳转到登录页
			String _token=Global.GetUserId(MainActivity.this);
			// An empty user id counts as logged out and opens the login page instead of tab 4.
			if ("".equals(_token)) {
				goto_web("login.html", "用户登录");
			} else {
				setChioceItem(4);
			}
			break;

		default:
			break;
		}
	}

	public void resume_on_change_deport() {
		if (fg2 != null)
			fg2.update_top();
	}

	/**
	 * 设置点击菜单项要执行的操作
	 * 
	 * @param index
	 *            :点击项的序号
	 */
	public void setChioceItem(int index) {
		// All hide, add and show steps join one transaction committed at the end, so the switch
		// appears as one change. An index outside 0 to 4 leaves every tab idle and every fragment
		// hidden.
		FragmentTransaction transaction = fManager.beginTransaction();
		clearChioce();// 清空, 重置选项, 隐藏所有Fragment
		hideFragments(transaction);
		switch (index) {
		case 0:
			nearby_image.setImageResource(R.drawable.index1_pre);
			nearby_text.setTextColor(green);
			if (fg1 == null) {
				// 如果fg1为空，则创建一个并添加到界面上
				fg1 = new Fragment1();
				// A newly added fragment is not refreshed here; the refresh call runs only on
				// later selections.
				transaction.add(com.BelneNia.vbase.R.id.content, fg1);
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(fg1);
				fg1.update();
				// Reselecting this tab also scrolls its sv back to the top.
				fg1.sv.smoothScrollTo(0,  0);
			}
			FragmentIndex = 0;

			break;
		case 1:
			community_image.setImageResource(R.drawable.index2_pre);
			community_text.setTextColor(green);
			// 如果fg2为空，则创建一个并添加到界面上
			if (fg2 == null) {

				fg2 = new Fragment2();
				transaction.add(com.BelneNia.vbase.R.id.content, fg2);
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(fg2);
				fg2.update();
			}
			FragmentIndex = 1;
			break;
		case 2:
			message_image.setImageResource(R.drawable.index3_pre);
			message_text.setTextColor(green);

			// 如果fg3为空，则创建一个并添加到界面上
			if (fg3 == null) {

				fg3 = new Fragment3();
				transaction.add(com.BelneNia.vbase.R.id.content, fg3);
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(fg3);
			}
			FragmentIndex = 2;
			break;
		case 3:
			my_image.setImageResource(R.drawable.index4_pre);
			my_text.setTextColor(green);
			// 如果fg4为空，则创建一个并添加到界面上
			if (fg4 == null) {
				fg4 = new Fragment4();
				transaction.add(com.BelneNia.vbase.R.id.content, fg4);
			} else {
				transaction.show(fg4);
				fg4.update();
			}
			FragmentIndex = 3;
			break;
		case 4:
			my_image_f5.setImageResource(R.drawable.index5_pre);
			my_text_f5.setTextColor(green);
			
			if (fg5 == null) {
				fg5 = new Fragment5();
				transaction.add(com.BelneNia.vbase.R.id.content, fg5);
			} else {
				transaction.show(fg5);
				fg5.getme();
			}
			FragmentIndex = 4;
			break;
		default:
			break;
		}

		// commit schedules the transaction, which is applied on a later main-thread pass rather
		// than before setChioceItem returns.
		transaction.commit();
	}

	// 隐藏所有fragment
	public void hideFragments(FragmentTransaction transaction) {
		if (fg1 != null)// 隐藏fg1
			transaction.hide(fg1);
		if (fg2 != null)// 隐藏fg2
			transaction.hide(fg2);
		if (fg3 != null) // 隐藏fg3
			transaction.hide(fg3);
		if (fg4 != null) // 隐藏fg4
			transaction.hide(fg4);
		if (fg5 != null) // 隐藏fg5
			transaction.hide(fg5);
	}

	/**
	 * 清除选择痕迹
	 */
	public void clearChioce() {
		nearby_image.setImageResource(R.drawable.index1_nor);
		// The background stays white for every tab, selected or not; setChioceItem only changes
		// the icon and the label colour.
		nearby_layout.setBackgroundColor(white);
		nearby_text.setTextColor(gray);

		community_image.setImageResource(R.drawable.index2_nor);
		community_layout.setBackgroundColor(white);
		community_text.setTextColor(gray);

		message_image.setImageResource(R.drawable.index3_nor);
		message_layout.setBackgroundColor(white);
		message_text.setTextColor(gray);

		my_image.setImageResource(R.drawable.index4_nor);
		my_layout.setBackgroundColor(white);
		my_text.setTextColor(gray);
		
		my_image_f5.setImageResource(R.drawable.index5_nor);
		my_f5.setBackgroundColor(white);
		my_text_f5.setTextColor(gray);

	}

	public interface MyOnTouchListener1 {
		public boolean onTouch(MotionEvent ev);
	}

	/**
	 * Each listener registered here sees every touch; its return value is ignored and super
	 * decides. Adding the same listener twice delivers each event twice, and remove takes out one
	 * entry.
	 */
	private ArrayList<MyOnTouchListener1> onTouchListeners = new ArrayList<MyOnTouchListener1>(10);


	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	 // Listeners run before super, so they see events even when a child view later consumes them.
	 for (MyOnTouchListener1 listener : onTouchListeners) {
	 listener.onTouch(ev);
	 }
	 return super.dispatchTouchEvent(ev);
	 }

	 public void registerMyOnTouchListener(MyOnTouchListener1 myOnTouchListener) {
	 onTouchListeners.add(myOnTouchListener);
	 }

	 public void unregisterMyOnTouchListener(MyOnTouchListener1 myOnTouchListener) {
	 onTouchListeners.remove(myOnTouchListener);
	 }
	// 获取购物车商品数量
	public void f_get_in_buycar() {
		// The request goes out only when CommonPost.first_step(this, false) returns true; bind6
		// handles the reply.
		if (CommonPost.first_step(this, false)) {
			HttpEngineMe.getInstance().f_get_in_buycar(CommonPost.genCallBack_not_page(bind6));
		}

	}

	private ICore_bind bind6 = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pck = (Packet) object;
			if (pck.isIsok()) {
				Map<String, Object> map = pck.to_obj();
				if (map != null) {
					CommonGetData getdata = new CommonGetData(map);
					float money = getdata.toFloat("money");
					int productCount = getdata.toInt("productCount");
					// For a productCount of 3 the badge reads "3" and is shown; for 0 it is
					// emptied and hidden.
					txt_numof.setText(productCount+"");
					if (productCount==0) {
						txt_numof.setText("");
						txt_numof.setVisibility(View.GONE);
					}else{
						txt_numof.setVisibility(View.VISIBLE);
					}

				}
			} else {
				// A failed packet goes to MainApp.showReturnError, and the badge keeps its last
				// state.
				MainApp.showReturnError(pck);
			}
		}
	};
	
	public void common_get_is_open() {
		if (CommonPost.first_step(this, false)) {
			HttpEngineMe.getInstance().common_get_is_open(CommonPost.genCallBack_not_page(bind7));
		}

	}
	private ICore_bind bind7 = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pck = (Packet) object;
			if (pck.isIsok()) {
				Map<String, Object> map = pck.to_obj();
				if (map != null) {
					CommonGetData getdata = new CommonGetData(map);
					int sclose = getdata.toInt("sclose");
					int close = getdata.toInt("close");
					String say = getdata.toStr("say");
					
					// sclose is checked first, so when both flags are 1 the admin-closed message
					// shows. Either flag opens the a_choose_area.html page, and close adds the say
					// text to its message.
					if (sclose==1) {
						MainApp.showCheckError("已被管理员关闭");
						goto_web("a_choose_area.html", "切换分仓");
					}else if (close==1) {
						goto_web("a_choose_area.html", "切换分仓");
						MainApp.showCheckError("暂时关闭:"+say);
					}
					
					
				}
			} else {
				MainApp.showReturnError(pck);
			}
		}
	};
	
	protected void goto_web(String url, String title) {
		Bundle bundle = new Bundle();
		Intent it = new Intent(this, CommonWeb.class);
		bundle.putString("url", url);
		bundle.putString("title", title);
		it.putExtras(bundle);
		startActivity(it);
		// The slide animation must be set right after startActivity to apply to this transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
	}
}
