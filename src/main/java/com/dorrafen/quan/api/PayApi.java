package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.retrofit.ServiceTag;
import com.dorrafen.quan.model.PayApply;
import com.dorrafen.quan.model.PayApplyResult;
import com.dorrafen.quan.model.TransactionRecord;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import rx.Observable;

public interface PayApi {
    /**
     * 支付下单
     * @return PayApplyResult
     */
    @ServiceTag
    @POST("open/api/pay/v1")
    Observable<ResponseData<PayApplyResult>> applyPay(@Body PayApply payApply);

    /**
     * 提现到绑定的微信
     * @param userId 当前用户 ID
     * @param requestVersion 提现金额（分）
     * @param transactionFee 绑定的微信 ID
     * @param transactionBuyId 实名认证的姓名
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/weixin/v1/wxpayback")
    Observable<ResponseData<Object>> wxPayBack(@Field("userid") String userId,
            @Field("pay_req_v") int requestVersion,
            @Field("donate") Integer transactionFee,
            @Field("fullname") String transactionBuyId,
            @Field("token") String certToken);

    /**
     * 获取交易历史记录
     * @param userId 当前用户ID
     * @param start 开始 分页使用
     */
    @FormUrlEncoded
    @POST("open/api/history/v1")
    Observable<ResponseData<List<TransactionRecord>>> getTransactionHistory(@Field("userid") String userId,
            @Field("start") int start,
            @Field("token") String certToken);

    /**
     * 绑定微信
     * @param code 微信登录返回的码
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/weixin/v1/wxbind")
    Observable<ResponseData<Object>> bindWechat(@Field("code") String code,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 使用余额支付话题
     * @param appId
     * @param userId 付款人 id
     * @param topicId 要付买的话题 id
     * @param transactionFee  金额
     * @param title 标题
     * @param payeeUserid 收款用户
     * @param sign
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/pay/topic/balance/v1")
    Observable<ResponseData<Object>> topicBalancePay(@Field("appId") String appId,
            @Field("userid") String userId,
            @Field("topicId") String topicId,
            @Field("transaction_fee") String transactionFee,
            @Field("title") String title,
            @Field("payee_userid") String payeeUserid,
            @Field("sign") String sign,
            @Field("token") String certToken);
}
