package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.CarBrand;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.model.ZhimaInitialize;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import rx.Observable;

public interface AuthApi {
    /**
    * 获取芝麻信用回调结果
    * @param params
    * @param sign
    */
    @FormUrlEncoded
    @POST("open/api/authzhima/v1/zhimaback")
    Observable<ResponseData<ZhimaAuthResult>> zhimaCallback(
    		@Field("params") String params,
    		@Field("sign") String sign);
    
    /**
    * 更新认证状态
    * @param userId
    * @param bizNo
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authzhima/v1/certification/update")
    Observable<ResponseData<Object>> updateCertification(@Field("userid") String userId,
    		@Field("biz_no") String bizNo,
    		@Field("token") String certToken);
    
    /**
    * 校验手机验证码
    * @param userId
    * @param smsId 发送验证码的ID
    * @param code 输入的验证码
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authmobile/v1")
    Observable<ResponseData<Object>> verifyMobile(@Field("userid") String userId,
    		@Field("smsId") String smsId,
    		@Field("code") String code,
    		@Field("token") String certToken);
    
    /**
    * 获取车型品牌列表
    * @param userId
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authcar/edit/v1/carbrand")
    Observable<ResponseData<List<CarBrand>>> getCarBrands(@Field("userid") String userId,
    		@Field("token") String certToken);
    
    /**
    * 查询芝麻信用分数据
    * @param openId
    * @param userId
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authzhima/v1/score/query")
    Observable<ResponseData<ZhimaAuthResult>> queryZhimaScore(
    		@Field("openid") String openId,
    		@Field("userid") String userId,
    		@Field("token") String certToken);
    
    /**
    * 初始化芝麻信用认证
    * @param userId
    * @param certName
    * @param certNo 身份证号
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authzhima/v1/initialize")
    Observable<ResponseData<ZhimaInitialize>> initializeZhima(@Field("userid") String userId,
    		@Field("cert_name") String certName,
    		@Field("cert_no") String certNo,
    		@Field("token") String certToken);
    
    /**
    * 芝麻信用芝麻分授权认证
    * @param userId
    * @param certName
    * @param certNo 身份证号
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authzhima/v1/score/authorize")
    Observable<ResponseData<ZhimaInitialize>> authorizeZhimaScore(@Field("userid") String userId,
    		@Field("cert_name") String certName,
    		@Field("cert_no") String certNo,
    		@Field("token") String certToken);
    
    /**
    * 工作认证
    * @param userId
    * @param emailId
    * @param code
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authwork/edit/v1")
    Observable<ResponseData<Object>> editWorkAuth(@Field("userid") String userId,
    		@Field("emailId") String emailId,
    		@Field("code") String code,
    		@Field("token") String certToken);
    
    /**
    * 车辆认证
    * @param userId
    * @param authCarBrandId
    * @param vehLicenseUrl
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authcar/edit/v1")
    Observable<ResponseData<Object>> editCarAuth(@Field("userid") String userId,
    		@Field("authCarBrandId") String authCarBrandId,
    		@Field("vehLicenseUrl") String vehLicenseUrl,
    		@Field("token") String certToken);
    
    /**
    * 语音
    * @param userId
    * @param random
    * @param url
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authvoice/edit/v1")
    Observable<ResponseData<Object>> editVoiceAuth(@Field("userid") String userId,
    		@Field("random") String random,
    		@Field("url") String url,
    		@Field("token") String certToken);
    
    /**
    * 视频
    * @param userId
    * @param random
    * @param url
    * @param certToken
    */
    @FormUrlEncoded
    @POST("open/api/authvideo/edit/v1")
    Observable<ResponseData<Object>> editVideoAuth(@Field("userid") String userId,
    		@Field("random") String random,
    		@Field("url") String url,
    		@Field("token") String certToken);
}
