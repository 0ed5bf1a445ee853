/*
 * Receives the WeChat authorization result and hands it back to the activity that started login.
 * WechatLoginHelper.login stores the caller activity, the request code and the IWXAPI in static
 * fields, then sends a SendAuth request. When this activity opens, onCreate takes the shared api
 * and passes the intent to handleIntent, which calls onResp. onResp packs a result flag, a message
 * and, on success, the auth code into an Intent. It delivers that Intent straight to the caller's
 * onActivityResult by reflection, sets it as its own result and finishes.
 */
package com.dorrafen.libs.wechatlogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class WechatLoginActivity extends Activity implements IWXAPIEventHandler {

    /**
     * getAndIncrement returns the old value, so the first onResume sees 0 and keeps the activity
     * open, while every later resume sees 1 or more and finishes it.
     */
    private AtomicInteger resumeCount = new AtomicInteger(0);
    private IWXAPI api;


    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 4dp gives 11.0 + 0.5 = 11.5,
     * which the cast truncates to 11.
     */
    private int dpToPx(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Builds the spinner and caption in code, so no layout resource is needed; the column fills
     * the width and is centered vertically in the content frame.
     */
    private void showLoading() {
        LinearLayout linearLayout = new LinearLayout(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);

        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressBar.setLayoutParams(pParams);
        linearLayout.addView(progressBar);

        TextView textView = new TextView(this);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams.gravity = Gravity.CENTER_HORIZONTAL;
        tParams.topMargin = dpToPx(4);
        textView.setLayoutParams(tParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText("处理中...");
        linearLayout.addView(textView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        setContentView(linearLayout, layoutParams);

    }

    /**
     * Reflection is used because onActivityResult is protected. getDeclaredMethod searches only
     * the caller's own runtime class, so if that class does not declare onActivityResult the
     * lookup throws. The exception is only logged, and no result reaches the caller by this route.
     */
    private void invokeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method method = activity.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (Exception ex) {
            Log.w("WechatLoginActivity", ex.getMessage(), ex);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // With no login started in this process, the helper's activity is null; nothing is
        // reported and this method does not finish the activity.
        Activity activity = WechatLoginHelper.getActivity();
        if (activity != null) {
            int requestCode = WechatLoginHelper.getRequestCode();
            Intent data = new Intent();
            // Cancel and denial get their own messages, and any other non-OK code gets a generic
            // one. Only the ERR_OK branch casts to SendAuth.Resp to read the auth code.
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                data.putExtra("result", false);
                data.putExtra("message", "用户取消");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                data.putExtra("result", false);
                data.putExtra("message", "用户拒绝");
            } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                data.putExtra("result", false);
                data.putExtra("message", "其它原因");
            } else {
                data.putExtra("result", true);
                data.putExtra("message", "操作成功");
                data.putExtra("code", ((SendAuth.Resp) resp).code);
            }
            // resultCode is always RESULT_OK here, so success or failure is carried only by the
            // result extra, which WechatLoginHelper.handleResult reads.
            invokeOnActivityResult(activity, requestCode, Activity.RESULT_OK, data);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api comes from the helper's static field, so login must have run earlier in this
        // process; otherwise the activity closes at once.
        api = WechatLoginHelper.getApi();
        if (api != null) {
            showLoading();
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and the new intent is then handled the same way as in
        // onCreate.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = resumeCount.getAndIncrement();
        if (count > 0) {
            finish();
        }
    }
}
