/*
 * Posts a code form field to the weixin login endpoint and gets back the same
 * ResponseData<UserLoginModel> that UserApi.login returns.
 */
package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.UserLoginModel;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WeixinApi {
    @FormUrlEncoded
    @POST("open/api/weixin/v1/wxlogin")
    Observable<ResponseData<UserLoginModel>> weixinLogin(@Field("code") String code);
}
