/*
 * Gathers a user's records into one Serializable bean: one each of AuthCar, AuthCert, AuthVideo,
 * AuthAudio, AuthWork and AuthZhima, plus two Integer values and a wxOpenid string. Each nested
 * record is held by reference and returned as is, so changing an object obtained from a getter
 * changes what this holder exposes.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class Auths implements Serializable {
    private Integer authAge;
    private AuthCar authCar;
    /**
     * The field and its accessors are named authId but hold an AuthCert.
     */
    private AuthCert authId;
    private Integer authSex;
    private AuthVideo authVideo;
    /**
     * Named authVoice but typed AuthAudio.
     */
    private AuthAudio authVoice;
    private AuthWork authWork;
    private AuthZhima authZhima;
    private String wxOpenid;

    public Integer getAuthAge() {
        return authAge;
    }

    public AuthCar getAuthCar() {
        return authCar;
    }

    public AuthCert getAuthId() {
        return authId;
    }

    public Integer getAuthSex() {
        return authSex;
    }

    public AuthVideo getAuthVideo() {
        return authVideo;
    }

    public AuthAudio getAuthVoice() {
        return authVoice;
    }

    public AuthWork getAuthWork() {
        return authWork;
    }

    public AuthZhima getAuthZhima() {
        return authZhima;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setAuthAge(Integer authAge) {
        this.authAge = authAge;
    }

    public void setAuthCar(AuthCar authCar) {
        this.authCar = authCar;
    }

    public void setAuthId(AuthCert authId) {
        this.authId = authId;
    }

    public void setAuthSex(Integer authSex) {
        this.authSex = authSex;
    }

    public void setAuthVideo(AuthVideo authVideo) {
        this.authVideo = authVideo;
    }

    public void setAuthVoice(AuthAudio authVoice) {
        this.authVoice = authVoice;
    }

    public void setAuthWork(AuthWork authWork) {
        this.authWork = authWork;
    }

    public void setAuthZhima(AuthZhima authZhima) {
        this.authZhima = authZhima;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }
}
