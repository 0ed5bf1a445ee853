/*
 * Serializable bean for a group as read back. It holds ids, names, a description, images, tags, an
 * address, a creator and a createdAt string; four Integer prices; Boolean flags for campaign,
 * invite, public and hidden topic; six Boolean auth flags with an Integer authZhima; a
 * joinValidate string; sysDict strings; and a nested GroupMember. The accessors only store and
 * return values, and GroupDetail embeds one of these as its group.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

// 群信息
public class GroupInfo implements Serializable {

    /**
     * Boolean objects rather than boolean, so each may be null when never set. Unboxing a null
     * one, as in if (info.getAuthCar()), throws NullPointerException, while
     * Boolean.TRUE.equals(info.getAuthCar()) treats null as false.
     */
    private Boolean authCar;
    private Boolean authId;
    private Boolean authMobile;
    private Boolean authVideo;
    private Boolean authVoice;
    private Boolean authWork;
    private Integer authZhima;
    private String createdAt;
    /**
     * Prices are Integer here, unlike the String prices in GroupCreateInfo, and each may be null,
     * so adding or formatting them as int needs a null check first.
     */
    private Integer foreverPrice;
    private String groupAddress;
    private String groupCreater;
    private String groupDesc;
    private String groupId;
    private String groupImg;
    private String groupIndexImg;
    private String groupName;
    private String groupNameId;
    private String groupTags;
    private String id;
    /**
     * The is-prefixed Boolean fields have accessors without the prefix: getCampaign, getInvite and
     * getPublic. JavaBeans introspection therefore names these properties campaign, invite and
     * public, while tools that read fields directly see isCampaign, isInvite and isPublic.
     */
    private Boolean isCampaign;
    private Boolean isInvite;
    private Boolean isPublic;
    private String joinValidate;
    private Integer mouthPrice;
    private Boolean openHiddenTopic;
    private Integer qtOfyearPrice;
    /**
     * A nested GroupMember held by reference. GroupDetail has a separate quanzhu field of the same
     * type, and nothing keeps the two in step.
     */
    private GroupMember quanzhu;
    private String sysDict;
    private String sysDictId;
    private Integer yearPrice;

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

    /**
     * Returns isCampaign under a name without the is prefix; see the note on the field.
     */
    public Boolean getCampaign() {
        return isCampaign;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getForeverPrice() {
        return foreverPrice;
    }

    public String getGroupAddress() {
        return groupAddress;
    }

    public String getGroupCreater() {
        return groupCreater;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupIndexImg() {
        return groupIndexImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNameId() {
        return groupNameId;
    }

    public String getGroupTags() {
        return groupTags;
    }

    public String getId() {
        return id;
    }

    public Boolean getInvite() {
        return isInvite;
    }

    public String getJoinValidate() {
        return joinValidate;
    }

    public Integer getMouthPrice() {
        return mouthPrice;
    }

    public Boolean getOpenHiddenTopic() {
        return openHiddenTopic;
    }

    public Boolean getPublic() {
        return isPublic;
    }

    public Integer getQtOfyearPrice() {
        return qtOfyearPrice;
    }

    public GroupMember getQuanzhu() {
        return quanzhu;
    }

    public String getSysDict() {
        return sysDict;
    }

    public String getSysDictId() {
        return sysDictId;
    }

    public Integer getYearPrice() {
        return yearPrice;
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

    public void setCampaign(Boolean campaign) {
        // The parameter name differs from the field, so the assignment needs no this qualifier.
        // Renaming the parameter to isCampaign would make the line assign the parameter to itself
        // and leave the field unchanged.
        isCampaign = campaign;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setForeverPrice(Integer foreverPrice) {
        this.foreverPrice = foreverPrice;
    }

    public void setGroupAddress(String groupAddress) {
        this.groupAddress = groupAddress;
    }

    public void setGroupCreater(String groupCreater) {
        this.groupCreater = groupCreater;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public void setGroupIndexImg(String groupIndexImg) {
        this.groupIndexImg = groupIndexImg;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNameId(String groupNameId) {
        this.groupNameId = groupNameId;
    }

    public void setGroupTags(String groupTags) {
        this.groupTags = groupTags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvite(Boolean invite) {
        isInvite = invite;
    }

    public void setJoinValidate(String joinValidate) {
        this.joinValidate = joinValidate;
    }

    public void setMouthPrice(Integer mouthPrice) {
        this.mouthPrice = mouthPrice;
    }

    public void setOpenHiddenTopic(Boolean openHiddenTopic) {
        this.openHiddenTopic = openHiddenTopic;
    }

    public void setPublic(Boolean aPublic) {
        // Same pattern as setCampaign. The parameter is aPublic because public is a reserved word
        // and cannot name a parameter.
        isPublic = aPublic;
    }

    public void setQtOfyearPrice(Integer qtOfyearPrice) {
        this.qtOfyearPrice = qtOfyearPrice;
    }

    public void setQuanzhu(GroupMember quanzhu) {
        this.quanzhu = quanzhu;
    }

    public void setSysDict(String sysDict) {
        this.sysDict = sysDict;
    }

    public void setSysDictId(String sysDictId) {
        this.sysDictId = sysDictId;
    }

    public void setYearPrice(Integer yearPrice) {
        this.yearPrice = yearPrice;
    }
}
