package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;

import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.util.PayUtil;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaySignTest {

    /** A balance payment signed as the app signs it moves the money; a tampered one is refused. */
    @Test
    public void theServerChecksTheAppsSignatureOnBalancePayments() {
        Screens.loggedIn("收款人");
        Screens.launch();
        String payee = UserHelper.getUserId();
        Screens.loggedIn("付款人");
        PayApi pay = AppContext.getInstance().getAppComponent().getWalletApi();
        Screens.topUp(500);

        String uid = UserHelper.getUserId();
        String sign = PayUtil.signTopicPay(uid, null, "200", payee);
        assertEquals("签名错误", pay.topicBalancePay("YOUR_APP_ID", uid, null, "300", null, payee, sign, UserHelper.getToken())
                .toBlocking().first().getMsg());
        assertEquals(Integer.valueOf(0), pay.topicBalancePay("YOUR_APP_ID", uid, null, "200", null, payee, sign, UserHelper.getToken())
                .toBlocking().first().getCode());
        assertEquals(300L, UserHelper.fetchUserInfo(uid).toBlocking().first().getData().getMoney());
    }
}
