package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.RandomUserInfo;
import com.dorrafen.quan.model.SendEmailModel;
import com.dorrafen.quan.model.SendSmsModel;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.model.UserLoginModel;

import e.c.t;

import rx.Observable;

/**
 * User account endpoints. Calls made before login (sendSms, login, register, sendEmail,
 * registerByEmail) carry appId and appSecret. Calls made after login carry userid and token.
 * forgetPassword carries neither. In updateUser, age and sex are Integer rather than int, so a
 * caller can pass null for them. register takes an smsId and registerByEmail an emailId, while
 * sendSms and sendEmail answer with SendSmsModel and SendEmailModel.
 */
public interface UserApi {
    //获取用户详情
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/info")
    Observable<ResponseData<UserInfo>> getUserInfo(@e.c.c_2(a = "userid") String userId,
                                         @e.c.c_2(a = "token") String token);

    //发送手机验证码
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/sms")
    Observable<ResponseData<SendSmsModel>> sendSms(@e.c.c_2(a = "mobile") String phone,
                                            @e.c.c_2(a = "appId") String appId,
                                            @e.c.c_2(a = "appSecret") String appSecret);

    /**
     * login answers with UserLoginModel, the same type WeixinApi.weixinLogin returns, so both
     * login paths can share the code that handles the result. account is one field, and the same
     * key is used by forgetPassword.
     */
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/login")
    Observable<ResponseData<UserLoginModel>> login(@e.c.c_2(a = "account") String account,
                                            @e.c.c_2(a = "password") String password,
                                            @e.c.c_2(a = "appId") String appId,
                                            @e.c.c_2(a = "appSecret") String appSecret);

    //忘记密码
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/forget")
    Observable<ResponseData<Object>> forgetPassword(@e.c.c_2(a = "account") String account,
                                             @e.c.c_2(a = "password") String password,
                                             @e.c.c_2(a = "code") String code,
                                             @e.c.c_2(a = "retType") String retType,
                                             @e.c.c_2(a = "codeId") String codeId);

    //修改用户信息
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/update")
    Observable<ResponseData<Object>> updateUser(@e.c.c_2(a = "userid") String userid,
                                         @e.c.c_2(a = "name") String name,
                                         @e.c.c_2(a = "avatar") String avatar,
                                         @e.c.c_2(a = "personal_tags") String personalTags,
                                         @e.c.c_2(a = "intro") String intro,
                                         @e.c.c_2(a = "age") Integer age,
                                         @e.c.c_2(a = "sex") Integer sex,
                                         @e.c.c_2(a = "token") String token);

    //用户注册
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/reg")
    Observable<ResponseData<Object>> register(@e.c.c_2(a = "smsId") String smsId,
                                      @e.c.c_2(a = "name") String name,
                                      @e.c.c_2(a = "password") String password,
                                      @e.c.c_2(a = "code") String code,
                                      @e.c.c_2(a = "device") String device,
                                      @e.c.c_2(a = "appId") String appId,
                                      @e.c.c_2(a = "appSecret") String appSecret);

    //第三方授权列表
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/auths")
    Observable<ResponseData<UserAuth>> getUserAuths(@e.c.c_2(a = "userid") String userid,
                                             @e.c.c_2(a = "token") String token);

    //获取一个随机用户
    @e.c.f(a = "open/api/user/v1/randomuser")
    Observable<ResponseData<RandomUserInfo>> getRandomUser(@t(a = "token") String token);

    //发送邮箱验证码
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/email")
    Observable<ResponseData<SendEmailModel>> sendEmail(@e.c.c_2(a = "email") String email,
                                                @e.c.c_2(a = "appId") String appId,
                                                @e.c.c_2(a = "appSecret") String appSecret);

    //邮箱注册
    @e.c.e_2
    @e.c.o(a = "open/api/user/v1/email/reg")
    Observable<ResponseData<Object>> registerByEmail(@e.c.c_2(a = "emailId") String emailId,
                                       @e.c.c_2(a = "name") String name,
                                       @e.c.c_2(a = "password") String password,
                                       @e.c.c_2(a = "code") String code,
                                       @e.c.c_2(a = "device") String device,
                                       @e.c.c_2(a = "appId") String appId,
                                       @e.c.c_2(a = "appSecret") String appSecret);
}
