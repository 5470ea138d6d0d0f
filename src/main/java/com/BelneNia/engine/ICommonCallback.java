package com.BelneNia.engine;

/**
 * <h3>网络回调</h3>
 * <p>功能描述:当客户端和服务器交互成功后会调用调用此接口<p>
 */
public interface ICommonCallback {
	/**
	 * <h3>服务器交互成功后调用</h3>
	 * <p>功能描述:调用后所有的数据都封装在packet中<p>
	 */
	public void onGetDataByServer(Object arg);
}
