package backend;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.rec;

/**
 * Wallet: top-up orders (answered unpaid: only {@link BackendServer#markOrderPaid} pays one),
 * balance payments for topics (tips and hidden content), withdrawal to the bound WeChat account,
 * WeChat binding and the transaction history. The Alipay and WeChat Pay services behind it are
 * plain stand-ins. The app hides how it signs a payment, so {@code sign} is taken as sent and
 * not checked; every other rule (session, balance, amounts, payee, order state) holds.
 */
class PayRoutes {
    private final BackendServer server;
    private final Store store;

    PayRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        server.route("open/api/pay/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            int fee = r.getInt("transaction_fee", 0);
            if (fee <= 0) {
                throw new BackendServer.Failure(1, "金额错误");
            }
            String channel = r.require("channel");
            String orderId = store.newId();
            store.orders.put(orderId, rec("id", orderId, "userid", user.userid, "fee", fee, "channel", channel, "paid", false));
            server.log("order " + orderId + " " + channel + " " + fee + " unpaid");
            if ("ALI_APP".equals(channel)) {
                List<Object> tradeNo = new ArrayList<>();
                // This order string carries only the order id, amount and subject, with no app id
                // or sign; Alipay's app SDK expects an order string signed by the merchant.
                tradeNo.add(rec("order_string", "out_trade_no=" + orderId + "&total_amount=" + fee / 100.0 + "&subject=" + enc("账号充值")));
                return rec("trade_no", tradeNo);
            }
            if ("WX_APP".equals(channel)) {
                String nonce = Long.toHexString(store.random.nextLong());
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // pay_sign here is the MD5 of the prepay id, nonce and timestamp joined with no
                // key. WeChat Pay instead signs the sorted request parameters together with the
                // merchant key.
                return rec("prepay_id", "wx" + orderId, "nonce_str", nonce, "timestamp", timestamp,
                        "package", "Sign=WXPay", "pay_sign", md5("wx" + orderId + nonce + timestamp));
            }
            throw new BackendServer.Failure(1, "不支持的支付方式");
        });
        server.route("open/api/pay/topic/balance/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String fee = r.require("transaction_fee");
            Store.User payee = store.users.get(r.require("payee_userid"));
            if (payee == null || payee == user) {
                throw new BackendServer.Failure(1, "收款人错误");
            }
            long fen = Long.parseLong(fee);
            if (fen <= 0) {
                throw new BackendServer.Failure(1, "金额错误");
            }
            Map<String, Object> topic = r.get("topicId") == null ? null : store.topics.get(r.get("topicId"));
            store.transfer(user, payee, fen, "DSQY", "QYDS", store.newId());
            if (topic != null && (topic.get("price") == null || fen >= Long.parseLong((String) topic.get("price")))) {
                store.bought.computeIfAbsent(user.userid, k -> new ArrayList<>()).add((String) topic.get("id"));
            }
            return null;
        });
        server.route("open/api/weixin/v1/wxbind", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String openid = WechatStandIn.openidForCode(r.require("code"));
            if (openid == null) {
                throw new BackendServer.Failure(1, "微信授权失败");
            }
            user.wxOpenid = openid;
            user.auths.put("wxOpenid", openid);
            return null;
        });
        server.route("open/api/weixin/v1/wxpayback", r -> {
            Store.User user = AccountRoutes.session(store, r);
            long fen = r.getInt("pay_req_v", 0);
            if (fen <= 0) {
                throw new BackendServer.Failure(1, "金额错误");
            }
            Object cert = user.auths.get("authId");
            if (!GroupRoutes.certified(user, "authId") || !((Map<?, ?>) cert).get("userName").equals(r.get("fullname"))) {
                throw new BackendServer.Failure(1, "请先完成实名认证");
            }
            if (user.wxOpenid == null) {
                throw new BackendServer.Failure(1, "请先绑定微信");
            }
            store.transfer(user, null, fen, "YETX", null, store.newId());
            server.log("withdraw " + user.userid + " " + fen + " to wechat " + user.wxOpenid);
            return null;
        });
        server.route("open/api/history/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> record : store.transactions) {
                if (user.userid.equals(record.get("userid"))) mine.add(record);
            }
            int from = Math.min((Math.max(r.getInt("start", 1), 1) - 1) * 20, mine.size());
            return new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + 20)));
        });
    }

    /** URL-encoded, and "" for null. */
    static String enc(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
