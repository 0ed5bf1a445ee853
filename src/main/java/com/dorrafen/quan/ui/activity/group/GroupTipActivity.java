/*
 * Tip screen that shows the topic author's avatar and an amount, then pays that amount from the
 * user's balance when the tip button is pressed. onCreate reads the TopicDetail and GroupDetail
 * extras, wires the close and tip buttons and fills price, which submitTip later signs and sends.
 * A successful response ends the screen with RESULT_OK so the caller can react.
 */
package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.util.PayUtil;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicInfo;

import java.util.Random;

/**
 * tip 页
 */
public class GroupTipActivity extends BaseActivity {

    private Button tipButton;

    private TextView moneyView;

    private SimpleDraweeView avatarView;

    private TopicDetail topicDetail;
    private GroupDetail groupDetail;
    private ImageView closeView;
    /**
     * Amount as the decimal string of the integer that is shown, taken from the topic's price or
     * generated in onCreate; it stays null when the topic is null.
     */
    private String price;

    /**
     * Signs user, topic, amount and recipient together with PayUtil, then calls the balance-pay
     * endpoint with the same values plus the access token; the screen closes only from onNext.
     */
    private void submitTip() {
        TopicInfo topic = topicDetail.getTopic();
        String user_id = UserHelper.getUserId();
        String access_token = UserHelper.getAccessToken();
        String topic_id = topic.getId();
        String reward_user_id = topic.getUserid();
        String sign = PayUtil.signTopicPay(user_id, topic_id, price, reward_user_id);
        getAppComponent().getPayApi()
                .topicBalancePay("YOUR_APP_ID", user_id, topic_id, price, null, reward_user_id, sign, access_token)
                .compose(ResponseTransformers.applyRequestHandling(asContext()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> responseData) {
                        super.onNext(responseData);
                        // No result Intent is attached, so the caller learns only that the tip
                        // went through.
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicDetail = (TopicDetail) getIntent().getSerializableExtra("topicDetail");
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        // Both extras are required; without either the screen closes before any layout is set, so
        // none of the view fields are assigned.
        if (topicDetail == null || groupDetail == null) {
            finish();
        } else {

            setContentView(R.layout.group_pay_dialog);

            tipButton = (Button) findViewById(R.id.action_tip_btn);

            moneyView = (TextView) findViewById(R.id.moneyTv);

            avatarView = (SimpleDraweeView) findViewById(R.id.avatarIv);

            closeView = (ImageView) findViewById(R.id.closeIv);
            closeView.setOnClickListener(new LoggingClickListener("GroupTipActivity") {
                @Override
                public void onClickAction() {
                    finish();
                }
            });

            tipButton.setOnClickListener(new LoggingClickListener("GroupTipActivity") {
                @Override
                public void onClickAction() {
                    submitTip();
                }
            });


            TopicInfo topic = topicDetail.getTopic();
            if (topic != null) {
                GroupMember groupMember = topic.getGroupMember();
                if (groupMember != null) {
                    avatarView.setImageURI(groupMember.getHeadImg());
                }

                // A null or empty price counts as no fixed price, and a random amount is used
                // instead.
                String p = topic.getPrice();
                if (p != null && !"".equals(p)) {
                    moneyView.setText(MoneyUtils.formatFenString(p));
                    price = p;
                } else {
                    int money;

                    // pick a random non-zero amount below 300
                    while ((money = new Random().nextInt(300)) == 0) {

                    }

                    moneyView.setText(MoneyUtils.formatFen(money));
                    // Example: nextInt draws 0, which the loop rejects, then 57, so the view shows
                    // formatFen(57) and price becomes "57".
                    price = String.valueOf(money);
                }

            }

        }
    }
}
