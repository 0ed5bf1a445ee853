package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts, sessions and the common endpoints: codes, register, log in (also through the WeChat
 * stand-in), reset password, user info and certifications, app and upload tokens, update info.
 */
class AccountRoutes {
    private final BackendServer server;
    private final Store store;

    AccountRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The session's user; code 100 when the user id and token don't make a valid session. */
    static Store.User session(Store store, BackendServer.Request request) {
        String token = request.get("token");
        String userid = request.get("userid");
        String owner = token == null ? null : store.sessions.get(token);
        if (owner == null || (userid != null && !userid.equals(owner))) {
            throw new BackendServer.Failure(100, "登录已过期，请重新登录");
        }
        return store.users.get(owner);
    }

    static String inviteCode(String userid) {
        return Long.toString(Long.parseLong(userid) * 7919, 36).toUpperCase();
    }

    private Map<String, Object> sendCode(String account, String idName) {
        String id = store.newId();
        Store.Code code = new Store.Code(account, store.newCode());
        store.codes.put(id, code);
        server.log("code " + account + " " + code.code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(idName, id);
        return data;
    }

    /** The account a code was sent to, when the code matches. */
    static String checkCode(Store store, String codeId, String code) {
        Store.Code sent = codeId == null ? null : store.codes.get(codeId);
        if (sent == null || !sent.code.equals(code)) {
            throw new BackendServer.Failure(1, "验证码错误");
        }
        return sent.account;
    }

    private Object register(BackendServer.Request r, String codeIdName, boolean email) {
        String account = checkCode(store, r.get(codeIdName), r.require("code"));
        if (store.userByAccount(account) != null) {
            throw new BackendServer.Failure(1, "该账号已注册");
        }
        Store.User user = new Store.User();
        user.userid = store.newId();
        if (email) {
            user.email = account;
        } else {
            user.mobile = account;
        }
        user.password = r.require("password");
        user.name = r.get("name");
        user.device = r.get("device");
        user.invitecode = inviteCode(user.userid);
        store.users.put(user.userid, user);
        store.codes.remove(r.get(codeIdName));
        return null;
    }

    private Map<String, Object> loginAnswer(Store.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.userid);
        data.put("token", store.openSession(user));
        return data;
    }

    void register() {
        server.route("open/api/v1/token", r -> {
            String token = "app" + store.newId();
            store.appTokens.add(token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            data.put("expires", 2 * 60 * 60 * 1000L);
            return data;
        });
        server.route("open/api/v1/qiniu/upload/token", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            // Qiniu's format, which its SDK reads: access key, signature, base64 put policy.
            String policy = java.util.Base64.getUrlEncoder().encodeToString(("{\"scope\":\"quan\",\"deadline\":"
                    + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Unlike Qiniu, whose middle part is the URL-safe base64 HMAC-SHA1 of the encoded
            // policy under a secret key, this signature is PayRoutes.md5 of the policy plus a
            // fresh id, with no key. The token works only because the upload handler looks it up
            // in uploadTokens, and not by checking a signature.
            String token = "quan:" + PayRoutes.md5(policy + store.newId()) + ":" + policy;
            store.uploadTokens.add(token);
            data.put("token", token);
            return data;
        });
        server.route("open/api/common/v1/lastupdate", r -> server.lastUpdate);
        server.route("open/api/user/v1/sms", r -> sendCode(r.require("mobile"), "smsId"));
        server.route("open/api/user/v1/email", r -> sendCode(r.require("email"), "emailId"));
        server.route("open/api/user/v1/reg", r -> register(r, "smsId", false));
        server.route("open/api/user/v1/email/reg", r -> register(r, "emailId", true));
        server.route("open/api/user/v1/login", r -> {
            Store.User user = store.userByAccount(r.require("account"));
            if (user == null || !user.password.equals(r.get("password"))) {
                throw new BackendServer.Failure(1, "账号或密码错误");
            }
            return loginAnswer(user);
        });
        server.route("open/api/weixin/v1/wxlogin", r -> {
            String openid = WechatStandIn.openidForCode(r.require("code"));
            if (openid == null) {
                throw new BackendServer.Failure(1, "微信授权失败");
            }
            for (Store.User user : store.users.values()) {
                if (openid.equals(user.wxOpenid)) {
                    return loginAnswer(user);
                }
            }
            Store.User user = new Store.User();
            user.userid = store.newId();
            user.wxOpenid = openid;
            user.invitecode = inviteCode(user.userid);
            store.users.put(user.userid, user);
            return loginAnswer(user);
        });
        server.route("open/api/user/v1/forget", r -> {
            String account = checkCode(store, r.get("codeId"), r.require("code"));
            Store.User user = store.userByAccount(account);
            if (user == null || !account.equals(r.get("account"))) {
                throw new BackendServer.Failure(1, "账号不存在");
            }
            user.password = r.require("password");
            store.codes.remove(r.get("codeId"));
            return null;
        });
        server.route("open/api/user/v1/info", r -> session(store, r).info());
        server.route("open/api/user/v1/update", r -> {
            Store.User user = session(store, r);
            if (r.get("name") != null) user.name = r.get("name");
            if (r.get("avatar") != null) user.avatar = r.get("avatar");
            if (r.get("personal_tags") != null) user.personalTags = r.get("personal_tags");
            if (r.get("intro") != null) user.intro = r.get("intro");
            if (r.get("age") != null) user.age = r.getInt("age", 0);
            if (r.get("sex") != null) user.sex = r.getInt("sex", 0);
            return null;
        });
        server.route("open/api/user/v1/auths", r -> {
            Store.User user = session(store, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("age", user.age);
            data.put("sex", user.sex);
            data.put("mobile", user.mobile);
            data.put("money", user.money);
            data.put("auths", user.auths);
            return data;
        });
        server.route("open/api/user/v1/randomuser", r -> {
            if (!store.appTokens.contains(r.get("token"))) {
                throw new BackendServer.Failure(1, "无效的令牌");
            }
            String[] names = {"山间清风", "海边的云", "林中小鹿", "城南旧事", "北窗书客"};
            int n = store.random.nextInt(names.length);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", names[n]);
            data.put("username", "user" + store.newId());
            data.put("note", "这个人很懒，什么都没有留下");
            data.put("avater", "avatar/default" + n + ".png");
            return data;
        });
    }
}
