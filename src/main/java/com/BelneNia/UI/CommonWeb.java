/*
 * Hosts a WebView that loads an asset page and exposes this activity to its JavaScript as "road".
 * Page scripts use it to read the stored user and depot, switch depot, log in or out, pay, open
 * pages and close windows. Each instance registers with CommonWebManager in initView and leaves it
 * in onDestroy. Asset links stay in the WebView, and other URLs go to outside apps. Photo upload
 * chains camera or gallery, the crop action into cropPath and BaseUpload, with this as the
 * callback.
 */
package com.BelneNia.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.DorreTor.CommonWebManager;
import com.DorreTor.MainApp;
import com.BelneNia.Base.BaseActivity;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.UI.Static.PayParamStep;
import com.BelneNia.UI.Static.PayParamStepWeixin;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;

import org.json.JSONException;

@SuppressLint("JavascriptInterface")
public class CommonWeb extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,BaseUploadI {
	/**
	 * Request codes told apart in onActivityResult; they must stay distinct.
	 */
	private final static int TAKE_PICTURE = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int SELECTIMG_SEARCH = 3;
    /**
     * Newest live instance; onDestroy clears it only while it still points at the one being
     * destroyed, so an older page closing leaves a newer one reachable.
     */
    public static CommonWeb mContext = null;
	private String PHOTO_FILE_NAME ="dddd.JPEG";
	private WebView webView;
	private String path = "";
	private Uri photoUri;
	protected TextView txt_right;
	/**
	 * Camera output file at the external storage root; takePhoto and the TAKE_PICTURE result must
	 * refer to the same file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
	/**
	 * Crop output that is uploaded when the crop result arrives; startPhotoZoom resets it to the
	 * same path.
	 */
	private String cropPath = FileUtils.SDPATH + "/temp4.png";
	/**
	 * Reply handler for the request sent by logout(); it drops the WebView session cookies, and
	 * createInstance has to run before getInstance.
	 */
	private ICore_bind bind1 = new ICore_bind() {
		@Override
		public void core_bind(Object obj) throws JSONException {
			CookieSyncManager.createInstance(MainApp.context()); //Create a singleton CookieSyncManager within a context
			CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
			cookieSyncManager.startSync(); //start the sync
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();//移除
		}
	};
	/**
	 * Reply handler for the photo post: a failed Packet shows the server error, while success
	 * shows a toast and reloads the page.
	 */
	private ICore_bind bind7 = new ICore_bind() {
		@Override
		public void core_bind(Object obj) throws JSONException {
			 Packet pack = (Packet) obj;
			 if (! pack.isIsok())
					MainApp.showReturnError(pack);
			 else {
				 MainApp.showCheckError("图片上传成功！");
				 webView.reload();
			 }
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_view;
	}
	
	protected void addListener2() {  //右上角按钮
		txt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
	}
	
	/**
	 * getLoadingLayoutProxy(false, true) selects only the end (pull-up) loading layout, so these
	 * labels apply to pulling up alone.
	 */
	private PullToRefreshWebView ini(int id, PullToRefreshBase.OnRefreshListener2 li) {
		PullToRefreshWebView mListView = (PullToRefreshWebView) findViewById(id);
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多!");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放加载");
		mListView.setOnRefreshListener(li);
		return mListView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}

