/*
 * Checks for a network connection and handles the failure of a request described by a
 * RespondBuilder.
 */
package com.BelneNia.util;

import android.content.Context;

import com.BelneNia.UI.Update.NetWorkStatReceiver;
import com.BelneNia.engine.RespondBuilder;
import com.BelneNia.model.ExtraBean;
import com.BelneNia.model.Packet;

public class CommonUtil {

	public static boolean isNetworkConnected(Context context) {
		return NetWorkStatReceiver.isNetworkConnected(context);
	}

	/**
	 * 请求失败：关闭进度框，把失败包交给监听者
	 */
	public static void generateFailure(RespondBuilder builder) {
		// The system progress dialog is closed only when the builder asks for it. After that, any
		// listener receives the error packet from Packet.getError, and a null listener is skipped.
		if (builder.isCloseDialog()) {
			PromptManager.closeSystemProgressDialog();
		}
		if (builder.getListener() != null) {
			builder.getListener().onGetDataByServer(Packet.getError());
		}
	}

	public static ExtraBean generateExtra(String info, int code) {
		ExtraBean extra = new ExtraBean();
		extra.info = info;
		extra.code = code;
		return extra;
	}
}
