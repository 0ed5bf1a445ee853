/*
 * Serializable bean for one entry in a group campaign list. It carries a member id, a nickname, a
 * head image, a slogan, an int voteriting, six Boolean auth flags and an Integer authZhima. The
 * accessors only store and return values, with no checks.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 圈粉成员
 */
public class GroupCampaign implements Serializable {
    /**
     * The auth flags are Boolean objects, so each may be null when unset. Using one in an if, or
     * assigning it to a boolean, unboxes it and throws NullPointerException on null.
     */
    private Boolean authCar;
    private Boolean authId;
    private Boolean authMobile;
    private Boolean authVideo;
    private Boolean authVoice;
    private Boolean authWork;
    /**
     * Integer, unlike the Boolean flags above; GroupInfo uses the same type for its authZhima.
     */
    private Integer authZhima;
    private String campSlogan;
    private String groupMemberId;
    private String headImg;
    private String nickname;
    /**
     * Primitive int, so it defaults to 0 when unset, and a missing value cannot be told apart from
     * a real 0.
     */
    private int voteriting;
    public Boolean getAuthCar() {
        return authCar;
    }

    public Boolean getAuthId() {
        return authId;
    }

    public Boolean getAuthMobile() {
        return authMobile;
    }

    public Boolean getAuthVideo() {
        return authVideo;
    }

    public Boolean getAuthVoice() {
        return authVoice;
    }

    public Boolean getAuthWork() {
        return authWork;
    }

    public Integer getAuthZhima() {
        return authZhima;
    }

    public String getCampSlogan() {
        return campSlogan;
    }

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getVoteriting() {
        return voteriting;
    }

    public void setAuthCar(Boolean authCar) {
        this.authCar = authCar;
    }

    public void setAuthId(Boolean authId) {
        this.authId = authId;
    }

    public void setAuthMobile(Boolean authMobile) {
        this.authMobile = authMobile;
    }

    public void setAuthVideo(Boolean authVideo) {
        this.authVideo = authVideo;
    }

    public void setAuthVoice(Boolean authVoice) {
        this.authVoice = authVoice;
    }

    public void setAuthWork(Boolean authWork) {
        this.authWork = authWork;
    }

    public void setAuthZhima(Integer authZhima) {
        this.authZhima = authZhima;
    }

    public void setCampSlogan(String campSlogan) {
        this.campSlogan = campSlogan;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVoteriting(int voteriting) {
        this.voteriting = voteriting;
    }
}
