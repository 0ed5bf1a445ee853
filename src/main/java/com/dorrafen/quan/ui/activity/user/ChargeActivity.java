/*
 * Lets the user top up their balance by entering an amount and choosing WeChat Pay or Alipay. A
 * tap on OK runs submitCharge. It validates the input, checks that the chosen payment app is
 * present, and otherwise asks the injected PaymentPresenter for an order. The presenter answers
 * through onAlipayOrder or onWechatOrder, which hand the order string to the payment SDK. The
 * outcome comes back through onActivityResult and PayResultHelper, with this activity as the
 * PayCallback. payType is the state shared between the two selection rows and submitCharge.
 */
package com.dorrafen.quan.ui.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.alipay.AlipayHelper;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.base.pay.PayCallback;
import com.dorrafen.base.pay.PayResultHelper;
import com.dorrafen.libs.wechatpay.WechatPayLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.ChargeComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UpdateUserInfoEvent;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.presenter.PaymentPresenter;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class ChargeActivity extends BaseActivity implements PayCallback, PaymentPresenter.PaymentCallback {

    /**
     * Injected by ChargeComponentImpl at the start of onCreate, before any click can reach
     * submitCharge.
     */
    @Inject
    PaymentPresenter chargePresenter;

    private Button okButton;

    private LinearLayout aliPayLayout;
    private CheckBox aliPayCheckBox;

    private LinearLayout wechatPayLayout;
    private CheckBox wechatPayCheckBox;

    private EditText moneyEditText;
    private TextView balanceText;

    // 1 = WeChat Pay, 2 = Alipay
    private int payType;

    /**
     * Acts only when checkInput passes. The amount is sent as the raw text of the field, in
     * whatever form the decimal watcher let through.
     */
    private void submitCharge() {

        if (checkInput()) {
            String money = moneyEditText.getText().toString();

            // The callback is set on every submit, just before a request, so the presenter's
            // replies reach this activity.
            chargePresenter.setCallback(this);

            if (2 == payType) {
                // When Alipay is missing, no order is requested. The dialog only offers to open a
                // download page in a browser, and cancel does nothing.
                if (!AlipayHelper.isAlipayInstalled(getContext())) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("是否下载支付宝完成支付？")
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://m.alipay.com"));
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    chargePresenter.payWithAlipay(money);
                }
            } else if (1 == payType) {
                // Same pattern for WeChat: when it is unsupported, no order is requested and the
                // user only sees the install prompt.
                if (!WechatPayLauncher.isWxPaySupported(getContext(), "")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("是否安装微信完成支付？")
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://weixin.qq.com"));
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    chargePresenter.payWithWechat(money);
                }
            }

        }
    }

    /**
     * Returns true only when the amount passes validation and payType is 1 or 2. A true result
     * from validateNotEmpty counts as a failure here, so the checks go on only when it returns
     * false. For example, an entered amount with payType 1 gives true, while payType 0 shows the
     * not-empty toast for the payment type and returns false.
     */
    private boolean checkInput() {
        boolean valid = false;

        if (!TextValidator.validateNotEmpty(moneyEditText, getString(R.string.user_chargeMoney))) {
            if (2 != payType && 1 != payType) {
                ToastUtils.showToast(R.string.valid_notEmpty, ResourceUtils.getString(getContext(), R.string.user_paymentType));
            } else {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void onFailure(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        ToastUtils.showToast("" + message);
    }

    @Override
    public void onAlipayOrder(String orderInfo) {
        // A null or empty order string is ignored without any message, so the screen stays as it
        // was.
        if (null != orderInfo && !"".equals(orderInfo)) {
            AlipayHelper.payWithAlipay(this, orderInfo);
        }
    }

    @Override
    public void onWechatOrder(String orderInfo) {
        if (null != orderInfo && !"".equals(orderInfo)) {
            // An exception while launching WeChat is logged and shown as a toast instead of ending
            // the activity.
            try {
                WechatPayLauncher.pay(this, orderInfo);
            } catch (Exception e) {
                Logger.warn("ChargeActivity", e.getMessage(), e);
                ToastUtils.showToast("发起微信支付失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded with this activity as the PayCallback, so the helper decides
        // which request codes are payment results.
        PayResultHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast("");

        // Posted before finish so that subscribers can reload user info, including the balance,
        // after a successful charge.
        EventBus.getDefault().post(new UpdateUserInfoEvent());

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before the listeners below are wired, since they lead to
        // chargePresenter.
        ChargeComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.charge_activity);

        okButton = (Button) findViewById(R.id.action_ok_btn);

        aliPayLayout = (LinearLayout) findViewById(R.id.action_aliPay_ll);
        aliPayCheckBox = (CheckBox) findViewById(R.id.action_aliPay_cb);

        wechatPayLayout = (LinearLayout) findViewById(R.id.action_wechatPay_ll);
        wechatPayCheckBox = (CheckBox) findViewById(R.id.action_wechatPay_cb);

        moneyEditText = (CleanableEditText) findViewById(R.id.charge_money_et);
        balanceText = (TextView) findViewById(R.id.charge_balance_tv);

        // Watches the amount as it is typed, so submitCharge reads text already shaped by this
        // watcher.
        moneyEditText.addTextChangedListener(new DecimalInputWatcher());

        // The two rows act as a radio pair: each click sets payType, checks its own box and clears
        // the other.
        aliPayLayout.setOnClickListener(new LoggingClickListener("ChargeActivity") {
            @Override
            public void onClickAction() {
                payType = 2;
                wechatPayCheckBox.setChecked(false);
                aliPayCheckBox.setChecked(true);
            }
        });

        wechatPayLayout.setOnClickListener(new LoggingClickListener("ChargeActivity") {
            @Override
            public void onClickAction() {
                payType = 1;
                wechatPayCheckBox.setChecked(true);
                aliPayCheckBox.setChecked(false);

            }
        });

        okButton.setOnClickListener(new LoggingClickListener("ChargeActivity") {
            @Override
            public void onClickAction() {
                submitCharge();
            }
        });

        // The balance is formatted as fen. With no cached user, the field shows the formatted
        // value of "0".
        UserInfo info = UserHelper.getUserInfo();
        if (null != info) {
            balanceText.setText(MoneyUtils.formatFen(info.getMoney()));
        } else {
            balanceText.setText(MoneyUtils.formatFenString("0"));
        }

        // Simulates a tap on the WeChat row, so it is the default selection and payType is 1 on
        // entry.
        wechatPayLayout.callOnClick();
    }

}
