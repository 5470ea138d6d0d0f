package com.BelneNia.UI.Update;

/**
 * The implementer receives the check outcome as result and returns its own boolean.
 */
public interface UpdateResult {
	/**
	 * 检测升级完成以后回调主界面
	 * @param result
	 */
	public boolean isNeed(boolean result);
}
