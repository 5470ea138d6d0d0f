/*
 * Handles the text reply of a list request: it reads the common fields of the JSON envelope into
 * an ExtraBean, builds a new instance of the builder's target class by reflection, fills it, and
 * hands it to the builder's callback. setBuilder must run before any reply arrives, because both
 * handlers read the builder. On failure, or when any parsing step throws, the callback receives a
 * fixed failure string instead of an object, so callbacks must check what type they got.
 */
package com.BelneNia.engine;

import com.BelneNia.model.ExtraBean;
import com.BelneNia.util.CommonUtil;
import com.BelneNia.util.Debug;
import com.BelneNia.util.ParseUtil;
import com.BelneNia.util.PromptManager;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ListRespondListener extends TextHttpResponseHandler {

	/**
	 * Source of the target and item classes, the request flags and the callback; it stays null
	 * until setBuilder is called.
	 */
	private RespondBuilder mBuilder;

	public void setBuilder(RespondBuilder builder) {
		mBuilder = builder;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Debug.Log("调用了onFailure方法");
		// 请求失败时同样关闭正在显示的进度条
		PromptManager.closeSystemProgressDialog();
		PromptManager.closeMyProgressDialog(false);
		if (mBuilder.getListener() != null) {
			mBuilder.getListener().onGetDataByServer("请求失败");
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		Debug.Log("服务器返回的链表数据是：" + responseString);
		try {
			// The target class needs a public no-arg constructor, setExtraBean(ExtraBean) and
			// setDatas(List). If one is missing, or a JSON key is missing, the reply is handled
			// as a failed request.
			Object object = mBuilder.getTargetClazz().newInstance();
			JSONObject json = new JSONObject(responseString);

			String info = json.getString("info");
			int code = json.getInt("code");
			JSONObject jData = json.getJSONObject("data");

			String result = jData.getString("result");
			ExtraBean extra = CommonUtil.generateExtra(info, code);

			extra.isPullDown = mBuilder.isPullDown();
			extra.requestCode = mBuilder.getRequestCode();
			extra.isClean = mBuilder.isClean();

			// goods is optional, and when it is absent the field keeps its default of 0; last
			// below is required and throws if missing.
			if (jData.has("goods")) {
				extra.goods = jData.getInt("goods");
			}

			extra.maxPage = jData.getInt("last");
			Method setExtra = mBuilder.getTargetClazz().getMethod("setExtraBean", ExtraBean.class);
			Method setDatas = mBuilder.getTargetClazz().getMethod("setDatas", List.class);
			// Only code 1 parses result into a list of the sub class; for any other code setDatas
			// is never invoked, so the object carries only the extra bean.
			if (code == 1) {
				List<?> subObject = ParseUtil.parseToList(result, mBuilder.getSubClazz());
				setDatas.invoke(object, subObject);
			}
			setExtra.invoke(object, extra);

			if (mBuilder.getListener() != null) {
				mBuilder.getListener().onGetDataByServer(object);
			}

			PromptManager.closeMyProgressDialog(true);
			PromptManager.closeSystemProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, headers, responseString, e);
		}

	}

}
