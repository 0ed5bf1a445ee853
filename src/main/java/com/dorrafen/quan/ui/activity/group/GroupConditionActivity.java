/*
 * Edits the join conditions of a group: six check types held as bits in auth, a credit threshold
 * in zhima and four membership prices. It starts from the values in the launch intent and lets the
 * user toggle each check. It opens GroupZhimaActivity (request code 11) for the threshold and
 * GroupSetVipActivity (code 12) for the prices. The OK menu item returns all six values with
 * RESULT_OK, which CreateGroupActivity reads under its request code 13. A value of 0 means unset,
 * both for the threshold and for each price.
 */
package com.dorrafen.quan.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupInfo;

public class GroupConditionActivity extends BaseActivity {

    /**
     * One bit per check type: 0x1 audio, 0x10 video, 0x100 identity, 0x1000 work, 0x10000 car and
     * 0x1000000 mobile, matching the bits CreateGroupActivity tests.
     */
    private int auth;
    private int zhima;
    /**
     * Each price is 0 when not set; only nonzero prices are handed to the VIP screen.
     */
    private int monthPrice;
    private int quarterPrice;
    private int yearPrice;
    private int foreverPrice;

    /**
     * 手机认证
     */
    private TextView mobileText;
    /**
     * 语音认证
     */
    private TextView audioText;
    /**
     * 车辆认证
     */
    private TextView carText;
    /**
     * 工作认证
     */
    private TextView workText;
    /**
     * 身份认证
     */
    private TextView certText;
    /**
     * 视频认证
     */
    private TextView videoText;
    /**
     * 芝麻信用
     */
    private TextView zhimaText;
    /**
     * VIP
     */
    private TextView vipText;
    /**
     * 芝麻信用
     */
    private View zhimaLayout;

