/*
 * Callback for tapping a member in a topic row, with position, height, topic and member.
 */
package com.dorrafen.quan.adapter;

import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicGroupMember;

public interface OnTopicMemberClickListener {
    void onTopicMemberClick(int position, int height, TopicDetail detail, TopicGroupMember groupMember);
}
