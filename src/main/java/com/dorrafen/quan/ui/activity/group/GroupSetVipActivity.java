/*
 * Edits four VIP prices (month, quarter, year, forever) for a group and hands them back to the
 * caller as a "groupInfo" result extra. onCreate reads the optional incoming GroupInfo, fills each
 * price TextView from its integer price via MoneyUtils.formatFen, and wires each row to
 * showPriceEditor. Until saving, those TextViews are the only store of edited values. The
 * action_complete item runs saveVipPrices, which posts the prices to the group API when the group
 * has an id and returns them only after a response arrives, or otherwise returns them at once in a
 * new GroupInfo.
 */
package com.dorrafen.quan.ui.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.util.UserHelper;

import java.math.BigDecimal;

/**
 * 设置vip类
 *
 */
public class GroupSetVipActivity extends BaseActivity {

    private LinearLayout foreverLayout;
    private TextView foreverPriceView;
    private LinearLayout yearLayout;
    private TextView yearPriceView;
    private LinearLayout quarterLayout;
    private TextView quarterPriceView;
    private LinearLayout monthLayout;
    private TextView monthPriceView;
    private GroupInfo groupInfo;

    /**
     * Opens a dialog seeded with the row's current text. Cancel leaves the row unchanged, while OK
     * copies the edited text back as typed, so clearing the field later saves that price as null.
     */
    private void showPriceEditor(final TextView priceView) {
        FrameLayout editBox = new FrameLayout(getContext());
        int margin = ResourceUtils.getDimensionOffset(R.dimen.margin);
        editBox.setPadding(margin, margin, margin, margin);
        final EditText priceEditText = new EditText(getContext());
        // Numeric keyboard with a decimal point; DecimalInputWatcher further shapes what is typed.
        priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEditText.addTextChangedListener(new DecimalInputWatcher());
        priceEditText.setText(priceView.getText());
        editBox.addView(priceEditText);
        new AlertDialog.Builder(getContext()).setView(editBox).setNegativeButton(R.string.action_cancel, null).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                priceView.setText(priceEditText.getText());
            }
        }).show();
    }

    /**
     * Each of the four prices goes through the same steps: read the text, treat empty as unset,
     * scale with multiplyDecimal by "100.0" into a string for the API, and parse that string into
     * an Integer for the returned GroupInfo.
     */
    private void saveVipPrices() {
        String monthPriceStr;
        String quarterPriceStr;
        String yearPriceStr;
        String foreverPriceStr;
        String monthPrice = monthPriceView.getText().toString();
        // Empty text becomes null rather than zero, so an unset price stays unset both on the
        // server call and in the result.
        if ("".equals(monthPrice)) {
            monthPriceStr = null;
        } else {
            monthPriceStr = MoneyUtils.multiplyDecimal(monthPrice, "100.0");
        }
        // BigDecimal.intValue drops any fraction without rounding. For example, if the scaled
        // string is "1250.00", the value becomes 1250.
        final Integer mouthPrice = monthPriceStr == null ? null : new BigDecimal(monthPriceStr).intValue();
        String quarterPrice = quarterPriceView.getText().toString();
        if ("".equals(quarterPrice)) {
            quarterPriceStr = null;
        } else {
            quarterPriceStr = MoneyUtils.multiplyDecimal(quarterPrice, "100.0");
        }
        final Integer qtOfyearPrice = quarterPriceStr == null ? null : new BigDecimal(quarterPriceStr).intValue();
        String yearPrice = yearPriceView.getText().toString();
        if ("".equals(yearPrice)) {
            yearPriceStr = null;
        } else {
            yearPriceStr = MoneyUtils.multiplyDecimal(yearPrice, "100.0");
        }
        final Integer yearPriceVal = yearPriceStr == null ? null : new BigDecimal(yearPriceStr).intValue();
        String foreverPrice = foreverPriceView.getText().toString();
        if ("".equals(foreverPrice)) {
            foreverPriceStr = null;
        } else {
            foreverPriceStr = MoneyUtils.multiplyDecimal(foreverPrice, "100.0");
        }
        final Integer foreverPriceVal = foreverPriceStr == null ? null : new BigDecimal(foreverPriceStr).intValue();
        // Only a group that already has an id is saved remotely; otherwise nothing is sent.
        if (groupInfo != null && groupInfo.getId() != null) {
            String loginUserId = UserHelper.getUserId();
            String accessToken = UserHelper.getAccessToken();
            // The API receives the scaled strings, not the Integers. Null strings are passed for
            // unset prices.
            getAppComponent().getGroupApi().setMemberVipPrices(groupInfo.getId(), monthPriceStr, quarterPriceStr,
                    yearPriceStr, foreverPriceStr, loginUserId, accessToken)
                    .compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(getContext()))
                    .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                        // The result is set only here, so the screen closes only once a response
                        // is delivered to onNext.
                        @Override public void onNext(ResponseData<Object> data) {
                            super.onNext(data);

                            // The incoming GroupInfo is changed in place and returned, so the
                            // caller gets its other fields back together with the new prices.
                            groupInfo.setMouthPrice(mouthPrice);
                            groupInfo.setQtOfyearPrice(qtOfyearPrice);
                            groupInfo.setYearPrice(yearPriceVal);
                            groupInfo.setForeverPrice(foreverPriceVal);

                            Intent intent = new Intent();
                            intent.putExtra("groupInfo", groupInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        } else {
            // This fresh GroupInfo carries only the four prices. No request is made, and the
            // activity finishes immediately.
            GroupInfo result = new GroupInfo();
            result.setMouthPrice(mouthPrice);
            result.setQtOfyearPrice(qtOfyearPrice);
            result.setYearPrice(yearPriceVal);
            result.setForeverPrice(foreverPriceVal);

            Intent intent = new Intent();
            intent.putExtra("groupInfo", result);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null. In that case the price fields start empty and saving takes the local
        // branch.
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        setContentView(R.layout.group_set_vip_activity);
        foreverLayout = (LinearLayout) findViewById(R.id.group_vipForever_ll);
        foreverPriceView = (TextView) findViewById(R.id.group_vipForever_tv);
        yearLayout = (LinearLayout) findViewById(R.id.group_vipYear_ll);
        yearPriceView = (TextView) findViewById(R.id.group_vipYear_tv);
        quarterLayout = (LinearLayout) findViewById(R.id.group_vipQuarter_ll);
        quarterPriceView = (TextView) findViewById(R.id.group_vipQuarter_tv);
        monthLayout = (LinearLayout) findViewById(R.id.group_vipMonth_ll);
        monthPriceView = (TextView) findViewById(R.id.group_vipMonth_tv);

        monthLayout.setOnClickListener(new LoggingClickListener(GroupSetVipActivity.class.getSimpleName()) {
            @Override public void onClickAction() {
                showPriceEditor(monthPriceView);
            }
        });

        quarterLayout.setOnClickListener(new LoggingClickListener(GroupSetVipActivity.class.getSimpleName()) {
            @Override public void onClickAction() {
                showPriceEditor(quarterPriceView);
            }
        });

        yearLayout.setOnClickListener(new LoggingClickListener(GroupSetVipActivity.class.getSimpleName()) {
            @Override public void onClickAction() {
                showPriceEditor(yearPriceView);
            }
        });

        foreverLayout.setOnClickListener(new LoggingClickListener(GroupSetVipActivity.class.getSimpleName()) {
            @Override public void onClickAction() {
                showPriceEditor(foreverPriceView);
            }
        });

        // Null prices are shown as empty text, which saveVipPrices maps back to null, so an unset
        // price survives a round trip unchanged.
        if (groupInfo != null) {
            monthPriceView.setText(
                    groupInfo.getMouthPrice() == null ? "" : MoneyUtils.formatFen(groupInfo.getMouthPrice()));
            quarterPriceView
                    .setText(groupInfo.getQtOfyearPrice() == null ? "" : MoneyUtils.formatFen(groupInfo.getQtOfyearPrice()));

            yearPriceView.setText(groupInfo.getYearPrice() == null ? "" : MoneyUtils.formatFen(groupInfo.getYearPrice()));
            foreverPriceView.setText(groupInfo.getForeverPrice() == null ? "" : MoneyUtils.formatFen(groupInfo.getForeverPrice()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.group_set_vip_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {
        case R.id.action_complete:
            // Catches exceptions thrown synchronously while saving, such as a
            // NumberFormatException from the BigDecimal constructor. The message is logged and
            // toasted, the activity stays open, and the item still counts as handled.
            try {
                saveVipPrices();
            } catch (Exception e) {
                Logger.warn(GroupSetVipActivity.class.getSimpleName(), e.getMessage(), e);
                ToastUtils.showToast(e.getMessage());
            }
            break;
        default:
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
