/*
 * Sends a verification code by SMS or email, chosen by the shape of the account, and keeps the id
 * and type of the code it sent. After a successful reply, smsId holds the SMS or email id and
 * codeType is "S" or "E". AccountBindPresenter reads both to submit a code. Both values change
 * only on success, so a failed send keeps the earlier pair, and both are null before the first
 * success.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.model.SendEmailModel;
import com.dorrafen.quan.model.SendSmsModel;
import com.dorrafen.quan.api.UserApi;

import javax.inject.Inject;

/**
 * 验证码相关API请求
 */
public class VerificationPresenter {

  private Activity activity;
  private UserApi verificationApi;
  /**
   * "S" after an SMS and "E" after an email; null before any successful send.
   */
  private String codeType;
  /**
   * Holds email ids too, not only SMS ids; codeType tells which kind it is.
   */
  private String smsId;

  private VerificationCallback callback;

  @Inject
  public VerificationPresenter(Activity activity, UserApi verificationApi) {
    this.activity = activity;
    this.verificationApi = verificationApi;
  }

  private boolean isPhoneNumber(String account) {
    // Eleven characters starting with "1" and without "@"; the others are not checked to be digits.
    return account != null && account.startsWith("1") && account.length() == 11 && !isEmail(account);
  }

  /**
   * Any "@" is enough, so "a@" counts as an email; null and empty input are already refused in
   * sendCode.
   */
  private boolean isEmail(String account) {
    return account != null && account.contains("@");
  }

  public String getSmsId() {
    return smsId;
  }

  public void setCallback(VerificationCallback callback) {
    this.callback = callback;
  }

  /**
   * 发送手机或邮箱验证码<br>
   * 根据输入的帐号是手机号还是邮件地址确定发送哪种的验证码
   */
  public void sendCode(String account) {
    // A value with "@" is never a phone number, so "1234@567890" is sent as an email. An account
    // that is neither throws IllegalStateException.
    if (account == null || "".equals(account)) {
      throw new IllegalArgumentException("account 不能为空");
    }
    //手机号验证
    else if (isPhoneNumber(account)) {
      // The SMS request carries the account and the fixed app credentials; smsId is taken from the
      // reply only when ResponseDataUtils reports success.
      getVerificationApi().sendSms(account, "YOUR_APP_ID", "YOUR_APP_SECRET")
          .compose(ResponseTransformers.applyRequestHandling(getActivity()))
          .subscribe(new EmptySubscriber<ResponseData<SendSmsModel>>() {
            @Override
            public void onNext(ResponseData<SendSmsModel> sendSmsModelResponseData) {
              super.onNext(sendSmsModelResponseData);

              // In this method, a reply that is not a success changes nothing and does not call
              // onCodeSent.
              if (ResponseDataUtils.isSuccess(sendSmsModelResponseData)) {

                smsId = sendSmsModelResponseData.getData()
                                                .getSmsId();
                // Set together with smsId so that the pair always describes the same send.
                codeType = "S";

                if (getCallback() != null) {
                  getCallback().onCodeSent();
                }
              }
            }
          });
    }
    //邮箱验证
    else if (isEmail(account)) {
      getVerificationApi().sendEmail(account, "YOUR_APP_ID", "YOUR_APP_SECRET")
          .compose(ResponseTransformers.applyRequestHandling(getActivity()))
          .subscribe(new EmptySubscriber<ResponseData<SendEmailModel>>() {
            @Override
            public void onNext(ResponseData<SendEmailModel> sendEmailModelResponseData) {
              super.onNext(sendEmailModelResponseData);

              if (ResponseDataUtils.isSuccess(sendEmailModelResponseData)) {

                // The email id is stored in the same smsId field, so callers need codeType to tell
                // the two apart.
                smsId = sendEmailModelResponseData.getData()
                                                .getEmailId();
                codeType = "E";

                if (getCallback() != null) {
                  getCallback().onCodeSent();
                }
              }
            }
          });
    } else {
      throw new IllegalStateException("未知账号类型");
    }
  }

  public String getCodeType() {
    return codeType;
  }

  public Activity getActivity() {
    return activity;
  }

  public UserApi getVerificationApi() {
    return verificationApi;
  }

  /**
   * The listener is read when the reply arrives, so the one set at that moment is the one told.
   */
  public VerificationCallback getCallback() {
    return callback;
  }

  public interface VerificationCallback {
    void onCodeSent();
  }
}
