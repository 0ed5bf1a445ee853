/*
 * Hosts a GroupSearchFragment for the group passed in the intent and routes two kinds of input to
 * it: a search key from the search box, and a comment typed in the bar at the bottom.
 * showReplyInput must run first to pick the target topic and optional member. The send button then
 * hands the trimmed text and that target to the fragment and closes the bar.
 */
package com.dorrafen.quan.ui.activity.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.KeyboardUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicGroupMember;
import com.dorrafen.quan.ui.fragment.GroupSearchFragment;
import com.dorrafen.quan.ui.widget.SearchInput;

/**
 * Searches a group's topics, opened with "groupDetail". Replies are typed in the comment bar.
 */
public class TopicSearchActivity extends BaseActivity {

    private GroupSearchFragment fragment;
    private View commentBar;
    private EditText commentEdit;
    private TopicDetail replyTopic;
    private TopicGroupMember replyMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search_activity);
        GroupDetail groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        // The fragment starts with an empty search key; typed searches replace it.
        fragment = GroupSearchFragment.newInstance(groupDetail, "");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();

        SearchInput searchInput = (SearchInput) findViewById(R.id.searchInput);
        searchInput.setOnSearchListener(new SearchInput.SearchListener() {
            @Override
            public void onSearch(String key) {
                // Topics are cleared before the new key is set, so results from the previous key
                // don't mix into the new list.
                fragment.clearTopics();
                fragment.setSearchKey(key);
            }
        });

        commentBar = findViewById(R.id.comment_ll);
        commentEdit = (EditText) findViewById(R.id.comment_et);
        Button sendButton = (Button) findViewById(R.id.action_send_btn);
        sendButton.setOnClickListener(new LoggingClickListener("TopicSearchActivity") {
            @Override
            public void onClickAction() {
                String comment = commentEdit.getText().toString().trim();
                // Blank or whitespace-only text, or no topic chosen yet, does nothing and leaves
                // the bar open; replyMember may be null, which sends a plain comment.
                if (comment.length() > 0 && replyTopic != null) {
                    fragment.sendComment(comment, replyTopic, replyMember);
                    commentEdit.setText("");
                    commentBar.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(TopicSearchActivity.this);
                }
            }
        });
    }

    /**
     * Opens the comment bar for a topic; with a member, the comment replies to that member.
     */
    public void showReplyInput(TopicDetail topicDetail, TopicGroupMember member) {
        // The target stays set after a send until the next call overwrites it; onCreate must have
        // run, since it fills the view fields used here.
        replyTopic = topicDetail;
        replyMember = member;
        // A member without a nickname gets the plain comment hint but is still passed on as the
        // reply target.
        commentEdit.setHint(member != null && member.getGroupMemberNickName() != null
                ? "回复 " + member.getGroupMemberNickName() : "评论");
        commentBar.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
    }
}
