/*
 * Declares one data-binding hook that may throw JSONException.
 */
package com.BelneNia.engine;

import org.json.JSONException;

/**
 * <h3>统一的数据绑定</h3>
 */
public interface ICore_bind {
	public void core_bind(Object data) throws JSONException;
}
