/*
 * Lets a group member submit a campaign reason for the group passed in as a serialized
 * GroupDetail. onCreate closes the screen unless the detail, its group and its group member are
 * all present, so submitCampaign can read their IDs directly. The OK menu item validates the
 * reason and sends it, with the current user ID and token, through the group API. On a response a
 * CampaignEvent is posted, which GroupCampaignListActivity listens for to refresh, and the screen
 * finishes.
 */
package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.CampaignEvent;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

public class GroupCampaignActivity extends BaseActivity {

    private GroupDetail groupDetail;
    private EditText sloganEdit;

    /**
     * 校验用户输入
     */
    private boolean isSloganValid() {

        // The reason counts as valid only when validateNotEmpty returns false for the field.
        if (!TextValidator.validateNotEmpty(sloganEdit, "竞选理由")) {
            return true;
        }

        return false;
    }

    /**
     * 提交数据到后台
     */
    private void submitCampaign() {
        String groupId = groupDetail.getGroup().getId();
        String memberId = groupDetail.getGroup_member().getId();
        String reason = sloganEdit.getText().toString();
        String uId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // The call's result passes through applyRequestHandling before reaching the subscriber
        // below.
        getAppComponent().getGroupApi().createCampaign(groupId, memberId, reason, uId, token)
                .compose(ResponseTransformers.applyRequestHandling(getContext()))
                .subscribe(new EmptySubscriber<Object>() {
                    public void onSuccess(ResponseData<Object> result) {
                        super.onNext(result);
                        EventBus.getDefault().post(new CampaignEvent());
                        finish();
                    }

                    @Override
                    public void onNext(Object result) {
                        // Each emitted item is cast to ResponseData and routed to onSuccess, which
                        // posts the event and closes the screen.
                        onSuccess((ResponseData) result);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        // Finishing here, before setContentView, keeps submitCampaign from ever running with a
        // missing group or member.
        if (groupDetail == null || groupDetail.getGroup() == null || groupDetail.getGroup_member() == null) {
            finish();
            return;
        }
        setContentView(R.layout.group_campaign_activity);
        sloganEdit = (EditText) findViewById(R.id.group_campaign_slogan_et);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_campaign_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // Exceptions from validation or from building the request are logged and shown as
                // a toast.
                try {
                    if (isSloganValid()) {
                        submitCampaign();
                    }
                } catch (Exception e) {
                    Logger.warn("GroupCampaignActivity", e.getMessage(), e);
                    ToastUtils.showToast(e.getMessage());
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
