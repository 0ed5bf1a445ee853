/*
 * Serializable bean holding biz_no, an init_status flag, a numeric transaction_id and a url, each
 * with a plain getter and setter.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class ZhimaInitialize implements Serializable {
    private String biz_no;
    /**
     * A primitive boolean, so it reads false until set. Its getter uses the "is" prefix, while the
     * other fields use "get".
     */
    private boolean init_status;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long transaction_id;
    private String url;

    public String getBiz_no() {
        return this.biz_no;
    }

    public long getTransaction_id() {
        return this.transaction_id;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isInit_status() {
        return this.init_status;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public void setInit_status(boolean init_status) {
        this.init_status = init_status;
    }

    public void setTransaction_id(long transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
