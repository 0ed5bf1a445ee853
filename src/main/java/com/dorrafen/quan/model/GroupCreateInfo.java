/*
 * Serializable bean holding the fields for a group to be created: creator and user ids, a token, a
 * name, a description, an image, tags, an address, four price strings, and Integer flags for
 * campaign, public, hidden topic and seven auth options. The class also declares pairs of int
 * constants with the values 0 and 1. Nothing links the constants to the fields or checks the
 * fields: every setter stores whatever Integer or String it is given, including null.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class GroupCreateInfo implements Serializable{
    /**
     * Each pair uses 0 and 1, so constants from different pairs are equal as numbers. UNCAMPAIGN,
     * PRIVATE, AUTH_NO and NO_HIDDEN_TOPIC are all 0, so a value alone does not show which pair it
     * came from.
     */
    public static final int UNCAMPAIGN=0;
    public static final int CAMPAIGN=1;
    public static final int PRIVATE=0;
    public static final int PUBLIC=1;
    public static final int AUTH_NO=0;
    public static final int AUTH_YES=1;
    /**
     * Here the 1 value is listed before the 0 value, the reverse of the pairs above; only the
     * numbers matter, not the order.
     */
    public static final int HIDDEN_TOPIC=1;
    public static final int NO_HIDDEN_TOPIC=0;

    /**
     * The auth options are Integer here, while GroupInfo holds the same names as Boolean (except
     * authZhima, which is Integer in both). Moving data between the two classes therefore needs an
     * explicit conversion, such as comparing against AUTH_YES, and a null Integer must be handled
     * before unboxing.
     */
    private Integer authCar;
    private Integer authId;
    private Integer authMobile;
    private Integer authVideo;
    private Integer authVoice;
    private Integer authWork;
    private Integer authZhima;
    /**
     * Prices are Strings here but Integer in GroupInfo. A string such as "30" must be parsed, and
     * Integer.parseInt throws NumberFormatException on an empty or non-numeric string.
     */
    private String foreverPrice;
    private String groupAddress;
    private String groupCreater;

    private String groupDesc;
    private String groupImg;
    private String groupName;
    private String groupNameId;
    private String groupTags;
    private String id;
    /**
     * Comparing this Integer with == against an int constant such as CAMPAIGN unboxes it, so a
     * null value throws NullPointerException. Integer.valueOf(CAMPAIGN).equals(isCampaign) returns
     * false for null instead of throwing.
     */
    private Integer isCampaign;
    private Integer isPublic;
    private String mouthPrice;
    private Integer openHiddenTopic;
    private String qtOfyearPrice;
    private String token;
    private String userid;
    private String yearPrice;

    public Integer getAuthCar() {
        return authCar;
    }

    public Integer getAuthId() {
        return authId;
    }

    public Integer getAuthMobile() {
        return authMobile;
    }

    public Integer getAuthVideo() {
        return authVideo;
    }

    public Integer getAuthVoice() {
        return authVoice;
    }

    public Integer getAuthWork() {
        return authWork;
    }

    public Integer getAuthZhima() {
        return authZhima;
    }

    public String getForeverPrice() {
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

    public String getGroupImg() {
        return groupImg;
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

    public Integer getIsCampaign() {
        return isCampaign;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public String getMouthPrice() {
        return mouthPrice;
    }

    public Integer getOpenHiddenTopic() {
        return openHiddenTopic;
    }

    public String getQtOfyearPrice() {
        return qtOfyearPrice;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getYearPrice() {
        return yearPrice;
    }

    public void setAuthCar(Integer authCar) {
        this.authCar = authCar;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public void setAuthMobile(Integer authMobile) {
        this.authMobile = authMobile;
    }

    public void setAuthVideo(Integer authVideo) {
        this.authVideo = authVideo;
    }

    public void setAuthVoice(Integer authVoice) {
        this.authVoice = authVoice;
    }

    public void setAuthWork(Integer authWork) {
        this.authWork = authWork;
    }

    public void setAuthZhima(Integer authZhima) {
        this.authZhima = authZhima;
    }

    public void setForeverPrice(String foreverPrice) {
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

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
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

    public void setIsCampaign(Integer isCampaign) {
        this.isCampaign = isCampaign;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public void setMouthPrice(String mouthPrice) {
        this.mouthPrice = mouthPrice;
    }

    public void setOpenHiddenTopic(Integer openHiddenTopic) {
        this.openHiddenTopic = openHiddenTopic;
    }

    public void setQtOfyearPrice(String qtOfyearPrice) {
        this.qtOfyearPrice = qtOfyearPrice;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }
}
