package com.BelneNia.engine;

import com.BelneNia.model.Packet;
import com.BelneNia.util.CommonUtil;
import com.BelneNia.util.Debug;
import com.BelneNia.util.PromptManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <h3>默认的服务器回调</h3>
 * <p>功能描述:处理默认的本地服务器返回的数据<p>
 */
public class DefaultRespondListener extends JsonHttpResponseHandler {

	static String TAG = DefaultRespondListener.class.getSimpleName();
	private RespondBuilder mBuilder;

	public void setBuilder(RespondBuilder mBuilder) {
		this.mBuilder = mBuilder;
	}

	  @Override
	    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	        Debug.Log("调用了onFailure方法");
	        // mBuilder must be set through setBuilder before the request starts. Both failure
	        // overloads hand it over.
	        CommonUtil.generateFailure(mBuilder);
	  }
	  
	  @Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		  CommonUtil.generateFailure(mBuilder);
		  Debug.Log("调用了onFailure方法");
	}

	/* (non-Javadoc)
	 * @see com.loopj.android.http.JsonHttpResponseHandler#onSuccess(int, org.apache.http.Header[], org.json.JSONObject)
	 */
	@Override
	public synchronized void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		Debug.Log("服务器返回的数据是：" + response.toString());
		// A reply that does not parse as a Packet is handed on as a failed request. Exceptions
		// from the listener are printed and swallowed. The super call below still runs.
		Packet packet = null;
		try {
			packet = new Packet(response);
			// The progress dialog is closed before the listener sees the packet, and only when the
			// builder asks for it.
			if(mBuilder.isCloseDialog()) PromptManager.closeSystemProgressDialog();
			if(mBuilder.getListener() != null) mBuilder.getListener().onGetDataByServer(packet);
			
		} catch (Exception e) {
			e.printStackTrace();
			if (packet == null) CommonUtil.generateFailure(mBuilder);
		}
		super.onSuccess(statusCode, headers, response);
	}

	
}
