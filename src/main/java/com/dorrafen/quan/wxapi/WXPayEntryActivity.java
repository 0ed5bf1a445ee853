package com.dorrafen.quan.wxapi;

import com.dorrafen.libs.wechatpay.WechatPayActivity;

/**
 * WechatPayLauncher starts &lt;applicationId&gt;.wxapi.WXPayEntryActivity, and WeChat answers there.
 */
public class WXPayEntryActivity extends WechatPayActivity {
}
