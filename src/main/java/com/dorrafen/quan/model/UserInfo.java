/*
 * Serializable bean for a user's profile and balances. Every accessor is a plain getter or setter
 * except getAvatar, which adds a fixed address prefix to a stored relative avatar path when the
 * path is read.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Values meant for the sex field. setSex does not check against them, and an unset sex reads
     * 0, which equals SEX_WOMAN.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 0;
    private int age;
    private String avatar;
    private String device;
    /**
     * Both money fields are primitive longs, so they read 0 until set.
     */
    private long freeze_money;
    private String intro;
    private String invitecode;
    private String mobile;
    private long money;
    private String name;
    private String personal_tags;
    private int sex;
    private String userid;

    public int getAge() {
        return this.age;
    }

    public String getAvatar() {
        return ((this.avatar == null || "".equals(this.avatar)) || this.avatar.startsWith("http")) ? this.avatar : "https://cdn.example/" + this.avatar;
    }

    public String getDevice() {
        return this.device;
    }

    public long getFreeze_money() {
        return this.freeze_money;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getInvitecode() {
        return this.invitecode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public long getMoney() {
        return this.money;
    }

    public String getName() {
        return this.name;
    }

    public String getPersonal_tags() {
        return this.personal_tags;
    }

    public int getSex() {
        return this.sex;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Stores the raw value; the prefix is added only on read, so getAvatar can return something
     * different from what was set here.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFreeze_money(long freeze_money) {
        this.freeze_money = freeze_money;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonal_tags(String tags) {
        this.personal_tags = tags;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
