package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.quan.model.UpdateUserInfoEvent;
import com.dorrafen.quan.ui.activity.user.ChargeActivity;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static ChargeActivity charge(String amount) {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) charge.findViewById(R.id.charge_money_et)).setText(amount);
        charge.findViewById(R.id.action_aliPay_ll).performClick();
        charge.findViewById(R.id.action_ok_btn).performClick();
        return charge;
    }

    /** An Alipay app on the device. */
    private static void installAlipay() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Alipay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
    }

    @Test
    public void anAlipayTopUpStaysUnpaidUntilThePaymentIsConfirmed() {
        Screens.loggedIn("小钱");
        Screens.launch();
        installAlipay();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.my_wallet_balance_tv);
        Screens.awaitText(balance, "0.00");

        charge("12.5");
        Screens.await(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        Screens.awaitText(balance, "0.00");

        Screens.backend().markOrderPaid(Screens.backend().lastOrderId());
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        Screens.awaitText(balance, "12.50");
    }

    @Test
    public void withoutTheAlipayAppTheBrowserOpens() {
        Screens.loggedIn("小钱");
        Screens.launch();
        charge("10");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browser = Screens.nextStarted();
        assertEquals("https://m.alipay.com", browser.getDataString());
    }

    @Test
    public void aZeroAmountIsRefused() {
        Screens.loggedIn("小钱");
        Screens.launch();
        installAlipay();
        String before = Screens.backend().lastOrderId();
        // the amount field turns an emptied amount into 0
        charge("");
        Screens.await(() -> "金额错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, Screens.backend().lastOrderId());
    }
}
