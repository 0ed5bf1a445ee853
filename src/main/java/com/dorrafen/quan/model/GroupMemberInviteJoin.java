/*
 * Carries the same invitation fields as GroupMemberInvite plus group, group member and user ids,
 * as a serializable data object. It is a separate class rather than a subclass, so a field added
 * to one is not picked up by the other.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class GroupMemberInviteJoin implements Serializable {

    /**
     * Primitive int, so an unset value reads as 0, the same value as GroupMember.ADMIN_TYPE_OWNER.
     */
    private int adminType;
    private String groupId;
    private String groupMemberId;
    private String id;
    private String inviteToken;
    private boolean isUsed;
    /**
     * Stored as plain text. Nothing in this class compares it against the clock or acts on isUsed,
     * so callers must make both checks.
     */
    private String joinTimeExpire;
    private String userid;

    public int getAdminType() {
        return adminType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public String getId() {
        return id;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public String getJoinTimeExpire() {
        return joinTimeExpire;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Named isIsUsed because the field is isUsed, and the is prefix is prepended again.
     */
    public boolean isIsUsed() {
        return isUsed;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviteToken(String inviteToken) {
        this.inviteToken = inviteToken;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public void setJoinTimeExpire(String joinTimeExpire) {
        this.joinTimeExpire = joinTimeExpire;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
