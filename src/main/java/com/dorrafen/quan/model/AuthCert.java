/*
 * Serializable bean for one certificate record with an id, an auth status, two time strings, a
 * user name and an idCard string. Every accessor just stores or returns its field.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class AuthCert implements Serializable {
    /**
     * Nullable Integer, so check it for null before comparing it with a primitive, since unboxing
     * null throws NullPointerException.
     */
    private Integer auth;
    private String authAt;
    private String createdAt;
    private String id;
    private String idCard;
    private String userName;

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

    public String getIdCard() {
        return idCard;
    }

    public String getUserName() {
        return userName;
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

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
