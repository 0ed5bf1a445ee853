/*
 * Shows a topic's comments starting from the end of the list, optionally truncated to maxCount
 * rows. Each row formats the commenter's name, an optional reply target and the text as HTML with
 * user text escaped, then renders it through Html.fromHtml. Position reversal lives in getComment,
 * and getItem routes through it so callers see the same order as the rows.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicGroupMember;

import java.util.List;

public class TopicCommentAdapter extends ViewHolderAdapter {
    /**
     * Row cap applied in getCount; combined with the reversal, it keeps the entries at the end of
     * the list.
     */
    private int maxCount;
    /**
     * Kept for its size, which getComment uses to reverse positions.
     */
    private List<TopicComment> comments;

    public TopicCommentAdapter(Context context, List<TopicComment> comments, int maxCount) {
        super(context, comments);
        this.comments = comments;
        this.maxCount = maxCount;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_comment_item, parent, false);
        return new TopicCommentViewHolder(view);
    }

    // Comments are shown in reverse list order
    public TopicComment getComment(int position) {
        // Calls super.getItem directly because this class's getItem is itself reversed, and going
        // through it would reverse twice. Example: with 5 comments, position 0 reads index 4 and
        // position 4 reads index 0.
        return (TopicComment) super.getItem( comments.size() - position -1 );
    }

    public List<TopicComment> getComments() {
        return comments;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        TopicComment comment = getComment(position);
        TopicGroupMember memberComments = comment.getMemberComments();

        TopicCommentViewHolder viewHolder = (TopicCommentViewHolder) holder;
        StringBuilder content = new StringBuilder();
        // The reply form is used only when both the target id and the target nickname are
        // non-empty; otherwise the plain name-and-text form is used.
        if (memberComments.getToGroupMemberId() != null && !"".equals(memberComments.getToGroupMemberId()) &&
                memberComments.getToGroupMemberNickName() != null && !"".equals(memberComments.getToGroupMemberNickName())) {
            content.append(String.format("<font color=#448aff>%s</font> 回复 <font color=#448aff>%s</font> ：%s",
                    escapeHtml(memberComments.getGroupMemberNickName()),
                    escapeHtml(memberComments.getToGroupMemberNickName()),
                    escapeHtml(comment.getCommentContent())));
        } else {
            content.append(String.format("<font color=#448aff>%s</font> ：%s",
                    escapeHtml(memberComments.getGroupMemberNickName()),
                    escapeHtml(comment.getCommentContent())));
        }
        // Html.fromHtml turns the font tags into colored spans, while the escaped names and text
        // stay literal.
        viewHolder.contentText.setText(Html.fromHtml(content.toString()));
    }

    // User text must not be interpreted as markup
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    // A maxCount of -1 means no limit
    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 5 comments with maxCount 3 give 3 rows, which getComment maps to indices 4, 3
        // and 2, the last three in the list.
        return (maxCount != -1 && count > maxCount) ? maxCount : count;
    }

    @Override
    public Object getItem(int i) {
        // Overridden so anything fetching an item by position gets the same reversed comment that
        // the row shows.
        return getComment(i);
    }

    static class TopicCommentViewHolder extends ViewHolder {
        TextView contentText;

        public TopicCommentViewHolder(View rootView) {
            super(rootView);
            contentText = (TextView) rootView.findViewById(R.id.topic_comment_item_tv);
        }
    }
}
