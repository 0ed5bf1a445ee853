package com.dorrafen.quan.model;

import java.io.Serializable;

public class UserLoginModel implements Serializable {
    private String userid;
    private String token;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
