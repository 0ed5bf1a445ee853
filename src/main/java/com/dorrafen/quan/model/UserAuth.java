/*
 * Serializable bean with age, an Auths object, money and frozen money, mobile number and sex, each
 * with a plain getter and setter.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class UserAuth implements Serializable {
    /**
     * All fields use boxed types, so each reads null until set rather than 0. Callers that unbox
     * getAge, getMoney, getFreeze_money or getSex into primitives must check for null first.
     */
    private Integer age;
    private Auths auths;
    private Long freeze_money;
    private String mobile;
    private Long money;
    private Integer sex;

    public Integer getAge() {
        return this.age;
    }

    public Auths getAuths() {
        return this.auths;
    }

    public Long getFreeze_money() {
        return this.freeze_money;
    }

    public String getMobile() {
        return this.mobile;
    }

    public Long getMoney() {
        return this.money;
    }

    public Integer getSex() {
        return this.sex;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAuths(Auths auths) {
        this.auths = auths;
    }

    public void setFreeze_money(Long freeze_money) {
        this.freeze_money = freeze_money;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
