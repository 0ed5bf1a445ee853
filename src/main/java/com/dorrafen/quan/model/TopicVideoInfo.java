/*
 * Describes one video file of a topic as a serializable data object: id, MIME type, duration, size
 * and a sameNum value. TopicInfo holds one for each of its two video fields.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 话题中的视频信息
 */
public class TopicVideoInfo implements Serializable {


    /**
     * A float, so fractional durations are kept. fsize is a long, so sizes above 2,147,483,647
     * still fit.
     */
    private float duration;

    private long fsize;

    private String id;

    private String mimeType;

    /**
     * Declared as Object, so its runtime type depends on how it was filled; check that type before
     * casting.
     */
    private Object sameNum;

    public float getDuration() {
        return duration;
    }

    public long getFsize() {
        return fsize;
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Object getSameNum() {
        return sameNum;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSameNum(Object sameNum) {
        this.sameNum = sameNum;
    }
}
