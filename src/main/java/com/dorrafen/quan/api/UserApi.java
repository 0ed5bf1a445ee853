/*
 * Declares the account endpoints for profile lookup, verification codes, login, password reset,
 * profile update, registration and third-party authorizations, each returning an rx Observable of
 * ResponseData. The sms, login, register, email and registerByEmail calls send appId and
 * appSecret, while info, update and auths send userid and token. forgetPassword sends neither
 * pair, and getRandomUser sends only the token. Every method except getRandomUser posts form
 * fields; getRandomUser is a GET with the token in the query string. No call depends on another
 * inside the interface, so values such as smsId, emailId and codeId must be supplied by the
 * caller.
 */
package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.RandomUserInfo;
import com.dorrafen.quan.model.SendEmailModel;
import com.dorrafen.quan.model.SendSmsModel;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.model.UserLoginModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Methods whose reply is not read into a model are typed ResponseData<Object>. In updateUser, age
 * and sex are Integer, so passing null leaves them out of the form, because Retrofit skips null
 * fields.
 */
public interface UserApi {
    //获取用户详情
    @FormUrlEncoded
    @POST("open/api/user/v1/info")
    Observable<ResponseData<UserInfo>> getUserInfo(@Field("userid") String userId,
                                         @Field("token") String token);

    //发送手机验证码
    @FormUrlEncoded
    @POST("open/api/user/v1/sms")
    Observable<ResponseData<SendSmsModel>> sendSms(@Field("mobile") String phone,
                                            @Field("appId") String appId,
                                            @Field("appSecret") String appSecret);

    /**
     * Sends account and password as plain form fields together with the app credentials, and wraps
     * the reply in ResponseData<UserLoginModel>, the same type the weixin login returns.
     */
    @FormUrlEncoded
    @POST("open/api/user/v1/login")
    Observable<ResponseData<UserLoginModel>> login(@Field("account") String account,
                                            @Field("password") String password,
                                            @Field("appId") String appId,
                                            @Field("appSecret") String appSecret);

    //忘记密码
    @FormUrlEncoded
    @POST("open/api/user/v1/forget")
    Observable<ResponseData<Object>> forgetPassword(@Field("account") String account,
                                             @Field("password") String password,
                                             @Field("code") String code,
                                             @Field("retType") String retType,
                                             @Field("codeId") String codeId);

    //修改用户信息
    @FormUrlEncoded
    @POST("open/api/user/v1/update")
    Observable<ResponseData<Object>> updateUser(@Field("userid") String userid,
                                         @Field("name") String name,
                                         @Field("avatar") String avatar,
                                         @Field("personal_tags") String personalTags,
                                         @Field("intro") String intro,
                                         @Field("age") Integer age,
                                         @Field("sex") Integer sex,
                                         @Field("token") String token);

    //用户注册
    @FormUrlEncoded
    @POST("open/api/user/v1/reg")
    Observable<ResponseData<Object>> register(@Field("smsId") String smsId,
                                      @Field("name") String name,
                                      @Field("password") String password,
                                      @Field("code") String code,
                                      @Field("device") String device,
                                      @Field("appId") String appId,
                                      @Field("appSecret") String appSecret);

    //第三方授权列表
    @FormUrlEncoded
    @POST("open/api/user/v1/auths")
    Observable<ResponseData<UserAuth>> getUserAuths(@Field("userid") String userid,
                                             @Field("token") String token);

    //获取一个随机用户
    @GET("open/api/user/v1/randomuser")
    Observable<ResponseData<RandomUserInfo>> getRandomUser(@Query("token") String token);

    //发送邮箱验证码
    @FormUrlEncoded
    @POST("open/api/user/v1/email")
    Observable<ResponseData<SendEmailModel>> sendEmail(@Field("email") String email,
                                                @Field("appId") String appId,
                                                @Field("appSecret") String appSecret);

    //邮箱注册
    @FormUrlEncoded
    @POST("open/api/user/v1/email/reg")
    Observable<ResponseData<Object>> registerByEmail(@Field("emailId") String emailId,
                                       @Field("name") String name,
                                       @Field("password") String password,
                                       @Field("code") String code,
                                       @Field("device") String device,
                                       @Field("appId") String appId,
                                       @Field("appSecret") String appSecret);
}
