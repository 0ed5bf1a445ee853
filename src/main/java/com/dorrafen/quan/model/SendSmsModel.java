package com.dorrafen.quan.model;

import java.io.Serializable;

public class SendSmsModel implements Serializable {
    private String smsId;

    public String getSmsId() {
        return smsId;
    }
}
