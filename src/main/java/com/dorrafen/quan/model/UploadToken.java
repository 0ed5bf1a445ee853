package com.dorrafen.quan.model;

import java.io.Serializable;

public class UploadToken implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
