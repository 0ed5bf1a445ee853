package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (not served here). With no Alipay app or server to pay
 * through, every order answers unpaid: status 4000, "订单支付失败".
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns a fixed 4000 failure without opening Alipay, unlike the SDK, which pays and reports
     * the real status.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
