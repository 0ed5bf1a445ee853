/*
 * Notification settings screen for a group member: it closes unless the GroupDetail extra carries
 * both a group and a member record, then inflates its layout and looks up the app, SMS and closed
 * switches.
 */
package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.widget.Switch;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;

/**
 * 推送通知设置
 */
public class GroupUserNotificationSettingActivity extends BaseActivity {

    private Switch smsSwitch;

    private Switch appSwitch;

    private Switch closedSwitch;

    private GroupDetail groupDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");

        // getGroup and getGroup_member are checked as well as the extra itself, so a partly filled
        // detail also ends the screen.
        if (groupDetail == null || groupDetail.getGroup() == null || groupDetail.getGroup_member() == null) {
            finish();
        } else {
            setContentView(R.layout.group_user_notify_setting_activity);

            appSwitch = (Switch) findViewById(R.id.group_notify_app_s);
            smsSwitch = (Switch) findViewById(R.id.group_notify_sms_s);
            closedSwitch = (Switch) findViewById(R.id.group_notify_closed_s);

        }
    }
}
