/*
 * Callback for a tap on a topic, receiving that topic's detail.
 */
package com.dorrafen.quan.adapter;

import com.dorrafen.quan.model.TopicDetail;

public interface OnTopicClickListener {
    void onTopicClick(TopicDetail detail);
}
