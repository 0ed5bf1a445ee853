/*
 * Receives the outcome passed to PayResultHelper.handleResult.
 */
package com.dorrafen.base.pay;

/**
 * 支付结果回调类
 */
public interface PayCallback {

	void onSuccess();
	
	void onFailure(String errorMsg);
	
}