	/**
	 * Expects the launching intent to carry "url", a path relative to the assets folder, and
	 * "title"; with no extras at all, b is null and this throws.
	 */
	@Override
	public void initView() {
		CommonWebManager.getInstance().add(this);
		mContext = this;
		txt_right = (TextView) findViewById(R.id.txt_right);
		txt_right.setText("刷新");
		txt_right.setVisibility(View.VISIBLE);
		addListener2();
		TextView top_title = (TextView) findViewById(R.id.top_title);
		webView = (WebView) findViewById(R.id.webView);
		set();
		Bundle b = getIntent().getExtras();
		String url = b.getString("url");
		String titled = b.getString("title");
		top_title.setText(titled);
		// set() ran before this first load, so JavaScript and the road interface are available as
		// soon as the page starts.
		webView.loadUrl("file:///android_asset/"+url);		
		webView.setWebViewClient(new WebViewClient() {
			// Asset URLs load in this WebView, and any other non-null URL goes to whatever app
			// handles ACTION_VIEW, with a missing handler swallowed; returning true always keeps
			// the WebView from navigating by itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith(ASSET_BASE)) {
					view.loadUrl(url);
				} else if (url != null) {
					try {
						CommonWeb.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.getMessage();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Must match the prefix initView uses in loadUrl, or in-app links would leave the WebView.
	 */
	private static final String ASSET_BASE = "file:///android_asset/";
	private static String DEPORT = "a_deport";
	private static String DEPORT_TITLE = "a_deport_title";

	/**
	 * Methods marked JavascriptInterface are callable from page scripts as road.name() and run on
	 * a WebView worker thread, not the UI thread.
	 */
	@JavascriptInterface
	public String road_getUser() {
		 return Global.GetUserId(MainApp.context());
	}
	@JavascriptInterface
	public String road_getIp() {
		 String deport = Global.GetData(MainApp.context(),DEPORT);
		 // An empty stored value means no depot was chosen, so a fixed built-in id is returned
		 // instead; the title below falls back the same way.
		 if (deport.length()==0)
			 deport="015a4530e985eccdb39d";
		 return deport;
	}
	@JavascriptInterface
	public String road_getTitle() {
		 String title = Global.GetData(MainApp.context(),DEPORT_TITLE);
		 if (title.length()==0)
			 title="默认分仓";
		 return title;
	}
	@JavascriptInterface
	public void choose_area(String deport, String title) {
		Global.SaveData(MainApp.context(), DEPORT, deport);
		Global.SaveData(MainApp.context(), DEPORT_TITLE, title);
		HttpEngineMe.getInstance().refresh_deport();
		PayParamStep.getInstance().refresh_me();
		PayParamStepWeixin.getInstance().refresh_me();
		// MainActivity is updated through runOnUiThread because this method arrives on a WebView
		// worker thread.
		MainActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.getInstance().resume_on_change_deport();
			}
		});
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void set() {
		// JavaScript must be on and "road" registered before any page loads; window.open is also
		// allowed without a user gesture.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "road");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}
	@JavascriptInterface
	public void goto_buy() {
		// Closes this page and every page registered with CommonWebManager, then stores tab index
		// 3 in MainActivity.set_goto_which_tab.
		finish();
		CommonWebManager.getInstance().closeAll();
		MainActivity.getInstance().set_goto_which_tab = 3;
	}
	@JavascriptInterface
	public void goto_first() {
		finish();
	}
	@JavascriptInterface
	public void goto_index() {
		MainActivity.getInstance().set_goto_which_tab = 0;
		finish();
	}
	@JavascriptInterface
	public void goto_order() {
		finish();
		goto_web("myorder.html?key=ing", "进行中的订单");
	}

	@JavascriptInterface
	public void call(String phone) {
		// ACTION_CALL dials at once instead of opening the dialer, and throws SecurityException if
		// CALL_PHONE has not been granted.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phone));
		startActivity(phoneIntent);
	}
	@JavascriptInterface
	public void openwin(String url,String title) {
		goto_web(url, title);
	}
	@JavascriptInterface
	public void openwin_close(String url,String title) {
		goto_web(url, title);
		finish();
	}
	@JavascriptInterface
	public void logined(String cId) {
		Global.SaveData(getApplicationContext(), "userId", cId);
		HttpEngineMe.getInstance().refreshUser();
		finish();
		CommonWebManager.getInstance().closeAll();
	}
	@JavascriptInterface
	public void goto_login() {
		finish();
		goto_web("login.html", "用户登录");
	}
	@JavascriptInterface
	public void goto_login_notclose() {
		goto_web("login.html", "用户登录");
	}
	@JavascriptInterface
	public void opensay() {
		finish();
		CommonWebManager.getInstance().closeAll();
		goto_web("evaluate_his.html", "评价中心");
	}
	@JavascriptInterface
	public void goto_pay() {
		finish();
		SettlementActivity.getInstance().is_back = 1;
	}
	@JavascriptInterface
	public void closeme() {
		finish();
	}
	@JavascriptInterface
	public void closeme2() {
		CommonWebManager.getInstance().closeAll();
		goto_web("myorder.html?key=both", "我的订单");
	}
	@JavascriptInterface
	public void chong(String money,String kind,String order_id) {
		if (kind.equals("支付宝")) {
			Intent intent = new Intent(this, PayDemoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("money", money);
			bundle.putString("order_id", order_id);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	    if (kind.equals("微信")) {
		    WeiXinPay one = new WeiXinPay(this);
		    one.pay(Float.parseFloat(money), order_id);
	    }
	    if (kind.equals("银联")) {
	    	MainApp.showCheckError("暂未实现，请选择其他充值方式!");;
	    }
	}
	@JavascriptInterface
	public void goto_say(String order_id) {
		goto_web("evaluate.html?" + order_id, "评价晒单");
	}
	
	public void showcontacts() {
		// The JSON sits between single quotes in a javascript: URL calling the page's show
		// function, so it must contain no single quote.
		String json = "[{\"name\":\"demo\", \"amount\":\"9999999\", \"phone\":\"10000000000\"}]";
		webView.loadUrl("javascript:show('"+json+"')");
	}

	@JavascriptInterface
	public void exit() {
		Global.ClearUser(this);
		logout();
		HttpEngineMe.getInstance().refreshUser();
		clearCookies(CommonWeb.this);
		finish();
		MainActivity.getInstance().set_goto_which_tab = 0;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * removeAllCookie removes both session and persistent cookies; createInstance must come before
	 * CookieManager use on older API levels.
	 */
	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context); //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();  
	}
	private void logout2() {
		HttpEngineMe.getInstance().exit();
	}
	
	private void logout() {
		// The request is sent only when CommonPost.first_step approves; its reply goes to bind1.
		if (CommonPost.first_step(MainApp.context(), false)) {
			HttpEngineMe.getInstance().logout_app_front(
					CommonPost.genCallBack_not_page(bind1));
		}
	}
	
	@JavascriptInterface
	public void set_photo() {
		  PopupWindowAddPicture mPop = new PopupWindowAddPicture(getWindow());
		  mPop.initAddPicturePopuptWindow(this, getWindow().getDecorView());
	  }
	
	/**
	 * Requests storage and camera permissions together under code 1 if either write storage or
	 * camera is missing; otherwise the photo is taken at once.
	 */
	public void photo() {
		if (ContextCompat.checkSelfPermission(CommonWeb.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(CommonWeb.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(CommonWeb.this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
					1);
		} else {
			takePhoto();  //去拍照
		}
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case 1:
				// An empty result array means the request was cancelled, so granted starts false;
				// otherwise every result must be granted, e.g. [granted, denied, granted] gives
				// false and the toast.
				boolean granted = grantResults.length > 0;
				for (int result : grantResults)
					granted &= result == PackageManager.PERMISSION_GRANTED;
				if (granted) {
					takePhoto(); //说明我们向系统申请了权限，去拍照
				} else {
					Toast.makeText(CommonWeb.this, "CAMERA PERMISSION DENIED", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	public void takePhoto() {
		if (hasSdcard()) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File tempFiledir = Environment.getExternalStorageDirectory();

            /*
              我们进入前首先判断SD卡中是否有这个文件夹，没有――马上创建一个。
              因为系统不会为我们自动创建这个dir文件夹，
              这样拍摄完照片之后将图片数据写入到一个不存在的dir文件夹中，
              图片的的数据会丢失，可却没有任何提示。
             */
			if (!tempFiledir.exists()) {
				tempFiledir.mkdirs();
			}

			tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);

			Uri contentUri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
				} catch (Exception e) {
					e.getMessage();
				}
				intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} else {
				contentUri = Uri.fromFile(tempFile);
			}
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
			//此处的 TAKE_PICTURE 是常量  其值为 0
			startActivityForResult(intentFromCapture, TAKE_PICTURE);
		}
	}
	private boolean hasSdcard() {
		 String state = Environment.getExternalStorageState();
		 if ( state.equals(Environment.MEDIA_MOUNTED)) return true;  //判断卡是否存在
		 return false;
	}	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	   // Each branch acts only on RESULT_OK; other request codes are ignored.
	   switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					Uri contentUri = null;
					// The URI for tempFile is rebuilt the same way takePhoto built it, instead of
					// being read from data.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						contentUri = FileProvider.getUriForFile( this, getPackageName() + ".fileprovider", tempFile);
					} else {
						contentUri = Uri.fromFile(tempFile);
					}
					 startPhotoZoom(contentUri);//自己写的裁剪
				}
				break;
			 case RESULT_LOAD_IMAGE:
				 // A gallery pick returns the chosen image's URI in data, which goes straight to
				 // cropping.
				 if (resultCode == RESULT_OK && null != data) {
					    Uri selectedImage = data.getData();
					    if (selectedImage !=null) {
					    	startPhotoZoom(selectedImage);
					    }
				 }
				break;
			case CUT_PHOTO_REQUEST_CODE:
				  // The crop has written its result to cropPath; that file is uploaded, with this
				  // passed as the BaseUploadI callback.
				  if(resultCode == RESULT_OK && data != null){ //裁剪成功
						 Bimp.getLoacalBitmap(cropPath);
						 BaseUpload.uploadMethod(cropPath,this);		 
					 }
		    break;
	   }				   
	}
	/**
	 * Requests a square 1:1 crop scaled to 480 by 480, written to imageUri; with return-data false
	 * the image is read from that file, not from the result intent. A failure to start, such as no
	 * activity for the action, shows as a toast.
	 */
	private void startPhotoZoom(Uri uri) {
		try {
			cropPath = FileUtils.SDPATH+ "/temp4.png";
			Uri imageUri = Uri.fromFile(FileUtils.createFile("/temp4.png"));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra("output", imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false); //若为false则表示不返回数据
			// From API 24 the source may be a content URI, which the crop app can read only with
			// this grant.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
			Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonWebManager.getInstance().remove(this);
		if (mContext == this) mContext = null;
	}

		private void UserPhotoPost(String photo) {
			if ( CommonPost.first_step(this, false) ) 
				HttpEngineMe.getInstance().F_user_photo(CommonPost.genCallBack_not_page(bind7), photo);
		}

		/**
		 * BaseUploadI callback: the received string is posted as the user photo, and bind7 handles
		 * the reply.
		 */
		@Override
		public void onGetTitle(String title) {
			UserPhotoPost(title);
			
		}
}
