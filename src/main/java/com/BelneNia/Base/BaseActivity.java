/*
 * Base activity that fixes a portrait, title-less window and registers itself with AppManager.
 * onCreate runs a fixed chain of overridable hooks: layout, common header views, ButterKnife
 * binding, then initView, initVariable, getBundle, setAttribute, addListener and loadData. It
 * shares one wait dialog, guarded by a visibility flag, and a TimerDeal that runs only between
 * onResume and onPause. On destroy it closes PromptManager dialogs, cancels HttpEngineMe requests
 * and unbinds views. It also opens CommonWeb pages and shows custom toasts.
 */
package com.BelneNia.Base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.DorreTor.AppManager;
import com.BelneNia.UI.CommonWeb;
import com.BelneNia.dialog.DialogControl;
import com.BelneNia.dialog.DialogHelper;
import com.BelneNia.dialog.WaitDialog;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICommonCallback;
import com.BelneNia.util.Itel;
import com.BelneNia.util.PromptManager;
import com.BelneNia.util.TimerDeal;
import com.example.belnenia.R;

/**
 * @description activity的基类
 */
public abstract class BaseActivity extends _baseActive implements ICommonCallback ,DialogControl
{
	/**
	 * service获取数据事件后的处理
	 */
	@Override
	public void onGetDataByServer(Object object) {
			
	}
	

	/**
	 * Opens the product page, for example proid "42" loads "detail.html?key=42" titled 商品明细.
	 */
	protected void goto_pro(String proid)
	{
		goto_web("detail.html?key="+proid, "商品明细");
	}

	/**
	 * Passes url and title to CommonWeb as extras under the keys "url" and "title", and slides the
	 * new screen in from the left.
	 */
	protected void goto_web(String url,String title) {
		Bundle bundle = new Bundle();
		Intent it = new Intent(this, CommonWeb.class);
		bundle.putString("url", url);
		bundle.putString("title", title);
		it.putExtras(bundle);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}	

	/**
	 * Resolves the string resource, then delegates to the String overload, which builds a fresh
	 * CommonToast on each call.
	 */
	public void showToast(int msgResid, int icon, int gravity) {
		showToast(getString(msgResid), icon, gravity);
	}
	
	public void showToast(String message, int icon, int gravity) {
		CommonToast toast = new CommonToast(this);
		toast.setMessage(message);
		toast.setMessageIc(icon);
		toast.setLayoutGravity(gravity);
		toast.show();
	}
	
	private WaitDialog _waitDialog;
	private boolean _isVisible;
	protected Bundle _bl;
	
	protected LayoutInflater mInflater;
	
	protected TextView txt_right;
	protected LinearLayout gobackarea;
	
	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(com.BelneNia.vbase.R.string.loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	/**
	 * Returns null and shows nothing until onCreate has finished, because _isVisible is set last
	 * there. Otherwise it reuses the cached dialog, creating it on first use, and updates its
	 * message before showing it.
	 */
	@Override
	public WaitDialog showWaitDialog(String message) {
		WaitDialog waitDialog = null;
		if (_isVisible) {
			if (_waitDialog == null) {
				_waitDialog = DialogHelper.getWaitDialog(this, message);
			}
			if (_waitDialog != null) {
				_waitDialog.setMessage(message);
				_waitDialog.show();
			}
			waitDialog = _waitDialog;
		}
		return waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		// Clearing _waitDialog after dismissing it makes the next showWaitDialog build a new
		// dialog.
		if (_isVisible && _waitDialog != null) {
			try {
				_waitDialog.dismiss();
				_waitDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void findCommonView()
	{
		gobackarea= (LinearLayout) findViewById(R.id.gobackarea);
		txt_right= (TextView) findViewById(R.id.txt_right);
	}
	
	/**
	 * Requires the layout to contain R.id.gobackarea, otherwise gobackarea is null here;
	 * subclasses without that view must override this. Tapping it finishes the screen with a
	 * slide-right animation.
	 */
	protected void addListener()
	{
		gobackarea.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
		});
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏，横屏为SCREEN_ORIENTATION_LANDSCAPE
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		_bl = savedInstanceState;
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
		findCommonView();
		if (getLayoutId() != 0)
			setContentView(getLayoutId());
		mInflater = getLayoutInflater();
		ButterKnife.bind(this);
		// Repeated after setContentView so gobackarea and txt_right are looked up in the layout
		// that was just set.
		findCommonView();
		initView(); // 初始化控件
		initVariable(); // 初始化其他变量
		getBundle();
		setAttribute(); // 设置控件属性
		addListener(); // 添加监听器
		loadData(); // 数据加载
		// Set only after all hooks have run, so the wait dialog can't be shown from inside them.
		_isVisible=true;
	}

	/**
	 * @param resId
	 * @return 获取一个view
	 */
	protected View inflateView(int resId)
	{
		return mInflater.inflate(resId, null);
	}
	
	/**
	 * @return 获取id
	 */
	protected int getLayoutId()
	{
		// Subclasses return their layout resource; 0 skips setContentView.
		return 0;
	}

	protected void pause(){};
	@Override
	protected void onResume()
	{
		super.onResume();
	     // Timer ticks reach onTimerDeal only while the screen is in the foreground; onPause stops
	     // it again.
	     startTimer();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		stopTimer();
		pause();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	
	protected void loadData()
	{
		
	}
	
	public void back(View view)
	{
		finish();
	}
	
    protected void initView()
    {
    	
    }
    
    protected void setAttribute()
    {
    	
    }
    
    protected void getBundle()
    {
    	
    }
    
    protected void initVariable()
    {
    	
    }
    
	@Override
	protected void onDestroy()
	{
		
		PromptManager.closeSystemProgressDialog();
		PromptManager.closeMyProgressDialog(false);
		// Cancels pending requests through the shared HttpEngineMe instance before the activity
		// goes away, so no response callback reaches this screen afterwards.
		HttpEngineMe.getInstance().cancelAllRequest(true);
		
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	//start timer-------------------------------------------------------
	TimerDeal timerDeal = new TimerDeal(new Itel() {

		// Forwards each tick to onTimerDeal, which subclasses override.
		@Override
		public void onTimer(Object object) {
			onTimerDeal(object);
		}
	}, setSpanSecond());

	public void startTimer()
	{
		timerDeal.start();
	}

	
	/**
	 * Read by the timerDeal field initializer while the base class is being constructed, so an
	 * override runs before the subclass's own fields are set and must return a constant.
	 */
	protected int setSpanSecond()
	{
		return 10;
	}
	public void stopTimer()
	{
		timerDeal.stop();
	}
	
	protected void onTimerDeal(Object object)
	{
		
	}
	//end timer-------------------------------------------------------
}
