/*
 * Lets the user withdraw money from the wallet balance. The amount comes from an edit field and a
 * percentage from a seek bar. Together they give the amount actually received, which is recomputed
 * on every change and shown below. Binding WeChat requires real-name authorization first, then
 * runs a WeChat login whose result arrives through onActivityResult and the LoginCallback methods,
 * and the returned open id goes to the presenter. On a successful withdrawal the received amount
 * is passed to WithdrawResultActivity, an UpdateUserInfoEvent tells the wallet screen to refresh,
 * and this screen closes.
 */
package com.dorrafen.quan.ui.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.LoadingDialogs;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.libs.wechatlogin.WechatLoginHelper;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.di.component.WithdrawComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UpdateUserInfoEvent;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.presenter.RealNameAuthPresenter;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivity;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

import javax.inject.Inject;

public class WithdrawActivity extends BaseActivity implements WechatLoginHelper.LoginCallback, RealNameAuthPresenter.AuthListener {

    @Inject
    RealNameAuthPresenter withdrawPresenter;

    private ImageView addButton;
    private ImageView subButton;
    private SeekBar seekBar;
    private TextView seekBarText;
    private TextView balanceText;
    private EditText moneyEdit;
    private TextView bindWechatText;
    private TextView realMoneyText;
    private Button okButton;

    /**
     * Any failure while computing is caught and logged, and the shown value stays as it was. For
     * example, new BigDecimal throws NumberFormatException when the seek bar moves while the
     * amount field is empty.
     */
    private void updateRealMoney() {
        try {
            String fenMoney = calculateRealMoney();
            String formattedFenMoney = String.format("", fenMoney);
            realMoneyText.setText(Html.fromHtml(formattedFenMoney));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen percentage is taken off the amount and the rest is scaled by 100 before
     * formatting. Example: amount 10 with the seek bar at 4 gives percent 5, and 10 × 0.95 × 100
     * becomes the plain string "950.00" handed to formatFenString.
     */
    private String calculateRealMoney() {
        int percent = getSelectedPercent();
        BigDecimal receivedFen = new BigDecimal(moneyEdit.getText().toString())
                .multiply(new BigDecimal(100 - percent).movePointLeft(2))
                .multiply(new BigDecimal(100));
        String fenMoney = MoneyUtils.formatFenString(receivedFen.toPlainString());
        return fenMoney;
    }

    /**
     * Only an amount that fails the check stops the submission. The raw text of the amount is sent
     * together with the percentage, which is always at least 1.
     */
    private void submitWithdraw() {
        if (isMoneyEntered()) {
            int percent = getSelectedPercent();
            String money = moneyEdit.getText().toString();

            withdrawPresenter.setListener(this);
            withdrawPresenter.withdraw(money, percent);
        }
    }

    /**
     * Progress 0 maps to 1 percent, so the smallest choice is 1, and the add button's cap at
     * progress 19 gives 20.
     */
    private int getSelectedPercent() {
        return seekBar.getProgress() + 1;
    }

    private boolean isMoneyEntered() {
        return !TextValidator.validateNotEmpty(moneyEdit, R.string.user_withdrawMoney);
    }

    @Override
    public void onSuccess(String openId) {
        LoadingDialogs.dismissDialog(getContext());
        if (null == openId || "".equals(openId)) {
            return;
        }

        withdrawPresenter.setListener(this);
        withdrawPresenter.authorizeWechat(openId);
    }

    @Override
    public void onFailure(String message) {
        LoadingDialogs.dismissDialog(getContext());
        ToastUtils.showToast(message);
    }

    @Override
    public void onWechatAuthorized() {
        ToastUtils.showToast("");
    }

    @Override
    public void onWithdrawSuccess() {
        Bundle params = new Bundle();
        // The result screen gets the received amount recomputed from the current fields, not a
        // value returned by the presenter.
        params.putString("money", calculateRealMoney());
        ActivityLauncher.startActivity(getContext(), WithdrawResultActivity.class, params);
        // The wallet screen is registered for this event and reloads user info, so its balance
        // reflects the withdrawal.
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The WeChat login result is handed to the helper together with this activity as its
        // callback.
        WechatLoginHelper.handleResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WithdrawComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.withdraw_activity);

        addButton = (ImageView) findViewById(R.id.addIv);
        subButton = (ImageView) findViewById(R.id.subIv);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBarText = (TextView) findViewById(R.id.seekBar_tv);
        okButton = (Button) findViewById(R.id.action_ok_btn);
        bindWechatText = (TextView) findViewById(R.id.withdraw_bindWechat_tv);
        moneyEdit = (EditText) findViewById(R.id.withdraw_money_et);
        realMoneyText = (TextView) findViewById(R.id.withdraw_realMoney_tv);
        balanceText = (TextView) findViewById(R.id.withdraw_balance_tv);

        // Every progress change refreshes the percentage label and the received amount, whether it
        // comes from a drag or from the buttons' setProgress.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarText.setText(getSelectedPercent() + "%");

                updateRealMoney();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        subButton.setOnClickListener(new LoggingClickListener("WithdrawActivity") {
            @Override
            public void onClickAction() {
                int progress = seekBar.getProgress();
                // Stops at 0, so this button never takes the percentage below 1.
                if (progress > 0) {
                    progress--;
                }
                seekBar.setProgress(progress);
            }
        });

        addButton.setOnClickListener(new LoggingClickListener("WithdrawActivity") {
            @Override
            public void onClickAction() {
                int progress = seekBar.getProgress();
                // Stops at 19, which is 20 percent.
                if (progress < 19) {
                    progress++;
                }
                seekBar.setProgress(progress);
            }
        });

        // The decimal watcher is added first. The recompute watcher below skips an empty field so
        // it does not parse an empty amount.
        moneyEdit.addTextChangedListener(new DecimalInputWatcher());
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0) {
                    updateRealMoney();
                }
            }
        });
        bindWechatText.setOnClickListener(new LoggingClickListener("WithdrawActivity") {
            @Override
            public void onClickAction() {
                // Without real-name authorization the user is offered the certification screen,
                // and this screen closes when they accept; cancel only dismisses the dialog.
                if (!UserHelper.isAuthorized()) {
                    new AlertDialog.Builder(WithdrawActivity.this.getContext())
                        .setMessage(R.string.user_notRealName_msg)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                ActivityLauncher.startActivity(WithdrawActivity.this.getContext(), CertifyCertActivity.class);
                                WithdrawActivity.this.finish();
                            }
                        })
                        .show();
                } else {
                    // The loading dialog stays up until onSuccess or onFailure dismisses it.
                    LoadingDialogs.showDialog(WithdrawActivity.this.getContext(), R.string.loading);
                    WechatLoginHelper.login((Activity) WithdrawActivity.this.getContext(), "");
                }
            }
        });
        okButton.setOnClickListener(new LoggingClickListener("WithdrawActivity") {
            @Override
            public void onClickAction() {
                submitWithdraw();
            }
        });

        // The balance comes from stored user info and shows zero when none is stored.
        UserInfo userInfo = UserHelper.getUserInfo();
        if (userInfo != null) {
            balanceText.setText(MoneyUtils.formatFen(userInfo.getMoney()));
        } else {
            balanceText.setText(MoneyUtils.formatFenString("0"));
        }

        // The listener is set before loadAuthStatus so the presenter's answers reach this
        // activity.
        withdrawPresenter.setListener(this);
        withdrawPresenter.loadAuthStatus();
    }
}
