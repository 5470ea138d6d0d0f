package com.BelneNia.dialog;

/**
 * <h3>dialog 接口类</h3>
 */
public interface DialogControl {
	/**
	 * <h3>显示进度框</h3>
	 * <p>功能描述:显示带有转圈的对话框同时可以设置内容<p>
	 */
	WaitDialog showWaitDialog(String text);
	/**
	 * <h3>显示进度框</h3>
	 * <p>功能描述:显示带有转圈的对话框<p>
	 */
	WaitDialog showWaitDialog();
	/**
	 * <h3>显示进度框</h3>
	 * <p>功能描述:显示带有转圈的对话框同时可以设置内容<p>
	 */
	WaitDialog showWaitDialog(int resid);
	/**
	 * <h3>关闭显示进度框</h3>
	 * <p>功能描述:关闭显示进度框<p>
	 */
	void hideWaitDialog();
}
