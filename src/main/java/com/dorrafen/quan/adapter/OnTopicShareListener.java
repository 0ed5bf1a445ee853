package com.dorrafen.quan.adapter;

import com.dorrafen.quan.model.TopicDetail;

/**
 * Share request carrying the topic together with its title, image and url.
 */
public interface OnTopicShareListener {
    void onTopicShare(TopicDetail detail, String title, String img, String url);
}
