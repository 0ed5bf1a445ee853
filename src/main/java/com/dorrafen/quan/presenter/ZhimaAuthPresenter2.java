/*
 * Fetches the current user's auth record, then queries the Zhima score with the openid found in
 * it, and passes the result to a ZhimaAuthCallback. The two requests are chained with flatMap, so
 * the score query starts only after the auth record arrives and passes its checks. Any exception
 * thrown inside the chain becomes an error for the subscriber, so onAuthResult is not called in
 * that case.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 诚信认证业务 2
 */
public class ZhimaAuthPresenter2 {

  private Activity activity;
  private ZhimaAuthCallback callback;

  private AuthApi authApi;

  @Inject
  public ZhimaAuthPresenter2(Activity activity, AuthApi authApi) {
    this.activity = activity;
    this.authApi = authApi;
  }

  //查询芝麻授权结果
  public void startZhimaAuth() {
    // The user id is read at call time; the token is read later, inside the flatMap step.
    UserHelper.fetchUserAuthCached(UserHelper.getUserId(), true)
              .flatMap(new Func1<ResponseData<UserAuth>,
                  Observable<ResponseData<ZhimaAuthResult>>>() {
                @Override
                public Observable<ResponseData<ZhimaAuthResult>> call(
                    ResponseData<UserAuth> userAuthResponseData) {

                  // The fetched reply is checked here, but the auth data is then read back from
                  // UserHelper.getUserAuth rather than from this reply.
                  ResponseDataUtils.checkResponse(userAuthResponseData);

                  UserAuth userAuth = UserHelper.getUserAuth();
                  // Each level of the nested auth object is checked so that a missing Zhima entry
                  // fails with this message rather than a NullPointerException.
                  if (userAuth == null || userAuth.getAuths() == null ||
                      userAuth.getAuths()
                              .getAuthZhima() == null) {
                    throw new IllegalStateException("芝麻授权失败");
                  }

                  String openid = userAuth.getAuths()
                                          .getAuthZhima()
                                          .getOpenid();
                  String userId = UserHelper.getUserId();
                  String token = UserHelper.getToken();

                  // The score query uses the openid plus the user id and token read at this
                  // moment.
                  return getAuthApi().queryZhimaScore(openid, userId, token);
                }
              })
              .compose(ResponseTransformers.applyRequestHandling(getActivity()))
              .subscribe(new EmptySubscriber<ResponseData<ZhimaAuthResult>>() {
                @Override
                public void onNext(ResponseData<ZhimaAuthResult> authResultResponseData) {
                  super.onNext(authResultResponseData);

                  // The callback is read when the reply arrives, so setCallback may follow
                  // startZhimaAuth as long as it runs before the reply.
                  if (getCallback() != null) {
                    getCallback().onAuthResult(authResultResponseData.getData());
                  }
                }
              });
  }

  public Activity getActivity() {
    return activity;
  }

  public AuthApi getAuthApi() {
    return authApi;
  }

  public void setCallback(ZhimaAuthCallback callback) {
    this.callback = callback;
  }

  public ZhimaAuthCallback getCallback() {
    return callback;
  }

  public interface ZhimaAuthCallback {
    void onAuthResult(ZhimaAuthResult zhimaAuthResult);
  }

}
