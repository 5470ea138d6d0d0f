/*
 * Dialog fragment that asks whether to upgrade to a new version and attaches the caller's
 * listeners to the upgrade and cancel buttons. The listeners are stored by the three-argument show
 * before the fragment's view is created, and onCreateView then attaches them to the buttons.
 */
package com.BelneNia.UI.Update;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.belnenia.R;

/**
 * 版本更新提示框：升级 / 取消 两个按钮分别执行传入的监听
 */
public class VersionDialogFragment extends DialogFragment {

	private View.OnClickListener mUpgrade;
	private View.OnClickListener mCancel;

	public void show(FragmentManager manager, View.OnClickListener upgrade,
			View.OnClickListener cancel) {
		mUpgrade = upgrade;
		mCancel = cancel;
		show(manager, "VersionDialogFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature must be requested before content is added to the dialog's window, so
		// this runs before inflating.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.activity_signalertdialog, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("发现新版本");
		((TextView) view.findViewById(R.id.tv_description)).setText("是否现在升级？");
		Button btn_upgrade = (Button) view.findViewById(R.id.btn_upgrade);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_upgrade.setOnClickListener(mUpgrade);
		btn_cancel.setOnClickListener(mCancel);
		return view;
	}
}
