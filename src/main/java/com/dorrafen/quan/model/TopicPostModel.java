/*
 * Holds the values of a topic to be posted as a serializable data object. These are the user token
 * and id, group and member ids, text, images, video, price, an effTime, the h_-prefixed text,
 * images and video, and location. Every field is a String, with no nested objects, unlike
 * TopicInfo, whose video file details and member record have no counterpart here. All fields
 * default to null, and nothing in the class checks which ones must be set.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 话题的发布模型
 */
public class TopicPostModel implements Serializable {

    /**
     * token and userid travel together in one model here, as they do in PayApply.
     */
    private String token;
    /**
     * userId
     */
    private String userid;
    private String groupId;
    private String content;
    private String groupMemberId;
    private String imgs;
    private String video;
    /**
     * A String as in TopicInfo, so any numeric check must parse it first and handle null or
     * non-numeric text.
     */
    private String price;
    /**
     * effTime has no counterpart field in TopicInfo, so a topic read through that class does not
     * expose it.
     */
    private String effTime;
    /**
     * The h_ fields mirror imgs, content and video with the same String type, matching the h_
     * fields of TopicInfo.
     */
    private String h_imgs;
    private String h_content;
    private String h_video;
    private String location;

    public String getContent() {
        return content;
    }

    public String getEffTime() {
        return effTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public String getH_content() {
        return h_content;
    }

    public String getH_imgs() {
        return h_imgs;
    }

    public String getH_video() {
        return h_video;
    }

    public String getImgs() {
        return imgs;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo() {
        return video;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffTime(String effTime) {
        this.effTime = effTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setH_content(String h_content) {
        this.h_content = h_content;
    }

    public void setH_imgs(String h_imgs) {
        this.h_imgs = h_imgs;
    }

    public void setH_video(String h_video) {
        this.h_video = h_video;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
