/*
 * Runs a WeChat Pay request and reports the outcome through PayResultHelper. WechatPayLauncher
 * starts it with the payment fields as string extras. onCreate sets cancel as the default result,
 * shows a spinner, copies the extras, builds the IWXAPI from appId, passes the intent to
 * handleIntent and sends a PayReq. A later intent goes through onNewIntent to handleIntent, which
 * calls onResp. A pay response of success, user cancel or common error sets the matching result
 * and finishes. A second onResume also finishes, keeping whatever result was last set.
 */
package com.dorrafen.libs.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrafen.base.pay.PayResultHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class WechatPayActivity extends Activity implements IWXAPIEventHandler {
    /**
     * getAndIncrement returns the previous count: the first onResume sees 0 and keeps the
     * activity, and any later one (1, 2, ...) finishes it with the result already set.
     */
    private AtomicInteger resumeCount = new AtomicInteger(0);

    /**
     * Static, so onNewIntent reuses it; each onCreate that has an appId replaces it with a new
     * instance.
     */
    private static IWXAPI api;

    /**
     * Each payment field is copied from the intent extra of the same name, stays null when that
     * extra is absent, and is passed unchanged into the PayReq.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;
    private String extData;


    /**
     * Rounds to the nearest pixel: 4dp at density 3.0 is 12.0 + 0.5 = 12.5, which the cast
     * truncates to 12.
     */
    private int dpToPx(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5F);
    }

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
        textView.setText("支付中...");
        linearLayout.addView(textView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        setContentView(linearLayout, layoutParams);

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. Codes other than OK, user cancel and ERR_COMM set
        // nothing and do not finish, so the cancel default from onCreate stays until a later
        // onResume closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayResultHelper.setSuccessResult(this);
                finish();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayResultHelper.setCancelResult(this);
                finish();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                PayResultHelper.setFailResult(this, "微信支付失败");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancel is set first so that any exit without a response, such as a second onResume,
        // reports cancel.
        PayResultHelper.setCancelResult(this);
        showLoading();
        if (getIntent() != null) {
            if (getIntent().hasExtra("appId")) {
                this.appId = getIntent().getStringExtra("appId");
            }
            if (getIntent().hasExtra("partnerId")) {
                this.partnerId = getIntent().getStringExtra("partnerId");
            }
            if (getIntent().hasExtra("prepayId")) {
                this.prepayId = getIntent().getStringExtra("prepayId");
            }
            if (getIntent().hasExtra("nonceStr")) {
                this.nonceStr = getIntent().getStringExtra("nonceStr");
            }
            if (getIntent().hasExtra("timeStamp")) {
                this.timeStamp = getIntent().getStringExtra("timeStamp");
            }
            if (getIntent().hasExtra("packageValue")) {
                this.packageValue = getIntent().getStringExtra("packageValue");
            }
            if (getIntent().hasExtra("sign")) {
                this.sign = getIntent().getStringExtra("sign");
            }
            if (getIntent().hasExtra("extData")) {
                this.extData = getIntent().getStringExtra("extData");
            }
        }
        // Without appId no new api is made. A static api left by an earlier instance may still
        // handle the intent, but no payment request is sent.
        if (appId != null) {
            api = WXAPIFactory.createWXAPI(this, appId);
        }
        if (api != null) {
            // Passes the launch intent to the SDK, so a response carried by it reaches onResp.
            api.handleIntent(getIntent(), this);
        }
        if (api != null && appId != null) {
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageValue;
            req.sign = sign;
            req.extData = extData;

            // A false return from sendReq replaces the cancel default with a failure result, and
            // the activity closes at once.
            boolean result = api.sendReq(req);

            if (!result) {
                PayResultHelper.setFailResult(this, "发起微信支付失败");
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; handleIntent then routes a WeChat response in the new
        // intent to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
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
