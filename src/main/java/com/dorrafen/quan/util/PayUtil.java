/*
 * Builds request signatures for payment calls by joining two fixed prefix strings with the call's
 * fields in a set order and hashing the result with DigestHelper.digest in UTF-8. It also maps pay
 * type codes to display labels. signPayApply unpacks a PayApply into buildSignature, and each
 * signing method returns null on failure rather than throwing. The order of appends must match
 * what the receiving side joins, since any change alters the signature.
 */
package com.dorrafen.quan.util;

import com.dorrafen.base.app.log.Logger;
import com.dorrafen.quan.helper.DigestHelper;
import com.dorrafen.quan.model.PayApply;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUtil {

    public static String signPayApply(PayApply payApply) {
        try {
            // A null PayApply yields null; any exception from the getters or from signing is
            // logged and also yields null.
            return payApply == null
                    ? null
                    : buildSignature(
                    payApply.getUserid(),
                    payApply.getTopicId(),
                    payApply.getChannel(),
                    payApply.getTransaction_fee(),
                    payApply.getUse_balance(),
                    payApply.getPay_type_inapp(),
                    payApply.getPayee_userid());

        } catch (Exception e) {
            Logger.warn("PayUtil", e.getMessage(), e);
        }
        return null;
    }

    public static String describePayType(String payType) {
        // Unknown codes and null are returned unchanged.
        if ("ZHCZ".equals(payType)) payType = "账户充值";
        else if ("YETX".equals(payType)) payType = "余额提现";
        else if ("DSQY".equals(payType)) payType = "打赏圈友";
        else if ("QYDS".equals(payType)) payType = "圈友打赏";
        else if ("GMHY".equals(payType)) payType = "购买会员";
        else if ("MCQY".equals(payType)) payType = "卖出会员";
        else if ("PYQDS".equals(payType)) payType = "朋友圈打赏";

        return payType;
    }

    public static String buildSignature(
            String userid,
            String topicId,
            String channel,
            int transactionFee,
            int useBalance,
            String pay_type_inapp,
            String payeeUserId) {

        StringBuilder src = new StringBuilder();
        src.append("YOUR_APP_ID")
                .append("YOUR_APP_KEY");
        // A null field is skipped with no placeholder, so its absence just shortens the signed
        // string.
        appendEncoded(src, userid);
        appendEncoded(src, topicId);
        appendEncoded(src, channel);
        // The two ints are appended as decimal digits with no separator or encoding; for example,
        // a fee of 100 and use_balance of 0 add "1000".
        src.append(transactionFee)
                .append(useBalance);
        appendEncoded(src, pay_type_inapp);
        appendEncoded(src, payeeUserId);


        try {
            // the string to sign contains the app key, so it is not logged
            Logger.debug("PayUtil", "待签名字符串已生成");

            return DigestHelper.digest(src.toString(), "utf-8");
        } catch (Exception e) {
            Logger.warn("PayUtil", e.getMessage(), e);
            return null;
        }
    }


    /**
     * Signs a balance payment for a topic (a tip or hidden content): the fixed prefixes, then the
     * payer, topic, fee in fen and payee, each URL-encoded.
     */
    public static String signTopicPay(String userid, String topicId, String transactionFee, String payeeUserId) {
        StringBuilder src = new StringBuilder();
        src.append("YOUR_APP_ID")
                .append("YOUR_APP_KEY");
        appendEncoded(src, userid);
        appendEncoded(src, topicId);
        // Here the fee arrives as a string, so it is URL-encoded like the ids.
        appendEncoded(src, transactionFee);
        appendEncoded(src, payeeUserId);
        try {
            return DigestHelper.digest(src.toString(), "utf-8");
        } catch (Exception e) {
            Logger.warn("PayUtil", e.getMessage(), e);
            return null;
        }
    }

    public static String signParams(
            String appId,
            String userid,
            String channel,
            String timestamp) {

        StringBuilder src = new StringBuilder();

        // Unlike the other signers, these values are appended raw without URL encoding, and a null
        // one appends the text "null".
        src.append("YOUR_APP_ID")
                .append("YOUR_APP_KEY")
                .append(appId)
                .append(userid)
                .append(channel)
                .append(timestamp);

        try {
            return DigestHelper.digest(src.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* URL-encodes the value and appends it when it is not null */
    private static void appendEncoded(StringBuilder sb, String src) {
        if (src != null) {
            try {
                // URLEncoder turns spaces into "+" and other reserved characters into %XX escapes,
                // so the signed text is the encoded form.
                sb.append(URLEncoder.encode(src, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // On this failure the value is left out of the string.
                Logger.error("PayUtil", e.getMessage(), e);
            }
        }
    }
}
