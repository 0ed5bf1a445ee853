/*
 * Serializable bean for one video record with the same fields and types as AuthAudio: an id, an
 * auth status, two time strings, a random string and a url. Each is exposed through a getter and
 * setter that do no checking.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class AuthVideo implements Serializable {
    private Integer auth;
    private String authAt;
    private String createdAt;
    private String id;
    private String random;
    /**
     * Stored as given; the setter does not check its format or whether it is empty.
     */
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
