/*
 * Serializable bean for one transaction entry: an integer amount, channel, creation time as text,
 * status code, type, and the ids of the entry, its order and its user, each with a plain getter
 * and setter. Values are stored and returned exactly as set, with no validation or conversion.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class TransactionRecord implements Serializable {
    /**
     * An int, so the amount cannot go beyond the int range; this class applies no unit or scale.
     */
    private int amount;
    private String channel;
    /**
     * Kept as a string; no date parsing happens in this class.
     */
    private String createdAt;
    /**
     * A primitive int, so it reads 0 until setHistoryStatus is called.
     */
    private int historyStatus;
    private String historyType;
    private String id;
    private String orderId;
    private String userid;

    public int getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getHistoryStatus() {
        return historyStatus;
    }

    public String getHistoryType() {
        return historyType;
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserid() {
        return userid;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setHistoryStatus(int historyStatus) {
        this.historyStatus = historyStatus;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
