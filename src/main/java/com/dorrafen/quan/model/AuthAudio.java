/*
 * Serializable bean for one audio record: an id, an auth status, two time strings, a random string
 * and a url. Each value is stored and returned unchanged by its accessor pair.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class AuthAudio implements Serializable {
    /**
     * Integer rather than int, so it is null until set, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer auth;
    private String authAt;
    private String createdAt;
    private String id;
    private String random;
    private String url;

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

    public String getRandom() {
        return random;
    }

    public String getUrl() {
        return url;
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

    public void setRandom(String random) {
        this.random = random;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
