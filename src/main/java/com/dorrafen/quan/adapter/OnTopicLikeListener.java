/*
 * Callback for liking a topic, receiving the liked topic's detail.
 */
package com.dorrafen.quan.adapter;

import com.dorrafen.quan.model.TopicDetail;

public interface OnTopicLikeListener {
    void onTopicLike(TopicDetail detail);
}
