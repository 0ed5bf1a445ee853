/*
 * Asks PayApi for account-recharge payments on the Alipay and WeChat channels and hands the
 * resulting order data to a PaymentCallback. Both paths share buildPayApply, which converts a yuan
 * amount to fen, fills a recharge request for the current user and signs it. The token is added
 * after signing. The Alipay path pulls an order string out of the reply, and the WeChat path
 * repacks reply fields into a JSON string. A bad reply throws IllegalStateException inside onNext.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.quan.model.PayApply;
import com.dorrafen.quan.model.PayApplyResult;
import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.util.PayUtil;
import com.dorrafen.quan.util.UserHelper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 支付各种api调用
 */
public class PaymentPresenter {

  private Activity activity;

  private PaymentCallback callback;
  private PayApi paymentApi;

  @Inject
  public PaymentPresenter(Activity activity, PayApi paymentApi) {
    this.activity = activity;
    this.paymentApi = paymentApi;
  }

  /**
   * Builds a signed recharge request that pays into the caller's own account: payer and payee are
   * both the current user, with no topic and no use of balance.
   */
  private PayApply buildPayApply(String money, String channel) {
    // Only null or empty input is refused here. For other amounts, the product of money and "100"
    // becomes fen through BigDecimal.intValue, which drops any fraction: "12.34" gives 1234, and
    // "0.005" gives 0.
    if (money == null || "".equals(money)) {
      throw new IllegalArgumentException("非法金额");
    }

    //单位换算，元->分
    int moneyInt = new BigDecimal(MoneyUtils.multiplyDecimal(money, "100")).intValue();

    String userId = UserHelper.getUserId();

    PayApply payApply = new PayApply();
    payApply.setAppId("YOUR_APP_ID");
    payApply.setChannel(channel);
    payApply.setTopicId(null);
    payApply.setTransaction_fee(moneyInt);
    payApply.setUse_balance(0);
    payApply.setTitle("账号充值");
    payApply.setPay_type_inapp(PayApply.PAY_TYPE_ZHCZ);
    payApply.setUserid(userId);
    payApply.setPayee_userid(userId);

    // The signature is computed after every field above is set, but before the pay methods add the
    // token, so the token is absent when PayUtil signs.
    String sign = PayUtil.signPayApply(payApply);
    payApply.setSign(sign);

    return payApply;
  }

  public Activity getActivity() {
    return activity;
  }

  public void setCallback(PaymentCallback callback) {
    this.callback = callback;
  }

  /**
   * 支付宝支付申请
   */
  public void payWithAlipay(String money) {

    PayApply payApply = buildPayApply(money, PayApply.PAY_CHANNEL_ALI);

    // Writes the same current user id that buildPayApply already set, then adds the token after
    // signing.
    payApply.setUserid(UserHelper.getUserId());
    payApply.setToken(UserHelper.getToken());

    getPaymentApi()
        .applyPay(payApply)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<PayApplyResult>>() {
          @Override
          public void onNext(ResponseData<PayApplyResult> payApplyResultResponseData) {
            super.onNext(payApplyResultResponseData);

            PayApplyResult result = payApplyResultResponseData.getData();
            // trade_no is typed Object here; for Alipay the code expects a List whose Map entries
            // carry an "order_string".
            Object object = result.getTrade_no();
            if (object == null) {
              throw new IllegalStateException("申请支付宝支付异常，请重试");
            }

            //支付宝获取订单参数
            String orderString = null;
            // Each Map in the list overwrites orderString, so the last Map decides the result,
            // even if it has no "order_string". A trade_no that is not a List leaves orderString
            // null, and a value that is not a String throws ClassCastException.
            if (object instanceof List) {
              for (int i = 0; i < ((List) object).size(); i++) {
                Object item = ((List) object).get(i);
                if (item != null) {
                  if (item instanceof Map) {
                    orderString = (String) ((Map) item).get("order_string");
                  }
                }
              }
            }

            if (orderString == null || "".equals(orderString)) {
              throw new IllegalStateException("申请支付宝支付异常，请重试");
            }

            if (getCallback() != null) {
              getCallback().onAlipayOrder(orderString);
            }
          }
        });
  }

  public PayApi getPaymentApi() {
    return paymentApi;
  }

  /**
   * 微信支付申请
   */
  public void payWithWechat(String money) {

    // The request is the same as for Alipay except for the channel constant.
    PayApply payApply = buildPayApply(money, PayApply.PAY_CHANNEL_WX);

    payApply.setUserid(UserHelper.getUserId());
    payApply.setToken(UserHelper.getToken());

    getPaymentApi()
        .applyPay(payApply)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<PayApplyResult>>() {
          @Override
          public void onNext(ResponseData<PayApplyResult> payApplyResultResponseData) {
            super.onNext(payApplyResultResponseData);

            PayApplyResult result = payApplyResultResponseData.getData();
            // Puts the prepay reply fields into a JSON object next to fixed app and partner ids
            // and an empty extData.
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("appId", "YOUR_WX_APP_ID");
              jsonObject.put("partnerId", "YOUR_WX_PARTNER_ID");
              jsonObject.put("timeStamp", result.getTimestamp());
              jsonObject.put("nonceStr", result.getNonce_str());
              jsonObject.put("packageValue", result.getPackageX());
              jsonObject.put("prepayId", result.getPrepay_id());
              jsonObject.put("sign", result.getPay_sign());
              jsonObject.put("extData", "");
            } catch (Exception e) {
              throw new IllegalStateException(e);
            }

            if (getCallback() != null) {
              getCallback().onWechatOrder(jsonObject.toString());
            }
          }
        });
  }

  public PaymentCallback getCallback() {
    return callback;
  }

  /**
   * For each successful pay call, only the method matching the requested channel is called.
   */
  public interface PaymentCallback {
    //支付宝订单数据
    void onAlipayOrder(String orderString);

    //微信订单数据
    void onWechatOrder(String orderInfo);
  }
}
