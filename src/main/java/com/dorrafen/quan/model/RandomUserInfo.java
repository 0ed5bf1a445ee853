package com.dorrafen.quan.model;

import java.io.Serializable;

public class RandomUserInfo implements Serializable {
    private String avater;
    private String nickname;
    private String note;
    private String username;

    public String getAvater() {
        return avater;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public String getUsername() {
        return username;
    }
}
