/*
 * Declares the app-wide Retrofit endpoints. Two form-encoded POSTs exchange an app id and secret
 * for an access token or an upload token, and one parameterless GET fetches the latest update
 * information. Each call returns an RxJava Observable wrapping ResponseData.
 */
package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.AppCheckUpdate;
import com.dorrafen.quan.model.TokenModel;
import com.dorrafen.quan.model.UploadToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CommonApi {

    /**
     * 获取token
     */
    @FormUrlEncoded
    @POST("open/api/v1/token")
    Observable<ResponseData<TokenModel>> getToken(@Field("appId") String appId,
            @Field("appSecret") String appSecret);

    /**
     * 获取七牛上传token
     */
    @FormUrlEncoded
    @POST("open/api/v1/qiniu/upload/token")
    Observable<ResponseData<UploadToken>> getUploadToken(@Field("appId") String appId,
            @Field("appSecret") String appSecret);

    /**
     * app升级信息 无需传参数
     */
    @GET("open/api/common/v1/lastupdate")
    Observable<ResponseData<AppCheckUpdate>> getLastUpdate();
}
