/*
 * Serializable holder that exposes two read-only fields, an auth value and an email address.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * Work e-mail certification record, stored under Auths like the other certifications.
 */
public class AuthWork implements Serializable {
    /**
     * Boxed Integer, so a record that lacks this field returns null from getAuth() rather than 0.
     */
    private Integer auth;
    private String email;

    public Integer getAuth() {
        return auth;
    }

    public String getEmail() {
        return email;
    }
}
