/*
 * Sends the app's requests to the server through one static AsyncHttpClient shared by every engine
 * instance. Most calls go through getParam, which wraps the fields in a JSON string posted as
 * loadinfo, and then through post, which hands the reply to a DefaultRespondListener that calls
 * the given ICommonCallback. initHttpClient must run before getUrl, post or GetRandPic, because
 * those use the client without a null check. The user id, business id and a_deport fields are read
 * at each getParam call, so changing them affects only later requests.
 */
package com.BelneNia.engine;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.BelneNia.global.Global;
import com.BelneNia.model.Config;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * <h3>网络引擎类</h3>
 * <p>
 * 功能描述:处理和服务器交互相关的操作
 * <p>
 */
public class HttpEngine implements Config {
	/**
	 * <h3>默认超时时间</h3> <p>功能描述:这里是10秒<p>
	 */
	private static final int TIME_OUT = 1000 * 10;
	/**
	 * Fallback value returned by getA_deport when no a_deport has been set.
	 */
	private final String CONST_DEPORT = "015a4530e985eccdb39d";
	private String a_deport;
	private String userid;
	private String users_id;
	
	/**
	 * Static, so building a new client in any instance replaces it for all of them, and the cancel
	 * methods then reach only requests made on the current client.
	 */
	private static AsyncHttpClient mClient;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	protected String getUserId() {
		return userid;
	}

	public String getA_deport() {
		// A null or empty a_deport, for example one that was never stored, falls back to the
		// constant.
		if (a_deport == null || a_deport.length() == 0) {
			return CONST_DEPORT;
		}
		return a_deport;
	}

	public void setA_deport(String a_deport) {
		this.a_deport = a_deport;
	}

	/**
	 * <h3>发送GET请求</h3>
	 * <p>
	 * 功能描述:对指定地址发送GET请求,不处理返回结果
	 * <p>
	 */
	public void getUrl(String path) {
		mClient.get(path, null);
	}

	/**
	 * <h3>取消所有的http请求</h3>
	 * <p>
	 * 功能描述:取消所有的http请求
	 * <p>
	 */
	public void cancelAllRequest(boolean shouldCancel) {
		if (mClient != null) mClient.cancelAllRequests(shouldCancel);
		
	}
	
	/**
	 * <h3>取消指定的http请求</h3>
	 * <p>
	 * 功能描述:取消指定的http请求
	 * thisPage-when delete this page,the request will be cancel
	 * <p>
	 */
	public void cancelTheRequest(Context thisPage,boolean isCancel) {
		if(mClient!=null)
		mClient.cancelRequests(thisPage, isCancel);
	}
	
