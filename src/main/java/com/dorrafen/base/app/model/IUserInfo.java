package com.dorrafen.base.app.model;

/**
 * @describe 用户信息接口
 */
public interface IUserInfo{

    /**
     * 用户昵称
     * 
     * @return
     */
    String getNickname();

    /**
     * 用户id
     * 
     * @return
     */
    String getUserId();

    /**
     * 用户图标
     * 
     * @return
     */
    String getIcon();
}
