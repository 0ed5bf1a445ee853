package com.dorrafen.quan.ui.activity.topic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.KeyboardUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.adapter.OnTopicClickListener;
import com.dorrafen.quan.adapter.OnTopicLikeListener;
import com.dorrafen.quan.adapter.OnTopicMemberClickListener;
import com.dorrafen.quan.adapter.OnTopicMenuListener;
import com.dorrafen.quan.adapter.OnTopicShareListener;
import com.dorrafen.quan.adapter.TopicViewHolder;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicCommentDetail;
import com.dorrafen.quan.model.TopicDelEvent;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicGroupMember;
import com.dorrafen.quan.ui.activity.group.GroupTipActivity;
import com.dorrafen.quan.util.ShareHelper;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * One topic ("topicDetail" of the group in "groupDetail") with its images, likes and comments.
 * Liking, commenting and replying update it here, and the updated topic is handed back.
 */
public class TopicDetailActivity extends BaseActivity implements OnTopicMenuListener, OnTopicMemberClickListener,
        OnTopicShareListener, OnTopicClickListener, OnTopicLikeListener {

    private GroupDetail groupDetail;
    private TopicDetail topicDetail;
    private TopicViewHolder topicView;
    private View commentBar;
    private EditText commentEdit;
    private TopicGroupMember replyMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_activity);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        topicDetail = (TopicDetail) getIntent().getSerializableExtra("topicDetail");
        topicView = new TopicViewHolder(findViewById(R.id.topic_item_ll));
        commentBar = findViewById(R.id.comment_ll);
        commentEdit = (EditText) findViewById(R.id.comment_et);
        Button sendButton = (Button) findViewById(R.id.action_send_btn);
        sendButton.setOnClickListener(new LoggingClickListener("TopicDetailActivity") {
            @Override
            public void onClickAction() {
                String comment = commentEdit.getText().toString().trim();
                if (comment.length() > 0) {
                    comment(comment);
                    commentEdit.setText("");
                    KeyboardUtils.hideKeyboard(TopicDetailActivity.this);
                }
            }
        });
        bind();
    }

    private void bind() {
        topicView.bind(groupDetail, 0, topicDetail, this, this, this, this, this);
        setResult(RESULT_OK, new Intent().putExtra("topicDetail", topicDetail));
    }

    private TopicCommentDetail comments() {
        if (topicDetail.getCommentsjson() == null) {
            topicDetail.setCommentsjson(new TopicCommentDetail());
        }
        return topicDetail.getCommentsjson();
    }

    /**
     * Posts a comment ("W") or a like ("Z"), then reloads that list from the server.
     */
    private void post(final String commentType, String content, String toGroupMemberId) {
        final String topicId = topicDetail.getTopic().getId();
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();
        getAppComponent().getTopicApi()
                .postComment(topicId, userId, commentType, content, groupDetail.getGroup_member().getId(), toGroupMemberId, token)
                .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<List<TopicComment>>>>() {
                    @Override
                    public Observable<ResponseData<List<TopicComment>>> call(ResponseData<Object> responseData) {
                        return getAppComponent().getTopicApi().listComments(topicId, commentType, userId, token);
                    }
                })
                .compose(ResponseTransformers.<ResponseData<List<TopicComment>>>applyRequestHandling(getContext()))
                .subscribe(new EmptySubscriber<ResponseData<List<TopicComment>>>() {
                    @Override
                    public void onNext(ResponseData<List<TopicComment>> responseData) {
                        List<TopicComment> list = responseData.getData();
                        int count = list == null ? 0 : list.size();
                        if ("Z".equals(commentType)) {
                            comments().setZanComments(list);
                            comments().setTotalzan(count);
                        } else {
                            comments().setComments(list);
                            comments().setTotalpl(count);
                        }
                        bind();
                    }
                });
    }

    private void comment(String content) {
        post("W", content, replyMember == null ? null : replyMember.getGroupMemberId());
        replyMember = null;
        commentEdit.setHint("评论");
    }

    @Override
    public void onTopicMenu(TopicDetail detail) {
        post("Z", null, null);
    }

    @Override
    public void onTopicMemberClick(int position, int height, TopicDetail detail, TopicGroupMember groupMember) {
        replyMember = groupMember;
        commentEdit.setHint(groupMember != null && groupMember.getGroupMemberNickName() != null
                ? "回复 " + groupMember.getGroupMemberNickName() : "评论");
        commentBar.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
    }

    @Override
    public void onTopicShare(TopicDetail detail, String topicId, String price, String userId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupDetail", groupDetail);
        bundle.putSerializable("topicDetail", detail);
        ActivityLauncher.startActivityForResult(this, GroupTipActivity.class, 102, bundle);
    }

    @Override
    public void onTopicLike(TopicDetail detail) {
        ShareHelper shareHelper = new ShareHelper(this);
        shareHelper.setText(detail.getTopic().getContent());
        shareHelper.setUrl(ShareHelper.getWechatAuthUrl(detail.getTopic().getId()));
        shareHelper.showShareMenu();
    }

    @Override
    public void onTopicClick(final TopicDetail detail) {
        new AlertDialog.Builder(this)
                .setMessage("是否确定删除？（该操作不可逆，请谨慎操作）")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getAppComponent().getTopicApi().deleteTopic(detail.getTopic().getId(), UserHelper.getUserId(), UserHelper.getToken())
                                .compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(getContext()))
                                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                                    @Override
                                    public void onNext(ResponseData<Object> responseData) {
                                        EventBus.getDefault().post(new TopicDelEvent(detail));
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (102 == requestCode && RESULT_OK == resultCode) {
            topicDetail.setTopic_is_buy(true);
            bind();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
