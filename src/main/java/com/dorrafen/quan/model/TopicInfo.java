/*
 * Holds one topic as a serializable data object. It has text, images and video, a second set of
 * the same in h_-prefixed fields, file details for each video, the member's GroupMember record and
 * id, location, price and creation time. TopicDetail embeds it next to the comment data.
 * TopicPostModel has the same text, media, h_ and location field names. Every value is kept
 * exactly as set, with no parsing or validation.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    private String content;

    /**
     * Creation time as raw text; it is not parsed or checked here.
     */
    private String create_at;

    private String groupId;

    /**
     * A full GroupMember record held next to groupMemberId. Nothing here keeps the two in step, so
     * the embedded record's own groupMemberId may differ or be null.
     */
    private GroupMember groupMember;

    private String groupMemberId;

    /**
     * Each h_ string pairs with the unprefixed field of the same name: content, imgs and video.
     */
    private String h_content;

    private String h_imgs;

    private String h_video;

    /**
     * Each video string has its own TopicVideoInfo, and either may be null, so read duration or
     * size only after a null check.
     */
    private TopicVideoInfo h_video_file_info;

    private String id;

    private String imgs;

    private String location;

    /**
     * Price is text, not a number, so arithmetic or comparison needs parsing that handles null and
     * non-numeric strings.
     */
    private String price;

    private String qyg;

    private String userid;

    private String video;

    private TopicVideoInfo video_file_info;

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getGroupId() {
        return groupId;
    }

    public GroupMember getGroupMember() {
        return groupMember;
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

    public TopicVideoInfo getH_video_file_info() {
        return h_video_file_info;
    }

    public String getId() {
        return id;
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

    public String getQyg() {
        return qyg;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo() {
        return video;
    }

    public TopicVideoInfo getVideo_file_info() {
        return video_file_info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMember(GroupMember groupMember) {
        this.groupMember = groupMember;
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

    public void setH_video_file_info(TopicVideoInfo h_video_file_info) {
        this.h_video_file_info = h_video_file_info;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setQyg(String qyg) {
        this.qyg = qyg;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_file_info(TopicVideoInfo video_file_info) {
        this.video_file_info = video_file_info;
    }
}
