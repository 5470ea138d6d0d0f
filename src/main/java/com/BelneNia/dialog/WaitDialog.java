/*
 * Progress dialog that uses the dialog_waiting style and whose text can be changed after creation
 * through setMessage.
 */
package com.BelneNia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.BelneNia.vbase.R;

/**
 * <h3>等待对话框</h3>
 * <p>功能描述:带转圈和文字的进度框（布局 dialog_wait）<p>
 */
public class WaitDialog extends Dialog {

	private TextView _messageTv;

	public WaitDialog(Context context) {
		super(context, R.style.dialog_waiting);
		View view = View.inflate(context, R.layout.dialog_wait, null);
		_messageTv = (TextView) view.findViewById(R.id.waiting_tv);
		setContentView(view);
		// Only touches outside the dialog are kept from closing it; cancelling with the back key
		// is not changed here.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		_messageTv.setText(message);
	}
}
