/*
 * Unlike WeChat's OAuth, which trades the code over HTTPS for an openid, this reads the openid out
 * of the code itself.
 */
package backend;

/**
 * Stand-in for WeChat's OAuth service behind the backend: an authorisation code handed back by the
 * WeChat app stand-in has the form "wx-" + openid; any other code is refused.
 */
final class WechatStandIn {

    private WechatStandIn() {
    }

    static String openidForCode(String code) {
        return code.startsWith("wx-") && code.length() > 3 ? code.substring(3) : null;
    }
}
