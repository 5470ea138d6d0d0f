/*
 * Sends a local image file as a multipart POST to the server's /upload path and passes the trimmed
 * plain-text reply to the caller's BaseUploadI. A missing file and a failed request are both
 * reported to the user through MainApp, so the callback runs only on success.
 */
package com.BelneNia.UI;

import com.DorreTor.MainApp;
import com.BelneNia.global.Global;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 上传图片：以 multipart 的 "file" 部分提交到服务器的 /upload，
 * 服务器回复保存后的文件名（纯文本），交给 BaseUploadI.onGetTitle
 */
public class BaseUpload {

	private static final int TIME_OUT = 1000 * 10;

	public static void uploadMethod(String path, final BaseUploadI back) {
		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MainApp.showCheckError("图片不存在");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The connect timeout and the response timeout are both 1000 * 10 = 10000 milliseconds.
		client.setConnectTimeout(TIME_OUT);
		client.setTimeout(TIME_OUT);
		client.post(Global.urlBase + "/upload", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				back.onGetTitle(responseString.trim());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				MainApp.showCheckError("图片上传失败");
			}
		});
	}
}
