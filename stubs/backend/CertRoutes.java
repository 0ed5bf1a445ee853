package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.rec;

/**
 * Certifications: mobile and work e-mail by code, car (brands from car-brands.txt) with licence
 * photos, voice and video recordings, and real name and credit score through the Zhima stand-in
 * (see {@link #ZHIMA_PAGE}). Each is granted as soon as it is submitted.
 */
class CertRoutes {
    /**
     * The Zhima stand-in's authorisation page: opening it (as the browser would) completes the
     * authorisation and redirects back to the app with params and sign, to quan://cert for real
     * name and quan://zhima for the credit score.
     */
    static final String ZHIMA_PAGE = "zhima/authorize";
    private static final String ZHIMA_KEY = "zhima-stand-in";

    private final BackendServer server;
    private final Store store;
    /** biz_no → the pending authorisation: user id, kind, name, id card number, done. */
    private final Map<String, Map<String, Object>> pending = new HashMap<>();
    private final List<Map<String, Object>> brands = new ArrayList<>();

    CertRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CertRoutes.class.getResourceAsStream("car-brands.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    String[] f = line.split("\t");
                    brands.add(rec("id", f[0], "carBrand", f[1], "carBrandType", f[2], "carBrandLogo", f[3]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account a code was sent to, when the code matches; the code is then used up. */
    private String useCode(String codeId, String code) {
        String account = AccountRoutes.checkCode(store, codeId, code);
        store.codes.remove(codeId);
        return account;
    }

    private Map<String, Object> granted(Object... keysAndValues) {
        Map<String, Object> auth = rec(keysAndValues);
        auth.put("id", store.newId());
        auth.put("auth", 1);
        auth.put("createdAt", Store.now());
        auth.put("authAt", Store.now());
        return auth;
    }

    private Object startZhima(BackendServer.Request r, String kind) {
        Store.User user = AccountRoutes.session(store, r);
        String bizNo = "ZM" + store.newId();
        pending.put(bizNo, rec("userid", user.userid, "kind", kind, "name", r.require("cert_name"),
                "certNo", r.require("cert_no"), "done", false));
        return rec("biz_no", bizNo, "init_status", true, "transaction_id", Long.parseLong(store.newId()),
                "url", server.baseUrl() + ZHIMA_PAGE + "?biz_no=" + bizNo);
    }

    /** A credit score the stand-in derives from the openid: 550 to 849. */
    private static int score(String openid) {
        // The score here is worked out from a hash of the openid, so the same openid always gives
        // the same score; Zhima instead reports the score it keeps for the person, on its wider
        // scale of 350 to 950.
        return 550 + Math.abs(openid.hashCode() % 300);
    }

    void register() {
        server.route("open/api/authmobile/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String mobile = useCode(r.get("smsId"), r.require("code"));
            if (mobile.contains("@")) {
                throw new BackendServer.Failure(1, "请输入手机号");
            }
            user.mobile = mobile;
            return null;
        });
        server.route("open/api/authwork/edit/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String email = useCode(r.get("emailId"), r.require("code"));
            user.auths.put("authWork", granted("email", email));
            return null;
        });
        server.route("open/api/authcar/edit/v1/carbrand", r -> {
            AccountRoutes.session(store, r);
            return brands;
        });
        server.route("open/api/authcar/edit/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String brandId = r.require("authCarBrandId");
            for (Map<String, Object> brand : brands) {
                if (brand.get("id").equals(brandId)) {
                    user.auths.put("authCar", granted("authCarBrandId", brandId, "authCarBrand", brand,
                            "vehLicenseUrl", r.require("vehLicenseUrl")));
                    return null;
                }
            }
            throw new BackendServer.Failure(1, "车辆品牌不存在");
        });
        server.route("open/api/authvoice/edit/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            user.auths.put("authVoice", granted("random", r.require("random"), "url", r.require("url")));
            return null;
        });
        server.route("open/api/authvideo/edit/v1", r -> {
            Store.User user = AccountRoutes.session(store, r);
            user.auths.put("authVideo", granted("random", r.require("random"), "url", r.require("url")));
            return null;
        });
        server.route("open/api/authzhima/v1/initialize", r -> startZhima(r, "cert"));
        server.route("open/api/authzhima/v1/score/authorize", r -> startZhima(r, "score"));
        server.route(ZHIMA_PAGE, r -> {
            Map<String, Object> auth = pending.get(r.require("biz_no"));
            if (auth == null) {
                throw new BackendServer.Failure(1, "授权不存在");
            }
            auth.put("done", true);
            String params = "biz_no=" + r.get("biz_no") + "&open_id=" + auth.get("userid");
            String host = "cert".equals(auth.get("kind")) ? "cert" : "zhima";
            throw new BackendServer.Redirect("quan://" + host + "?params=" + PayRoutes.enc(params) + "&sign=" + PayRoutes.md5(params + ZHIMA_KEY));
        });
        server.route("open/api/authzhima/v1/certification/update", r -> {
            Store.User user = AccountRoutes.session(store, r);
            Map<String, Object> auth = pending.get(r.require("biz_no"));
            if (auth == null || !Boolean.TRUE.equals(auth.get("done")) || !user.userid.equals(auth.get("userid"))) {
                throw new BackendServer.Failure(1, "认证未完成");
            }
            user.auths.put("authId", granted("userName", auth.get("name"), "idCard", auth.get("certNo")));
            return null;
        });
        server.route("open/api/authzhima/v1/zhimaback", r -> {
            String params = r.require("params");
            if (!PayRoutes.md5(params + ZHIMA_KEY).equals(r.get("sign"))) {
                throw new BackendServer.Failure(1, "签名错误");
            }
            String bizNo = params.replaceAll(".*biz_no=([^&]*).*", "$1");
            String openid = params.replaceAll(".*open_id=([^&]*).*", "$1");
            Map<String, Object> auth = pending.get(bizNo);
            if (auth == null || !Boolean.TRUE.equals(auth.get("done"))) {
                throw new BackendServer.Failure(1, "授权未完成");
            }
            Store.User user = store.users.get(auth.get("userid"));
            user.auths.put("authZhima", granted("openid", openid, "zhimaScore", score(openid)));
            return rec("biz_no", bizNo, "score", String.valueOf(score(openid)));
        });
        server.route("open/api/authzhima/v1/score/query", r -> {
            Store.User user = AccountRoutes.session(store, r);
            String openid = r.require("openid");
            Object zhima = user.auths.get("authZhima");
            if (!(zhima instanceof Map) || !openid.equals(((Map<?, ?>) zhima).get("openid"))) {
                throw new BackendServer.Failure(1, "未授权芝麻信用");
            }
            ((Map<String, Object>) zhima).put("zhimaScore", score(openid));
            return rec("biz_no", null, "score", String.valueOf(score(openid)));
        });
    }
}
