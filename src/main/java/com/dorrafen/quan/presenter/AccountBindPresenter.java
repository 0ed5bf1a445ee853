/*
 * Runs account binding in two steps: VerificationPresenter sends a code to the account, then
 * bindAccount submits the account, code and password. With that submission it sends the sms id and
 * code type that the verification step stored. On each sendCode call, the current BindCallback is
 * handed to VerificationPresenter, so one listener gets both onCodeSent and onBound. setCallback
 * must come before sendCode, or the verification step keeps the earlier listener.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.api.UserApi;

import javax.inject.Inject;

public class AccountBindPresenter {

  private Activity activity;
  private VerificationPresenter verificationPresenter;

  /**
   * One listener for both steps; it is passed on to VerificationPresenter only when sendCode runs.
   */
  private BindCallback callback;

  private UserApi bindApi;

  @Inject
  public AccountBindPresenter(Activity activity, VerificationPresenter verificationPresenter, UserApi bindApi) {
    this.activity = activity;
    this.verificationPresenter = verificationPresenter;
    this.bindApi = bindApi;
  }

  public Activity getActivity() {
    return activity;
  }

  public void setCallback(BindCallback callback) {
    this.callback = callback;
  }

  public void sendCode(String account) {
    verificationPresenter.setCallback(getCallback());
    verificationPresenter.sendCode(account);
  }

  //绑定账号
  public void bindAccount(String account, String code, String password) {
    String smsId = verificationPresenter.getSmsId();
    String codeType = verificationPresenter.getCodeType();

    // A null smsId means no code has been sent yet, so this call sends one instead of binding, and
    // the code and password given here are not used.
    if (smsId == null) {
      sendCode(account);
    } else {
      // The request uses the stored codeType ("S" or "E") and smsId from the last send, so the
      // code the user enters must come from that send.
      bindApi.forgetPassword(account, password, code, codeType, smsId)
             .compose(ResponseTransformers.applyRequestHandling(getActivity()))
             .subscribe(new EmptySubscriber<ResponseData<Object>>() {
               @Override
               public void onNext(ResponseData<Object> objectResponseData) {
                 super.onNext(objectResponseData);

                 // The callback is read when the reply arrives, so the listener set at that moment
                 // is the one told.
                 if (getCallback() != null) {
                   getCallback().onBound();
                 }
               }
             });
    }
  }

  public BindCallback getCallback() {
    return callback;
  }

  /**
   * Extends the verification callback so that one object can be passed to both presenters.
   */
  public interface BindCallback extends VerificationPresenter.VerificationCallback {
    void onBound();
  }

}
