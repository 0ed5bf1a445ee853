/*
 * Serializable bean holding a biz_no string and a score kept as a string, with plain getters and
 * setters; the score is not parsed here.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class ZhimaAuthResult implements Serializable {
    private String biz_no;
    private String score;

    public String getBiz_no() {
        return this.biz_no;
    }

    public String getScore() {
        return this.score;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
