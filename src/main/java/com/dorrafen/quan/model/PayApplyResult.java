/*
 * Holds the response to a payment request as a serializable object that Gson can fill. Its fields
 * are prepay_id, nonce_str, packageX, timestamp and pay_sign, an alipay id with its SDK result
 * code, and a trade number. The fields are all stored as received, and nothing here interprets
 * them.
 */
package com.dorrafen.quan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayApplyResult implements Serializable {

    private String alipay_id;

    /**
     * 支付宝底层sdk调用返回码
     * 9000:订单支付成功
     * 8000:正在处理中
     * 4000:订单支付失败
     * 6001:用户中途取消
     * 6002:网络连接出错
     */
    private Integer alipay_result_code;

    private String nonce_str;

    /**
     * package is a Java keyword, so the field is named packageX and the annotation maps it to the
     * JSON key "package" when Gson reads or writes it. The other fields map by their own names.
     */
    @SerializedName("package")
    private String packageX;

    private String pay_sign;

    private String prepay_id;

    private String timestamp;

    // 交易单号
    private Object trade_no;

    public String getAlipay_id() {
        return alipay_id;
    }

    /**
     * Boxed, so it stays null until a code is stored. Unbox it only after a null check, for
     * example before comparing it with 9000.
     */
    public Integer getAlipay_result_code() {
        return alipay_result_code;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Declared as Object, so its runtime type depends on what was stored or parsed. When Gson
     * fills it, a JSON number arrives as a Double and a JSON string as a String, so check the type
     * before casting.
     */
    public Object getTrade_no() {
        return trade_no;
    }

    public void setAlipay_id(String alipay_id) {
        this.alipay_id = alipay_id;
    }

    public void setAlipay_result_code(Integer alipay_result_code) {
        this.alipay_result_code = alipay_result_code;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrade_no(Object trade_no) {
        this.trade_no = trade_no;
    }
}
