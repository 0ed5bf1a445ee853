/*
 * Shows the user's wallet balance and links to the charge, withdraw and transaction-record
 * screens. On create it injects the presenter, wires the buttons, registers with the default
 * EventBus and asks the presenter to refresh user info, which reports back through
 * onUserInfoLoaded. The balance is read from the info stored by UserHelper, not from the callback
 * argument, so onResume can repaint it by passing null. An UpdateUserInfoEvent, which
 * WithdrawActivity posts after a successful withdrawal, triggers another refresh.
 */
package com.dorrafen.quan.ui.activity.user;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.WalletComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UpdateUserInfoEvent;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.presenter.UserRefreshPresenter;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public class MyWalletActivity extends BaseActivity implements UserRefreshPresenter.RefreshListener {

    @Inject
    UserRefreshPresenter walletPresenter;

    private TextView balanceText;
    private Button chargeButton;
    private Button withdrawButton;

    /**
     * The listener is set on every call so the presenter's callback reaches this activity, whether
     * the refresh comes from onCreate or from an event.
     */
    private void loadUserInfo() {
        walletPresenter.setListener(this);
        walletPresenter.refreshUserInfo(true);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        UserInfo storedUserInfo = UserHelper.getUserInfo();
        if (storedUserInfo != null) {
            balanceText.setText(MoneyUtils.formatFen(storedUserInfo.getMoney()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before loadUserInfo at the end of onCreate, which dereferences
        // walletPresenter.
        WalletComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.my_wallet_activity);

        withdrawButton = (Button) findViewById(R.id.action_withdraw_btn);
        chargeButton = (Button) findViewById(R.id.action_charge_btn);
        balanceText = (TextView) findViewById(R.id.my_wallet_balance_tv);

        chargeButton.setOnClickListener(new LoggingClickListener("MyWalletActivity") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(MyWalletActivity.this.getContext(), ChargeActivity.class);
            }
        });
        withdrawButton.setOnClickListener(new LoggingClickListener("MyWalletActivity") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(MyWalletActivity.this.getContext(), WithdrawActivity.class);
            }
        });

        // Registration comes after the views are bound, because an event leads to onUserInfoLoaded
        // writing to balanceText; onDestroy undoes it.
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_wallet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(UpdateUserInfoEvent event){
        loadUserInfo();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the transaction-records item is handled here; any other item goes to the base class
        // and its result is returned.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_orderList:
                ActivityLauncher.startActivity(getContext(), TransactionRecordsActivity.class);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null is enough because onUserInfoLoaded reads the stored info, so coming back
        // from the charge or withdraw screen shows the latest stored balance without a new
        // request.
        onUserInfoLoaded(null);
    }
}
