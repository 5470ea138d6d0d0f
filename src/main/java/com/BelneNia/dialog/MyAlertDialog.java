/*
 * Shows a styled two-button dialog with a title and a message, inflated from dialog_alert. The
 * text constructor wires the views and the click handlers, and setListener then sets the button
 * labels and the callback that receives LEFT or RIGHT.
 */
package com.BelneNia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.BelneNia.vbase.R;

/**
 * <h3>封装的dialog</h3>
 * <p>功能描述:封装一个界面比较好看的对话框<p>
 */
public class MyAlertDialog extends Dialog {
	private TextView mTitle;
	private TextView mContent;
	private TextView mLeft;
	private TextView mRight;
	private OnSelectListener listener;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	
	public MyAlertDialog(Context context, String title, String content) {
		super(context, R.style.DialogStyle);
		View view = View.inflate(context, R.layout.dialog_alert, null);
		initView(view);
		this.setContentView(view);
		// An empty or null title or content leaves the layout's own text in place.
		if(!TextUtils.isEmpty(title)) mTitle.setText(title);
		if(!TextUtils.isEmpty(content)) mContent.setText(content);
		addListener();
	}
	private void addListener() {
		// With a listener set, a click only reports the button and does not dismiss, so the
		// listener must close the dialog itself. Without a listener, either button just dismisses.
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onSelect(MyAlertDialog.this, LEFT);
				} else {
					dismiss();
				}
			}

			
		});
		
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onSelect(MyAlertDialog.this, RIGHT);
				} else {
					dismiss();
				}
			}

			
		});
	}
	public void setListener(String left, String right, OnSelectListener listener) {
		this.listener = listener;
		mLeft.setText(left);
		mRight.setText(right);
	}
	
	private void initView(View view) {
		mTitle = (TextView) view.findViewById(R.id.title);
		mContent = (TextView) view.findViewById(R.id.content);
		mLeft = (TextView) view.findViewById(R.id.left);
		mRight = (TextView) view.findViewById(R.id.right);
	}
	public interface OnSelectListener {
		void onSelect(Dialog dialog, int postion);
	}
	/**
	 * This constructor and the next one skip inflation, so the view fields stay null and
	 * setListener would throw on such a dialog.
	 */
	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	protected MyAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
}
