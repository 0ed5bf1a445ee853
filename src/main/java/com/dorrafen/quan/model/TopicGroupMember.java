/*
 * Holds two member references, each an id with a nickname: one pair in the plain fields and one in
 * the to-prefixed fields. TopicComment holds one of these as memberComments.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 用来记录话题里的群成员
 */
public class TopicGroupMember implements Serializable {

    private String groupMemberId;

    private String groupMemberNickName;

    /**
     * Set independently of the first pair and null until set, so any display of it must handle a
     * record that has no to side.
     */
    private String toGroupMemberId;

    private String toGroupMemberNickName;

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public String getGroupMemberNickName() {
        return groupMemberNickName;
    }

    public String getToGroupMemberId() {
        return toGroupMemberId;
    }

    public String getToGroupMemberNickName() {
        return toGroupMemberNickName;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setGroupMemberNickName(String groupMemberNickName) {
        this.groupMemberNickName = groupMemberNickName;
    }

    public void setToGroupMemberId(String toGroupMemberId) {
        this.toGroupMemberId = toGroupMemberId;
    }

    public void setToGroupMemberNickName(String toGroupMemberNickName) {
        this.toGroupMemberNickName = toGroupMemberNickName;
    }
}
