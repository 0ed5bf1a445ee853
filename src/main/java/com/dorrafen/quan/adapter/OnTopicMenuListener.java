/*
 * Callback for opening a topic's menu, receiving that topic's detail.
 */
package com.dorrafen.quan.adapter;

import com.dorrafen.quan.model.TopicDetail;

public interface OnTopicMenuListener {
    void onTopicMenu(TopicDetail detail);
}
