/*
 * Starts WeChat login and turns the returned Intent into callback calls. login creates the IWXAPI
 * once and keeps it, with the caller activity and request code, in static fields that
 * WechatLoginActivity reads. It then sends a SendAuth request with the userinfo scope. The caller
 * later forwards its onActivityResult arguments to handleResult, which reads the result, message
 * and code extras.
 */
package com.dorrafen.libs.wechatlogin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginHelper {

    /**
     * Each login call overwrites these fields, so only the most recent caller receives the result.
     */
    private static Activity activity;
    private static int requestCode;
    private static IWXAPI api;

    public static IWXAPI getApi() {
        return WechatLoginHelper.api;
    }

    public static Activity getActivity() {
        return WechatLoginHelper.activity;
    }

    public static int getRequestCode() {
        return WechatLoginHelper.requestCode;
    }

    public static void login(Activity activity, String appId) {
        // 201 is also the request code that handleResult checks for.
        login(activity, appId, 201);
    }

    public static void login(Activity activity, String appId, int requestCode) {
        // The api is created only once; later calls reuse it and ignore appId. A null appId with
        // no api yet ends in the IllegalStateException below.
        if (getApi() == null) {
            if (appId != null) {
                api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId);
            }
        }
        if (getApi() != null) {
            WechatLoginHelper.activity = activity;
            WechatLoginHelper.requestCode = requestCode;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";

            getApi().sendReq(req);
        } else {
            throw new IllegalStateException("wx api 必须被初始化!");
        }
    }

    /**
     * Does nothing for a null callback or for a request code other than 201. A non-OK resultCode
     * or null data reports a generic failure. Otherwise the result extra chooses between onSuccess
     * with the code and onFailure with the message.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data, LoginCallback callback) {
        if (callback != null) {
            if (201 == requestCode) {
                if (Activity.RESULT_OK == resultCode && data != null) {
                    boolean result = data.getBooleanExtra("result", false);
                    String message = data.getStringExtra("message");
                    if (!result) {
                        callback.onFailure(message);
                    } else {
                        String code = data.getStringExtra("code");
                        callback.onSuccess(code);
                    }
                } else {
                    callback.onFailure("其它原因");
                }
            }
        }
    }

    public interface LoginCallback {
        void onSuccess(String code);

        void onFailure(String message);
    }
}
