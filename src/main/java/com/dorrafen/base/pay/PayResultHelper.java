/*
 * Builds and reads pay-result Intents in which the outcome travels in the resultCode extra (10
 * success, 0 cancel, 12 failure), with a resultMessage text. The set methods always use RESULT_OK
 * as the activity result, so handleResult must branch on the extra, not on the activity result
 * code.
 */
package com.dorrafen.base.pay;

import android.app.Activity;
import android.content.Intent;

public class PayResultHelper {
	
	public static void setCancelResult(Activity activity){
		activity.setResult(Activity.RESULT_OK, createCancelResult());
	}
	
	public static void setFailResult(Activity activity,String resultMessage){
		activity.setResult(Activity.RESULT_OK, createFailResult(resultMessage));
	}

	/**
	 * 成功
	 */
	public static Intent createSuccessResult(){
		Intent result = new Intent();
		result.putExtra("resultCode", 10);
		result.putExtra("resultMessage", "支付成功");
		return result;
	}
	
	/**
	 * 取消
	 */
	public static Intent createCancelResult(){
		Intent result = new Intent();
		result.putExtra("resultCode", 0);
		result.putExtra("resultMessage", "取消支付");
		return result;
	}
	
	/**
	 * 失败
	 */
	public static Intent createFailResult(String errorMsg){
		Intent result = new Intent();
		result.putExtra("resultCode", 12);
		result.putExtra("resultMessage", errorMsg);
		return result;
	}
	
	public static void setSuccessResult(Activity activity){
		activity.setResult(Activity.RESULT_OK, createSuccessResult());
	}
	
	/**
	 * 处理支付结果
	 * @param payCallback 支付回调接口(空时不处理)
	 * @param requestCode 请求码(不为102时不处理)
	 * @param resultCode 结果码(不为{@link Activity#RESULT_OK}时不处理)
	 * @param data 支付结果
	 */
	public static void handleResult(PayCallback payCallback, int requestCode, int resultCode, Intent data) {
		if (payCallback != null && 102 == requestCode && Activity.RESULT_OK == resultCode) {
			if (data != null) {
				// A missing extra reads as -1. Every value other than 10, including cancel's 0,
				// goes to onFailure with the stored message. A null data Intent triggers no
				// callback.
				int payResultCode = data.getIntExtra("resultCode",-1);
				if(payResultCode == 10){// 支付成功
					payCallback.onSuccess();
				}else{// 支付失败或用户取消
					payCallback.onFailure(data.getStringExtra("resultMessage"));
				}
			}
		}
	}
	
}
