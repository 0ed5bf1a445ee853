/*
 * Serializable bean for one record holding an alipayAccount string, an openid, an Integer
 * zhimaScore, an auth status and two time strings. All of them are exposed through plain
 * accessors.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class AuthZhima implements Serializable {

    private String alipayAccount;
    private Integer auth;
    private String authAt;
    private String createdAt;
    private String id;
    private String openid;
    /**
     * Integer, so an unset score is null rather than 0. Code that unboxes it must check for null
     * first, and the setter enforces no range.
     */
    private Integer zhimaScore;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public Integer getAuth() {
        return auth;
    }

    public String getAuthAt() {
        return authAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getOpenid() {
        return openid;
    }

    public Integer getZhimaScore() {
        return zhimaScore;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public void setAuthAt(String authAt) {
        this.authAt = authAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setZhimaScore(Integer zhimaScore) {
        this.zhimaScore = zhimaScore;
    }
}
