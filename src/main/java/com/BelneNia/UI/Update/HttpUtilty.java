package com.BelneNia.UI.Update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtilty {
	
	//链接超时时间
	private final int TIME_OUT_INTERVAL = 120000;

	//目标URL
	private String  mStringUrl;	

	//连接超时时间
	private int mReqTimeout;
	
	
	//请求超时时间
	private int mSoTimeout;
	
	
	//参数列表
	private List<NameValuePair> mParams;
	
	
	//构造函数
	public HttpUtilty(String url)  {  
		mStringUrl=url;
		mReqTimeout = TIME_OUT_INTERVAL;
		mSoTimeout = TIME_OUT_INTERVAL;
	} 
	
	
	//设置连接超时时间
	public void setConnectionTimeout(int timeout) {
		mReqTimeout = timeout;
	}
	
	//设置请求超时时间
	public void setSoTimeout(int timeout) {
		mSoTimeout = timeout;
	}
	
	//返回URL
	public String getUrl() {
		return mStringUrl;
	}
	
	//返回参数列表
	public List<NameValuePair> getRequestParams() {
		return mParams;
	}
	
	public HttpResponse postMethod(List<NameValuePair> params) throws Exception {
		
		HttpParams httpParams = new BasicHttpParams();		
		//Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParams, mReqTimeout);

		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParams, mSoTimeout);
		HttpPost httpPost = new HttpPost(mStringUrl);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
		httpPost.setEntity(entity);
	
		return httpClient.execute(httpPost);
	}

	
	
	public String getMethod() throws Exception {
		String result = null;
		HttpParams httpParams = new BasicHttpParams();				
		//Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParams, mReqTimeout);
					
		//Set the default socket timeout (SO_TIMEOUT) 
		//in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParams, mSoTimeout);
		
		HttpGet httpGet = new HttpGet(mStringUrl);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);   

		try {			
			HttpResponse response = httpClient.execute(httpGet);
			//判断是否请求成功
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {  
				throw new RuntimeException("Network Exception" + response.getStatusLine().getStatusCode());  
			}  
			StringBuffer sb = new StringBuffer();		
			
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));   
			String data = null;  
			while ((data = br.readLine()) != null) {  
				sb.append(data);  
			}  
			br.close();
			result = sb.toString();
		}
		catch (IOException e) {  
			throw new RuntimeException("Connection to the server timed out");
		}  
		finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
 

}
