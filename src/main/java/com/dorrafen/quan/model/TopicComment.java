/*
 * Holds one comment within a topic as a serializable data object: its id, its text, and a
 * TopicGroupMember carrying the from and to member ids and nicknames. TopicCommentDetail groups
 * these in lists.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 话题里的评论模型
 */
public class TopicComment implements Serializable {
    private String topicCommentId;

    private String commentContent;

    /**
     * Null until set, so read ids or nicknames through it only after a null check.
     */
    private TopicGroupMember memberComments;

    public String getCommentContent() {
        return commentContent;
    }

    public TopicGroupMember getMemberComments() {
        return memberComments;
    }

    public String getTopicCommentId() {
        return topicCommentId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setMemberComments(TopicGroupMember memberComments) {
        this.memberComments = memberComments;
    }

    public void setTopicCommentId(String topicCommentId) {
        this.topicCommentId = topicCommentId;
    }
}
