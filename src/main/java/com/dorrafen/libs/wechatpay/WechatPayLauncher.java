/*
 * Parses a JSON payment payload and starts the app's payment entry activity with it. pay reads
 * eight string fields and copies each into an extra under the key WechatPayActivity reads. It then
 * starts the activity named after the caller's package plus .wxapi.WXPayEntryActivity, for a
 * result. A missing field makes getString throw JSONException before any activity starts.
 */
package com.dorrafen.libs.wechatpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatPayLauncher {

    private WechatPayLauncher() {
    }

    public static void pay(Activity activity, String resultInfo) throws JSONException {
        // 102 is the default request code the caller later sees in onActivityResult.
        pay(activity, resultInfo, 102);
    }

    public static void pay(Activity activity, String resultInfo, int requestCode) throws JSONException {
        JSONObject obj = new JSONObject(resultInfo);
        String appId = obj.getString("appId");
        String partnerId = obj.getString("partnerId");
        String prepayId = obj.getString("prepayId");
        String nonceStr = obj.getString("nonceStr");
        String timeStamp = obj.getString("timeStamp");
        String packageValue = obj.getString("packageValue");
        String sign = obj.getString("sign");
        String extData = obj.getString("extData");

        Intent intent = new Intent();
        intent.putExtra("appId", appId);
        intent.putExtra("partnerId", partnerId);
        intent.putExtra("prepayId", prepayId);
        intent.putExtra("nonceStr", nonceStr);
        intent.putExtra("timeStamp", timeStamp);
        intent.putExtra("packageValue", packageValue);
        intent.putExtra("sign", sign);
        intent.putExtra("extData", extData);

        // The component is built from the caller's package name, so the app must declare an
        // activity with exactly this class name or startActivityForResult fails.
        intent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXPayEntryActivity"));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断微信是否支持支付功能
     */
    public static boolean isWxPaySupported(Context context, String appId) {
        // Creates a separate IWXAPI just for this check and compares the installed WeChat's
        // supported API level with the minimum that payment needs.
        return WXAPIFactory.createWXAPI(context, appId).getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

}
