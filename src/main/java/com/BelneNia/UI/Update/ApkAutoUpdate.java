/*
 * Checks a server for a newer app version and, on request, downloads the new APK and opens the
 * installer. checkForUpdate compares the server version with the installed versionName and reports
 * through UpdateResult.isNeed. goUpdate looks the version up again, which also fills updateUrl,
 * then GetLatestApp downloads that URL into the external download folder behind a progress dialog.
 * After a successful download and a ten-second delay, installApk opens the installer only when the
 * file's package name and signatures match the running app.
 */
package com.BelneNia.UI.Update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class ApkAutoUpdate {

	
	private UpdateResult _need = null;

	
	
	public ApkAutoUpdate(UpdateResult need)
	{
		_need =need;
	}	
	
	private String checkUrl;

	
	private String updateUrl;


	private String newVersion;



	private Context _context;
	
	
	//检测是否需要更新
	public void checkForUpdate( Context context ) {
		_context=context;
		new CheckAppUpdateTask(context).execute();

	}

	//需要更新
	public void goUpdate(Context context )
	{
		_context=context;
		new DoAppUpdateTask(context).execute();
	}

	//获取服务器版本号
	private String getLatestVerInfo(Context context) {
	    // Parses the serverList.plist asset as JSON, stores its two URLs in checkUrl and
	    // updateUrl, then GETs the check URL and returns the reply's version field. Any failure,
	    // including exceptions thrown by HttpUtilty, ends in null, which callers treat as no
	    // answer.
	    try {
	    	InputStream is = context.getResources().getAssets().open("serverList.plist");  
	        int size = is.available();    
	        byte[] buffer = new byte[size];    
	        is.read(buffer);    
	        is.close();
	        JSONObject config=JSONObject.parseObject(new String(buffer, "UTF-8"));    
	    	
	    	checkUrl = config.getString("checkUpdateAppUrl");
	    	updateUrl = config.getString("updateAppUrl");
	    	
	        HttpUtilty http = new HttpUtilty(checkUrl);
			String mresult = http.getMethod();
			if(mresult!=null){
				 return JSONObject.parseObject(mresult).getString("version");
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }	   
	    return null;
	}

 

	//检测更新
	public class  CheckAppUpdateTask extends AsyncTask<Void,Integer,String>{

		private Context mContext;

		public  CheckAppUpdateTask(Context context) {
			mContext=context;
		}

		@Override
		protected String doInBackground(Void... params) {
			String version = null;
			try {
				version = getLatestVerInfo(mContext);
			} catch (Exception e) {
			}
			
			return version;
		}

		/**
		 * Compares dot-separated parts as integers from the left, and the first differing part
		 * decides. Example: local 1.2.9 against server 1.10.0 gives 2 < 10, so true, where a text
		 * comparison would say the opposite. A longer local version with equal leading parts, such
		 * as 1.0.1 against 1.0, counts as not older. Every part must parse as an int, or
		 * Integer.parseInt throws.
		 */
		private boolean needUpdate(String localVersion,String remoteVersion){
			String[] locals=localVersion.split("\\.");
			String[] remotes=remoteVersion.split("\\.");
			for(int i=0;i<locals.length&&i<remotes.length;i++){
				int local=Integer.parseInt(locals[i]);
				int remote=Integer.parseInt(remotes[i]);
				if(local<remote)
					return true;
				if(local>remote)
					return false;
			}
			// Equal so far: a further non-zero part on the server's side (1.0 → 1.0.1) is newer.
			for(int i=locals.length;i<remotes.length;i++)
				if(Integer.parseInt(remotes[i])>0)
					return true;

			return false;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; when no version was fetched, the listener is not called at
			// all.
			if(result!=null){
				String localVersion=getAppVersionName(_context);
				//获取到新的版本号
				newVersion=result;
				if(needUpdate(localVersion,newVersion)){
					//需要更新
					_need.isNeed(true);
				}
				else
					_need.isNeed(false);
			}
			super.onPostExecute(result);
		}		

		 /**
		  * Returns the installed versionName, or an empty string when it is missing or the lookup
		  * fails.
		  */
		 public String getAppVersionName(Context context) {
		        String versionName = "";
		        try {
		            // ---get the package info---
		            PackageManager pm = context.getPackageManager();
		            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		            versionName = pi.versionName;
		            if (versionName == null || versionName.length() <= 0) {
		                return "";
		            }
		        } catch (Exception e) {}
		        return versionName;
		}
	}




	/**
	 * Requires mAppFile to have been set by a finished download. Returns quietly if the file is
	 * gone, and deletes it when the signature check fails, so a mismatched package never reaches
	 * the installer.
	 */
	private void installApk(Context c){   
		if (!mAppFile.exists())   
			return;  
		if (!hasSameSignature(c, mAppFile)) {
			mAppFile.delete();
			return;
		}

		Intent intent = new Intent();   
		//执行动作 
		
		    
		
		
		
		
		intent.setAction(Intent.ACTION_VIEW);    
		
	    //执行的数据类型    
		
		intent.setDataAndType(Uri.fromFile(mAppFile),   "application/vnd.android.package-archive");    
		
		// NEW_TASK is needed because the context passed in may not be an Activity, and starting an
		// activity from a non-Activity context requires this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);










		     
		
		c.startActivity(intent);    
		
	}

	/**
	 * True only when the archive parses, names this app's package, carries at least one signature,
	 * and has a signature array equal to the installed one element by element and in order; any
	 * exception yields false.
	 */
	private boolean hasSameSignature(Context c, File apk) {
		try {
			PackageManager pm = c.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !c.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	public class DoAppUpdateTask extends AsyncTask<Void,Integer,String>{

		private Context mContext;

		public DoAppUpdateTask(Context context) {
			mContext=context;
		}

		@Override
		protected String doInBackground(Void... params) {
			String version = null;
			try {
				version = getLatestVerInfo(mContext);
			} catch (Exception e) {
			}			
			return version;
		}




		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
				//获取到新的版本号
				newVersion=result;
				// The version lookup in doInBackground has just set updateUrl, which the download
				// takes as its first parameter.
				new GetLatestApp(mContext).execute(updateUrl, "v" + newVersion);
			}
			super.onPostExecute(result);
		}		
	}
	
	private File mAppFile;


	//download app
	
	
	public class GetLatestApp extends AsyncTask<String, Integer, Boolean> {  

		private String mErrorInfo; 
		 
		public GetLatestApp(Context c){
			mContext=c;
		}
		
		 private ProgressDialog mProgressDialog;   
		 private Context mContext;  
		 @Override   
		 protected void onPreExecute() {   
			super.onPreExecute();          
			mProgressDialog = new ProgressDialog(mContext);   
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
			mProgressDialog.setMessage("准备升级...");     
			mProgressDialog.show();
			
			
			// Cancelling the dialog calls cancel(true), which interrupts the task so that
			// onCancelled runs instead of onPostExecute.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);	
				}
			});
			
		 }   
		 
		 @Override    
		 protected void onProgressUpdate(Integer... values) {           
			mProgressDialog.setMessage("升级...");
			mProgressDialog.setProgress(values[0]);        
			super.onProgressUpdate(values); 
		 }   
		 
		 @Override   
		 protected Boolean doInBackground(String... params) {   
			 try {              
				 URL url = new URL(params[0]);        
				 try {         
					 HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					 connection.connect();                 
					 // The content length in bytes becomes the progress maximum, and progress
					 // below counts bytes written; it is -1 when the server sends no length.
					 int length = connection.getContentLength();           
				     mProgressDialog.setMax(length);
				     InputStream is = connection.getInputStream();                  
					 //保存到SD卡的download目录
					 String sdcard = Environment.getExternalStorageDirectory().getPath();                     
					 String path = sdcard + "/download";        
					
					
					 File filedir = new File(path);             
					 if ( !filedir.exists()) {                      
						if(!filedir.mkdirs()){  
						   mErrorInfo = "SD卡错误";          
						   return false;
						 }                 
					  }         
					  mAppFile = new File(path, "vegetable.apk");      
				      if (mAppFile.exists())               
 						mAppFile.delete();            
					  mAppFile.createNewFile(); 
					  FileOutputStream out = new FileOutputStream(mAppFile); 
					  byte[] buf = new byte[512]; 
					  int count = 0; 
					  int num; 
					  // Copies in 512-byte chunks until read returns -1, publishing the running
					  // byte total after each chunk; if every read fills the buffer, a 2000-byte
					  // file reports 512, 1024, 1536, 2000.
					  while ((num = is.read(buf)) > 0) 
					  {         
					    count += num;         
					    out.write(buf, 0, num);       
					    publishProgress(count);         
					  }     
					  is.close();             
					  out.close();         
				     } catch (IOException e) {              
					    mErrorInfo = "文件错误";              
					    return false;        
				     }         
				} catch (MalformedURLException e) {              
						mErrorInfo = "网络错误";              
						return false;         
				} catch (Exception e) {    
						mErrorInfo = "未知错误";              
						return false;   
				}         
				return true;     
			} 
			@Override    
			protected void onPostExecute(Boolean bSuccess) 
            {               
			   mProgressDialog.dismiss();    
			   // The install runs 10000 ms later on the thread that built this Handler, here the
			   // UI thread; on failure any partial file is removed.
			   if(bSuccess){             
				   				      

				   //延时后再安装
				   new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						   installApk(mContext);   
					}
					}, 10000);
				   
			   }   
			   else{                
				   if(mAppFile!=null&&mAppFile.exists()) 
					   mAppFile.delete();         
			   }  
		       super.onPostExecute(bSuccess); 
		     }      
		      
		     //停止执行停止下载   
		     @Override  
		     protected void onCancelled() {       
		    	 // Removes the partly written file before telling the user that the upgrade
		    	 // stopped.
		    	 if(mAppFile!=null&&mAppFile.exists())
		    	  	mAppFile.delete();
		          Toast.makeText(mContext, "升级终止", Toast.LENGTH_SHORT).show();   
		          super.onCancelled();     
		     }
	}
}
