package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.retrofit.ServiceTag;
import com.dorrafen.quan.model.PayApply;
import com.dorrafen.quan.model.PayApplyResult;
import com.dorrafen.quan.model.TransactionRecord;

import e.c.o;

import java.util.List;

public interface PayApi {
    /**
     * 支付下单
     * @return PayApplyResult
     */
    @ServiceTag
    @o(a = "open/api/pay/v1")
    rx.d_2<ResponseData<PayApplyResult>> applyPay(@e.c.a_2 PayApply payApply);

    /**
     * 充值完成回调
     * @param userId 当前用户 ID
     * @param requestVersion 请求版本
     * @param transactionFee
     * @param transactionBuyId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/weixin/v1/wxpayback")
    rx.d_2<ResponseData<Object>> wxPayBack(@e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "pay_req_v") int requestVersion,
            @e.c.c_2(a = "donate") Integer transactionFee,
            @e.c.c_2(a = "fullname") String transactionBuyId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 获取交易历史记录
     * @param userId 当前用户ID
     * @param start 开始 分页使用
     */
    @e.c.e_2
    @o(a = "open/api/history/v1")
    rx.d_2<ResponseData<List<TransactionRecord>>> getTransactionHistory(@e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "start") int start,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 绑定微信
     * @param code 微信登录返回的码
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/weixin/v1/wxbind")
    rx.d_2<ResponseData<Object>> bindWechat(@e.c.c_2(a = "code") String code,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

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
    @e.c.e_2
    @o(a = "open/api/pay/topic/balance/v1")
    rx.d_2<ResponseData<Object>> topicBalancePay(@e.c.c_2(a = "appId") String appId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "topicId") String topicId,
            @e.c.c_2(a = "transaction_fee") String transactionFee,
            @e.c.c_2(a = "title") String title,
            @e.c.c_2(a = "payee_userid") String payeeUserid,
            @e.c.c_2(a = "sign") String sign,
            @e.c.c_2(a = "token") String certToken);
}
