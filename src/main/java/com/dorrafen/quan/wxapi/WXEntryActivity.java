package com.dorrafen.quan.wxapi;

import com.dorrafen.libs.wechatlogin.WechatLoginActivity;

/**
 * WeChat hands its login answer to &lt;applicationId&gt;.wxapi.WXEntryActivity.
 */
public class WXEntryActivity extends WechatLoginActivity {
}
