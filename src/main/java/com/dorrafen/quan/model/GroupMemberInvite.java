/*
 * Holds an invitation record as a serializable data object: a token, its expiry time as text, a
 * used flag and an admin type, with no validation.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class GroupMemberInvite implements Serializable {

    /**
     * Primitive int, so an unset value reads as 0, which is the same value as
     * GroupMember.ADMIN_TYPE_OWNER.
     */
    private int adminType;
    private String id;
    private String inviteToken;
    private boolean isUsed;
    private String joinTimeExpire;

    public int getAdminType() {
        return adminType;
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

    /**
     * Named isIsUsed because the field itself is isUsed, and the is prefix is added once more.
     */
    public boolean isIsUsed() {
        return isUsed;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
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
}
