/*
 * Builds a short toast from the view_base_toast layout with a text line and an optional icon. The
 * setters only store values, and show() inflates a fresh view and reads them at that moment, so
 * setters called after show() affect only the next show().
 */
package com.BelneNia.Base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BelneNia.vbase.R;

/**
 * 带图标的提示框（布局 view_base_toast），可设置显示位置
 */
public class CommonToast {

	private Context mContext;
	private String mMessage;
	private int mMessageIc;
	private int mGravity = Gravity.CENTER;

	public CommonToast(Context context) {
		mContext = context;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	/**
	 * 0 shows no icon.
	 */
	public void setMessageIc(int resId) {
		mMessageIc = resId;
	}

	public void setLayoutGravity(int gravity) {
		mGravity = gravity;
	}

	public void show() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_base_toast, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon_iv);
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		// A zero resource id hides the icon with GONE, so the text is laid out without the icon's
		// space.
		if (mMessageIc != 0) {
			icon.setImageResource(mMessageIc);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		title.setText(mMessage);
		Toast toast = new Toast(mContext);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(mGravity, 0, 0);
		toast.show();
	}
}
