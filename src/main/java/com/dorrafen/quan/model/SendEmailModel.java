package com.dorrafen.quan.model;

import java.io.Serializable;

public class SendEmailModel implements Serializable {
    private String emailId;

    public String getEmailId() {
        return emailId;
    }
}
