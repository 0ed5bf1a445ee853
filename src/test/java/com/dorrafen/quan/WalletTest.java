/*
 * Drives the wallet screens of the app under Robolectric against the test backend reached through
 * Screens. Each test logs a user in and launches the app, then builds the activity it needs and
 * clicks its views by id. Top-ups go through charge, which picks Alipay. Balances are read from
 * my_wallet_balance_tv after an UpdateUserInfoEvent is posted on the default EventBus, and started
 * screens are read back with Screens.nextStarted. Registering an activity for a pay app's URI
 * scheme with the shadow package manager decides whether that app counts as installed.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.model.UpdateUserInfoEvent;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivity;
import com.dorrafen.quan.ui.activity.user.ChargeActivity;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;
import com.dorrafen.quan.ui.activity.user.TransactionRecordsActivity;
import com.dorrafen.quan.ui.activity.user.WithdrawActivity;
import com.dorrafen.quan.ui.activity.user.WithdrawResultActivity;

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

    /**
     * Builds a fresh ChargeActivity, types the amount, selects Alipay and confirms. The caller
     * then checks the outcome, a toast or a dialog.
     */
    private static ChargeActivity charge(String amount) {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before they are clicked.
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
        // A fresh user starts with a zero balance.
        Screens.awaitText(balance, "0.00");

        charge("12.5");
        // The charge is expected to end with the payment-failed toast. The order it created on the
        // backend stays unpaid.
        Screens.awaitToast("支付失败");
        // The wallet reloads on this event and still shows 0.00, which shows that an unpaid order
        // adds nothing.
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        Screens.awaitText(balance, "0.00");

        // Marking the newest order paid on the backend adds its 12.5 yuan, so the next refresh
        // shows 12.50.
        Screens.backend().markOrderPaid(Screens.backend().lastOrderId());
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        Screens.awaitText(balance, "12.50");
        // a large balance keeps every fen
        Screens.topUp(20000001);
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        // Worked: 12.50 yuan is 1250 fen, and topUp adds 20000001 fen. That makes 20001251 fen,
        // shown as 200,012.51, grouped by thousands with both decimals.
        Screens.awaitText(balance, "200,012.51");
    }

    @Test
    public void withoutTheAlipayAppTheBrowserOpens() {
        Screens.loggedIn("小钱");
        Screens.launch();
        // No Alipay app is registered here, so the charge shows a dialog instead of paying, and
        // its positive button opens the Alipay site.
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
        Screens.awaitToast("金额错误");
        // An unchanged newest order id means no order was created. assertEquals also passes when
        // both are null, before any order exists.
        assertEquals(before, Screens.backend().lastOrderId());
    }

    @Test
    public void withoutWechatItsDownloadPageOpens() {
        Screens.loggedIn("小钱");
        Screens.launch();
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) charge.findViewById(R.id.charge_money_et)).setText("10");
        // WeChat Pay is selected and no WeChat app is registered, so confirming shows a dialog
        // whose positive button opens the WeChat site.
        charge.findViewById(R.id.action_wechatPay_ll).performClick();
        charge.findViewById(R.id.action_ok_btn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("http://weixin.qq.com", Screens.nextStarted().getDataString());
    }

    @Test
    public void withdrawingNeedsTheRealNameFirst() {
        Screens.loggedIn("小钱");
        Screens.launch();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The user has no real-name certification yet, so binding WeChat first asks, and accepting
        // opens certification.
        withdraw.findViewById(R.id.withdraw_bindWechat_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(CertifyCertActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // The withdrawal screen finishes itself when it hands over to certification.
        assertEquals(true, withdraw.isFinishing());
    }

    @Test
    public void aWithdrawalToTheBoundWechatShowsTheNetAmountAndBothMovesAreInTheHistory() throws Exception {
        String mobile = Screens.loggedIn("小钱");
        Screens.launch();
        CertifyTest.certifyRealName("钱多多");
        // 1000 fen, shown as 10.00 below.
        Screens.topUp(1000);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Screens.awaitText((TextView) wallet.findViewById(R.id.my_wallet_balance_tv), "10.00");
        wallet.findViewById(R.id.action_withdraw_btn).performClick();
        // Builds the withdrawal screen from the intent that the wallet's withdraw button started.
        WithdrawActivity withdraw = Screens.start(Screens.nextStarted());
        withdraw.findViewById(R.id.action_ok_btn).performClick();
        // OK with no amount entered is expected to be refused with a toast naming the withdrawal
        // amount.
        Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("提现金额"));

        Screens.await(com.dorrafen.quan.util.UserHelper::isAuthorized);
        withdraw.findViewById(R.id.withdraw_bindWechat_tv).performClick();
        // Answers the WeChat authorization with an openid tied to this user's mobile.
        Screens.wechatAnswers("wx-openid-" + mobile);
        // The binding counts as done once the latest toast has empty text.
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().length() == 0);
        ((EditText) withdraw.findViewById(R.id.withdraw_money_et)).setText("5");
        assertTrue(Screens.shown(withdraw.findViewById(R.id.addIv)));
        withdraw.findViewById(R.id.addIv).performClick();
        // One click on the add control raises the rate shown in seekBar_tv to 2%.
        assertEquals("2%", ((TextView) withdraw.findViewById(R.id.seekBar_tv)).getText().toString());
        withdraw.findViewById(R.id.action_ok_btn).performClick();
        Intent result = Screens.nextStarted();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        // Worked: 5 yuan less 2% is 5 × 0.98 = 4.90, the net amount handed to the result screen.
        // The balance still falls by the full 5, from 10.00 to 5.00.
        assertEquals("4.90", result.getStringExtra("money"));
        // the wallet refreshes on the update event
        Screens.awaitText((TextView) wallet.findViewById(R.id.my_wallet_balance_tv), "5.00");

        shadowOf(wallet).clickMenuItem(R.id.action_orderList);
        TransactionRecordsActivity history = Screens.start(Screens.nextStarted());
        // The history should hold exactly two rows: one for the top-up and one for the withdrawal.
        ListView list = Screens.list(history, 2);
        // The row types go into a set because the test does not fix which row comes first.
        java.util.Set<String> types = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            types.add(((TextView) list.getChildAt(i).findViewById(R.id.transaction_record_type_tv)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("账户充值", "余额提现")), types);
    }
}
