package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.KeyboardUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicGroupMember;
import com.dorrafen.quan.ui.fragment.GroupDetailFragment2;

/**
 * A joined group's feed. Opened with "groupDetail", "groupInfo" or "groupId"; a reply to a topic
 * or a member is typed in the comment bar at the bottom.
 */
public class GroupDetailActivity extends BaseActivity {

    private GroupDetailFragment2 fragment;
    private View commentBar;
    private EditText commentEdit;
    private TopicDetail replyTopic;
    private TopicGroupMember replyMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail_activity);
        GroupDetail groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        if (groupDetail != null) {
            fragment = GroupDetailFragment2.newInstance(groupDetail);
        } else if (groupInfo != null) {
            fragment = GroupDetailFragment2.newInstance(groupInfo);
        } else {
            fragment = GroupDetailFragment2.newInstanceById(getIntent().getStringExtra("groupId"));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();

        commentBar = findViewById(R.id.comment_ll);
        commentEdit = (EditText) findViewById(R.id.comment_et);
        Button sendButton = (Button) findViewById(R.id.action_send_btn);
        sendButton.setOnClickListener(new LoggingClickListener("GroupDetailActivity") {
            @Override
            public void onClickAction() {
                String comment = commentEdit.getText().toString().trim();
                if (comment.length() > 0 && replyTopic != null) {
                    fragment.postComment(comment, replyTopic, replyMember);
                    commentEdit.setText("");
                    commentBar.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(GroupDetailActivity.this);
                }
            }
        });
    }

    /**
     * Opens the comment bar for a topic; with a member, the comment replies to that member.
     */
    public void showReplyBox(TopicDetail topicDetail, TopicGroupMember member) {
        replyTopic = topicDetail;
        replyMember = member;
        commentEdit.setHint(member != null && member.getGroupMemberNickName() != null
                ? "回复 " + member.getGroupMemberNickName() : "评论");
        commentBar.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        KeyboardUtils.toggleKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        if (commentBar.getVisibility() == View.VISIBLE) {
            commentBar.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
