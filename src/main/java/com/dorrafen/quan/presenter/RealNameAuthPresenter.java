/*
 * Runs the signed-in user's real-name and payout requests. Each method reads the user id and token
 * from UserHelper, sends its request through PayApi or UserHelper, composes it with the
 * activity-bound request handling, and on success reports to the listener given to setListener.
 * Input checks throw synchronously, before any request starts, so callers must be ready to catch
 * them. The listener is read when each response arrives, not when its request starts.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.util.UserHelper;

import java.math.BigDecimal;

import javax.inject.Inject;

/**
 * Handles real-name status, WeChat binding and withdrawal for the signed-in user.
 */
public class RealNameAuthPresenter {
    private Activity activity;
    private PayApi payApi;
    /**
     * May stay null; every callback site checks it before calling it.
     */
    private AuthListener listener;

    @Inject
    public RealNameAuthPresenter(Activity activity, PayApi payApi) {
        this.activity = activity;
        this.payApi = payApi;
    }

    /**
     * Fetches the auth record for the current user id through UserHelper; the result goes to
     * EmptySubscriber only.
     */
    public void loadAuthStatus() {
        String userid = UserHelper.getUserId();
        UserHelper
                .fetchUserAuth(userid)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
                    @Override
                    public void onNext(ResponseData<UserAuth> userAuthResponseData) {
                        super.onNext(userAuthResponseData);
                    }
                });
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void authorizeWechat(String code) {
        // A null or empty code is rejected here, so bindWechat is never called with it.
        if (code == null || "".equals(code)) {
            throw new IllegalArgumentException("非法微信授权 code ");
        }
        String userid = UserHelper.getUserId();
        String token = UserHelper.getToken();
        getPayApi().bindWechat(code, userid, token)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> objectResponseData) {
                        super.onNext(objectResponseData);
                        // Read again at delivery time, so clearing the listener before the
                        // response arrives drops the callback.
                        if (getListener() != null) {
                            getListener().onWechatAuthorized();
                        }
                    }
                });
    }

    public void withdraw(String amount, Integer bindid) {
        // The checks run in this order: empty amount, then UserHelper.isAuthorized, then the
        // cached auth record. Each one throws before any request is sent.
        if (amount == null || "".equals(amount)) {
            throw new IllegalArgumentException("非法金额");
        }
        if (!UserHelper.isAuthorized()) {
            throw new IllegalArgumentException("用户未实名");
        }

        // Scales the decimal amount by 100 into the whole number that wxPayBack takes. If the
        // product for "12.3" is 1230, fen.intValue() sends 1230. Any fraction left after scaling,
        // as from "0.005", is dropped by intValue().
        String totalAmount = MoneyUtils.multiplyDecimal(amount, "100");
        BigDecimal fen = new BigDecimal(totalAmount);


        UserAuth userAuth = UserHelper.getUserAuth();
        // Even after isAuthorized has passed, the cached record must hold the full auths to authId
        // chain, because the payee name sent with the payout is read from it. A missing link
        // throws IllegalStateException rather than the IllegalArgumentException above.
        if (userAuth == null || userAuth.getAuths() == null || userAuth.getAuths().getAuthId() == null) {
            throw new IllegalStateException("用户未实名");
        }
        String name = userAuth.getAuths().getAuthId().getUserName();
        String userid = UserHelper.getUserId();
        String token = UserHelper.getToken();

        // bindid is passed through without a check and may be null.
        getPayApi().wxPayBack(userid, fen.intValue(), bindid, name, token)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> objectResponseData) {
                        super.onNext(objectResponseData);

                        if (getListener() != null) {
                            getListener().onWithdrawSuccess();
                        }
                    }
                });
    }


    public Activity getActivity() {
        return activity;
    }

    public PayApi getPayApi() {
        return payApi;
    }

    public AuthListener getListener() {
        return listener;
    }

    /**
     * Each callback fires only from the onNext of its own request, after EmptySubscriber has
     * handled the response.
     */
    public interface AuthListener {
        void onWechatAuthorized();

        void onWithdrawSuccess();
    }
}
