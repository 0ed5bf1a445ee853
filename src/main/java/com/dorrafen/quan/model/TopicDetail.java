/*
 * Bundles a topic's TopicInfo, its TopicCommentDetail and a purchase flag into one serializable
 * object; TopicDelEvent carries one of these.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 这个是话题内容的详细信息，包括评论，赞，以及本身
 */

public class TopicDetail implements Serializable {
    private TopicCommentDetail commentsjson;

    private TopicInfo topic;

    /**
     * Primitive, so it reads false when the source never set it.
     */
    private boolean topic_is_buy;

    public TopicCommentDetail getCommentsjson() {
        return commentsjson;
    }

    public TopicInfo getTopic() {
        return topic;
    }

    public boolean isTopic_is_buy() {
        return topic_is_buy;
    }

    public void setCommentsjson(TopicCommentDetail commentsjson) {
        this.commentsjson = commentsjson;
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }

    public void setTopic_is_buy(boolean topic_is_buy) {
        this.topic_is_buy = topic_is_buy;
    }
}