    /**
     * A threshold of 0 is shown as an empty label.
     */
    private void setZhimaText(int zhima) {
        zhimaText.setText(zhima == 0 ? "" : String.valueOf(zhima));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the threshold screen; a missing extra resets zhima to 0.
        if (11 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            zhima = data.getIntExtra("zhima", 0);
            setZhimaText(zhima);
        }
        // Code 12 replaces all four prices, and a null GroupInfo or a null price becomes 0.
        if (12 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("groupInfo");
            if(groupInfo != null && groupInfo.getMouthPrice() != null) {
                monthPrice = groupInfo.getMouthPrice();
            } else {
                monthPrice = 0;
            }
            if(groupInfo != null && groupInfo.getQtOfyearPrice() != null) {
                quarterPrice = groupInfo.getQtOfyearPrice();
            } else {
                quarterPrice = 0;
            }
            if(groupInfo != null && groupInfo.getYearPrice() != null) {
                yearPrice = groupInfo.getYearPrice();
            } else {
                yearPrice = 0;
            }
            if(groupInfo != null && groupInfo.getForeverPrice() != null) {
                foreverPrice = groupInfo.getForeverPrice();
            } else {
                foreverPrice = 0;
            }
            // The VIP label is marked selected when at least one price is nonzero, the same rule
            // used at startup.
            vipText.setSelected(monthPrice != 0 || quarterPrice != 0 || yearPrice != 0 || foreverPrice != 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, so a launch without them starts with no checks, no
        // threshold and no prices.
        auth = getIntent().getIntExtra("auth", 0);
        zhima = getIntent().getIntExtra("zhima", 0);
        monthPrice = getIntent().getIntExtra("monthPrice", 0);
        quarterPrice = getIntent().getIntExtra("quarterPrice", 0);
        yearPrice = getIntent().getIntExtra("yearPrice", 0);
        foreverPrice = getIntent().getIntExtra("foreverPrice", 0);

        setContentView(R.layout.group_condition_activity);
        zhimaText = (TextView) findViewById(R.id.group_authZhima_tv);
        zhimaLayout = findViewById(R.id.group_zhima_ll);
        mobileText = (TextView) findViewById(R.id.group_authMobile_tv);
        vipText = (TextView) findViewById(R.id.group_authVip_tv);
        carText = (TextView) findViewById(R.id.group_authCar_tv);
        workText = (TextView) findViewById(R.id.group_authWork_tv);
        certText = (TextView) findViewById(R.id.group_authCert_tv);
        videoText = (TextView) findViewById(R.id.group_authVideo_tv);
        audioText = (TextView) findViewById(R.id.group_authAudio_tv);

        // Selection state starts from the same bits, so each view is selected exactly when its bit
        // is set.
        mobileText.setSelected((auth & 0x1000000) == 0x1000000);
        audioText.setSelected((auth & 0x1) == 0x1);
        carText.setSelected((auth & 0x10000) == 0x10000);
        workText.setSelected((auth & 0x1000) == 0x1000);
        certText.setSelected((auth & 0x100) == 0x100);
        videoText.setSelected((auth & 0x10) == 0x10);

        mobileText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                // Flips the view first, then sets or clears the bit to match; with auth 0x101, a
                // first tap here sets 0x1000000 and a second tap removes it again.
                getClickedView().setSelected(!getClickedView().isSelected());
                if(getClickedView().isSelected()) {
                    auth |= 0x1000000;
                } else {
                    // XOR clears the bit here because the bit was set while the view was selected.
                    auth ^= 0x1000000;
                }
            }
        });
        audioText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                getClickedView().setSelected(!getClickedView().isSelected());
                if(getClickedView().isSelected()) {
                    auth |= 0x1;
                } else {
                    auth ^= 0x1;
                }
            }
        });
        carText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                getClickedView().setSelected(!getClickedView().isSelected());
                if(getClickedView().isSelected()) {
                    auth |= 0x10000;
                } else {
                    auth ^= 0x10000;
                }
            }
        });
        workText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                getClickedView().setSelected(!getClickedView().isSelected());
                if(getClickedView().isSelected()) {
                    auth |= 0x1000;
                } else {
                    auth ^= 0x1000;
                }
            }
        });
        certText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                getClickedView().setSelected(!getClickedView().isSelected());
                if(getClickedView().isSelected()) {
                    auth |= 0x100;
                } else {
                    auth ^= 0x100;
                }
            }
        });
        videoText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                getClickedView().setSelected(!getClickedView().isSelected());
                if(getClickedView().isSelected()) {
                    auth |= 0x10;
                } else {
                    auth ^= 0x10;
                }
            }
        });
        setZhimaText(zhima);
        zhimaLayout.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                Bundle bundle = new Bundle();
                // The current threshold is passed in so the threshold screen can show it.
                bundle.putInt("zhima", zhima);
                ActivityLauncher.startActivityForResult((Activity) getContext(), GroupZhimaActivity.class, 11, bundle);
            }
        });
        vipText.setOnClickListener(new LoggingClickListener("GroupConditionActivity") {
            @Override
            public void onClickAction() {
                // Prices of 0 are left off the GroupInfo, so the VIP screen receives only prices
                // that are set.
                GroupInfo groupInfo = new GroupInfo();
                if(monthPrice != 0) {
                    groupInfo.setMouthPrice(monthPrice);
                }
                if(quarterPrice != 0) {
                    groupInfo.setQtOfyearPrice(quarterPrice);
                }
                if(yearPrice != 0) {
                    groupInfo.setYearPrice(yearPrice);
                }
                if(foreverPrice != 0) {
                    groupInfo.setForeverPrice(foreverPrice);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfo);
                ActivityLauncher.startActivityForResult((Activity) getContext(), GroupSetVipActivity.class, 12, bundle);
            }
        });
        // Initial VIP state is set after the listeners so it reflects the prices from the launch
        // intent.
        vipText.setSelected(monthPrice != 0 || quarterPrice != 0 || yearPrice != 0 || foreverPrice != 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_condition, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // All six values are returned together, so the caller can overwrite its fields in
                // one step.
                Intent intent = new Intent();
                intent.putExtra("zhima", zhima);
                intent.putExtra("auth", auth);
                intent.putExtra("monthPrice", monthPrice);
                intent.putExtra("quarterPrice", quarterPrice);
                intent.putExtra("yearPrice", yearPrice);
                intent.putExtra("foreverPrice", foreverPrice);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