	protected void initHttpClient() {
		// 每个请求一个自己的 HttpContext（取不到的值从共享的取）：并发的请求共用一个时，
		// 一个请求会读到另一个请求已经释放的连接，以 "Connection has been shut down" 失败
		mClient = new AsyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType,
					ResponseHandlerInterface responseHandler, Context context) {
				return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest,
						contentType, responseHandler, context);
			}
		};
		// Both the connect timeout and the socket timeout are 10000 ms.
		mClient.setConnectTimeout(TIME_OUT);
		mClient.setTimeout(TIME_OUT);
	}

	public void updateUserInfo(Bundle b, ICommonCallback mListener) {
		
	}

	public void checkVersion(ICommonCallback mListener) {

	}

	public void getWechatUserInfo(ICommonCallback mListener, String... tmpParams) {
	}

	public void getTeasingDynamics(Bundle b, ICommonCallback mListener) {
	}

	public void getHotTeasingDynamics(Bundle b, ICommonCallback mListener) {
	}

	public void publishDynamic(Bundle b, ICommonCallback mListener,
			ProgressDialog uploadDialog) {
		
	}

	private void upload(final int progress, Bundle b, final ICommonCallback mListener, final ProgressDialog uploadDialog) {
		
	}

	public void publishDynamicSubmit(RequestParams pa, ICommonCallback mListener,
			ProgressDialog uploadDialog){
		
	}

	public void getMyComments(Bundle b, ICommonCallback mListener) {
		
	}

	public void addShare(int dynamicId, ICommonCallback mListener) {
		
	}
	
	//post共同提交方式 仅有command 两个属性
	public void postCommon(ICommonCallback mListener, String cn)
	{
		// An empty map means detail holds only the fixed fields that getParam adds.
		Map<String, Object> map = new HashMap<String, Object>();
		RequestParams params = getParam(cn, map);
		post(mListener, params);
	}
	
	//post共同提交方式 仅有command,page,pageCount 三个属性
	public void postCommonPage(ICommonCallback mListener, String cn)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// These are put in as strings, so the JSON carries "1" and "300", unlike the numeric page
		// values that other callers pass as ints.
		map.put("page", "1" );
		map.put("pageCount", "300");
		RequestParams params = getParam(cn, map);
		post(mListener, params);
	}
	
	//统一post封装
	protected void post(ICommonCallback mListener, RequestParams params){
		// A fresh handler and builder per call keep each reply tied to its own callback. The
		// builder sets only the listener.
		DefaultRespondListener mListens = new DefaultRespondListener();
		RespondBuilder builder = new RespondBuilder.Builder().setListener(mListener).create();
		mListens.setBuilder(builder);
		// Every post goes to the single URL constant taken from Config, and only the command
		// inside loadinfo tells the requests apart.
		mClient.post(URL, params, mListens);
	}
	
	//统一生成Requestparams 封装
	protected RequestParams getParam(String command, Map<String, Object> map_in)
	{
		RequestParams params = new RequestParams();
		if(map_in == null)
		{
			map_in = new HashMap<String, Object>();
		}
		// The caller's map is filled in place, and the fixed keys below overwrite any caller entry
		// that has the same name.
		Map<String, Object> map = map_in;
		Map<String, Object> par = new HashMap<String, Object>();
		map.put("FrmAPP", "1");
		map.put("userdevice","123");
		map.put("userloginid", getUserId());
		map.put("businessloginid", getUsers_id());
		map.put("a_deport", getA_deport());
		// For command "F_get_default" with an empty map, the result is loadinfo =
		// {"detail":{FrmAPP, userdevice, userloginid, businessloginid, a_deport},
		// "command":"F_get_default"}, with the key order left to HashMap.
		par.put("detail", map);
		par.put("command", command);
		Gson gson = new Gson();
		String s = gson.toJson(par);
		params.put("loadinfo", s);
		return params;
	}

	public void GetRandPic(final Ipic pic)
	{
		String url = Global.rand;
		String[] allowedTypes = new String[]{"image/png", "image/jpeg"}; 
		// Replies of any content type other than PNG or JPEG are rejected by this handler.
		mClient.get(url, new BinaryHttpResponseHandler(allowedTypes) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// The picture is saved to vcode.bmp at the external storage root, replacing any
				// earlier one, as JPEG at quality 100. It is then read back from that file for the
				// callback.
				String filePath = Environment.getExternalStorageDirectory()
						.getPath() + "/vcode.bmp";
				Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0,
						binaryData.length);
				File file = new File(filePath);
				Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
				try {
					if (file.exists())
						file.delete();
					file.createNewFile();
					OutputStream out = new FileOutputStream(file);
					bmp.compress(cf, 100, out);
					out.close();
					
					Bitmap bm = getLoacalBitmap(filePath);
					
					// bm is null if the file cannot be reopened.
					pic.onGetPic(bm);
					

				} catch (IOException e) {
					e.printStackTrace();
					pic.onGetPic(null);
				}
				
			}

			// On failure pic gets no picture.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
					Throwable error) {
				pic.onGetPic(null);
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
			}
			
		});
	}

	/**
	 * Returns null on an IOException, and BitmapFactory also yields null when the file cannot be
	 * decoded.
	 */
	private static Bitmap getLoacalBitmap(String url) {  
        try {  
            FileInputStream fis = new FileInputStream(url);  
            Bitmap bm = BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片
            fis.close();
            return bm;

        } catch (IOException e) {  
            e.printStackTrace();  
            return null;  
        }  
    }

	public String getUsers_id() {
		return users_id;
	}

	public void setUsers_id(String users_id) {
		this.users_id = users_id;
	}

	

}
