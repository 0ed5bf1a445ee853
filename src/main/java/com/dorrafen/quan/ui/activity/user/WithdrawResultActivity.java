/*
 * Shows the amount received from a withdrawal, which WithdrawActivity passes as the "money" extra,
 * and lets the user close the screen from a menu item.
 */
package com.dorrafen.quan.ui.activity.user;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;

public class WithdrawResultActivity extends BaseActivity {

    private TextView moneyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a usable amount the screen finishes before any title or layout is set. The
        // return keeps moneyText from being looked up in a layout that was never inflated.
        String money = getIntent().getStringExtra("money");
        if (null == money || "".equals(money)) {
            finish();
            return;
        }

        setTitle(R.string.title_withdrawSuccess);
        setContentView(R.layout.withdraw_result_activity);

        moneyText = (TextView) findViewById(R.id.withdraw_money_tv);
        moneyText.setText(money);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.withdraw_result_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the OK item is handled here; any other item goes to the base class.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_ok:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
