package com.dorrafen.quan.adapter;

import com.dorrafen.quan.model.TopicDetail;

/**
 * Tap on hidden content that is not bought yet, carrying the topic with its id, its price and
 * the id of the user who posted it.
 */
public interface OnTopicShareListener {
    void onTopicShare(TopicDetail detail, String topicId, String price, String userId);
}
