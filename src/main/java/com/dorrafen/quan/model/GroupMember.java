/*
 * Holds one group member's profile, permissions and settings as a serializable data object, with
 * plain getters and setters and no validation. Primitive boolean flags such as the push and auth
 * settings read as false until set. The Integer fields adminType, age, authZhima and sex read as
 * null until set, so callers must check for null before unboxing them. Three static ADMIN_TYPE
 * constants at the end of the class, each with a static getter, supply the int codes 0, 1 and 3
 * that share their name with adminType. TopicInfo embeds one of these records through its
 * groupMember field.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class GroupMember implements Serializable {

    /**
     * Primitive booleans here and in the auth flags default to false, so after construction an
     * unset flag cannot be told apart from one explicitly set to false.
     */
    private boolean acceptPushApp;
    private boolean acceptPushSMS;
    /**
     * Boxed, so an absent value stays null. Comparing it with an ADMIN_TYPE constant using ==
     * unboxes it, so getAdminType() == ADMIN_TYPE_OWNER throws NullPointerException while
     * adminType is unset.
     */
    private Integer adminType;
    private Integer age;
    private boolean authCar;
    private boolean authId;
    private boolean authMobile;
    private boolean authVideo;
    private boolean authVoice;
    private boolean authWork;
    /**
     * Unlike the boolean auth flags around it, this one is an Integer, so it can hold more than
     * two states and is null when never set.
     */
    private Integer authZhima;
    private String groupId;
    private String groupMemberId;
    private String headImg;
    private String id;
    private String inviteUser;
    private String inviteUserId;
    private String joinPassword;
    /**
     * Kept as raw text and never parsed in this class, so its format is whatever the producer
     * supplied; the same holds for vipStartTime and vipEndTime.
     */
    private String joinTime;
    /**
     * Coordinates are stored as strings, so any numeric use must parse them first and handle null
     * or malformed text.
     */
    private String locationX;
    private String locationY;
    private String memberTitle;
    private String myIntro;
    private String nickName;
    private String quanyouUser;
    /**
     * The accessors keep the underscore from the field name, as getQuanzhu_headImg and
     * getQuanzhu_nickName show.
     */
    private String quanzhu_headImg;
    private String quanzhu_nickName;
    private String qyGroup;
    private Integer sex;
    private String token;
    private String userid;
    private String vipEndTime;
    private String vipLevel;
    private String vipStartTime;

    public Integer getAdminType() {
        return adminType;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getAuthZhima() {
        return authZhima;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getJoinPassword() {
        return joinPassword;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getLocationX() {
        return locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public String getMyIntro() {
        return myIntro;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQuanyouUser() {
        return quanyouUser;
    }

    public String getQuanzhu_headImg() {
        return quanzhu_headImg;
    }

    public String getQuanzhu_nickName() {
        return quanzhu_nickName;
    }

    public String getQyGroup() {
        return qyGroup;
    }

    public Integer getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    /**
     * Boolean accessors use the is prefix while every other field uses get, so the two push flags
     * and six auth flags are read through isX methods.
     */
    public boolean isAcceptPushApp() {
        return acceptPushApp;
    }

    public boolean isAcceptPushSMS() {
        return acceptPushSMS;
    }

    public boolean isAuthCar() {
        return authCar;
    }

    public boolean isAuthId() {
        return authId;
    }

    public boolean isAuthMobile() {
        return authMobile;
    }

    public boolean isAuthVideo() {
        return authVideo;
    }

    public boolean isAuthVoice() {
        return authVoice;
    }

    public boolean isAuthWork() {
        return authWork;
    }

    public void setAcceptPushApp(boolean acceptPushApp) {
        this.acceptPushApp = acceptPushApp;
    }

    public void setAcceptPushSMS(boolean acceptPushSMS) {
        this.acceptPushSMS = acceptPushSMS;
    }

    public void setAdminType(Integer adminType) {
        this.adminType = adminType;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAuthCar(boolean authCar) {
        this.authCar = authCar;
    }

    public void setAuthId(boolean authId) {
        this.authId = authId;
    }

    public void setAuthMobile(boolean authMobile) {
        this.authMobile = authMobile;
    }

    public void setAuthVideo(boolean authVideo) {
        this.authVideo = authVideo;
    }

    public void setAuthVoice(boolean authVoice) {
        this.authVoice = authVoice;
    }

    public void setAuthWork(boolean authWork) {
        this.authWork = authWork;
    }

    public void setAuthZhima(Integer authZhima) {
        this.authZhima = authZhima;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setJoinPassword(String joinPassword) {
        this.joinPassword = joinPassword;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }

    public void setMyIntro(String myIntro) {
        this.myIntro = myIntro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQuanyouUser(String quanyouUser) {
        this.quanyouUser = quanyouUser;
    }

    public void setQuanzhu_headImg(String quanzhu_headImg) {
        this.quanzhu_headImg = quanzhu_headImg;
    }

    public void setQuanzhu_nickName(String quanzhu_nickName) {
        this.quanzhu_nickName = quanzhu_nickName;
    }

    public void setQyGroup(String qyGroup) {
        this.qyGroup = qyGroup;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    /**
     * Static accessors for the constants declared at the end of the class: ADMIN_TYPE_OWNER is 0,
     * ADMIN_TYPE_ADMIN is 1 and ADMIN_TYPE_NORMAL is 3. No constant uses 2, so code testing
     * adminType must not assume the codes run consecutively. These getters can reference the
     * constants before their declaration because static final ints with constant initializers are
     * compile-time constants.
     */
    public static int getAdminTypeOwner() {
        return ADMIN_TYPE_OWNER;
    }

    public static int getAdminTypeAdmin() {
        return ADMIN_TYPE_ADMIN;
    }

    public static int getAdminTypeNormal() {
        return ADMIN_TYPE_NORMAL;
    }

    //群主
    public static final int ADMIN_TYPE_OWNER = 0;
    //管理员
    public static final int ADMIN_TYPE_ADMIN = 1;
    //普通成员
    public static final int ADMIN_TYPE_NORMAL = 3;
}
