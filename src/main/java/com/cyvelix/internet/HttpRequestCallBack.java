/*
 * Callbacks for an HTTP request's start, success and failure.
 */
package com.cyvelix.internet;

public interface HttpRequestCallBack {

	/**
	 * 请求开始
	 */
	void onStart();
	
	/**
	 * 请求成功
	 */
	void onSuccess(String status);

	/**
	 * 请求失败
	 */
	void onFailure(String msg);

}
