package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.CarBrand;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.model.ZhimaInitialize;

import e.c.o;

import java.util.List;

public interface AuthApi {
    /**
    * 获取芝麻信用回调结果
    * @param params
    * @param sign
    */
    @e.c.e_2
    @o(a = "open/api/authzhima/v1/zhimaback")
    rx.d_2<ResponseData<ZhimaAuthResult>> zhimaCallback(
    		@e.c.c_2(a = "params") String params,
    		@e.c.c_2(a = "sign") String sign);
    
    /**
    * 更新认证状态
    * @param userId
    * @param bizNo
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authzhima/v1/certification/update")
    rx.d_2<ResponseData<Object>> updateCertification(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "biz_no") String bizNo,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 校验手机验证码
    * @param userId
    * @param smsId 发送验证码的ID
    * @param code 输入的验证码
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authmobile/v1")
    rx.d_2<ResponseData<Object>> verifyMobile(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "smsId") String smsId,
    		@e.c.c_2(a = "code") String code,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 获取车型品牌列表
    * @param userId
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authcar/edit/v1/carbrand")
    rx.d_2<ResponseData<List<CarBrand>>> getCarBrands(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 查询芝麻信用分数据
    * @param openId
    * @param userId
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authzhima/v1/score/query")
    rx.d_2<ResponseData<ZhimaAuthResult>> queryZhimaScore(
    		@e.c.c_2(a = "openid") String openId,
    		@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 初始化芝麻信用认证
    * @param userId
    * @param certName
    * @param certNo 身份证号
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authzhima/v1/initialize")
    rx.d_2<ResponseData<ZhimaInitialize>> initializeZhima(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "cert_name") String certName,
    		@e.c.c_2(a = "cert_no") String certNo,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 芝麻信用芝麻分授权认证
    * @param userId
    * @param certName
    * @param certNo 身份证号
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authzhima/v1/score/authorize")
    rx.d_2<ResponseData<ZhimaInitialize>> authorizeZhimaScore(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "cert_name") String certName,
    		@e.c.c_2(a = "cert_no") String certNo,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 工作认证
    * @param userId
    * @param emailId
    * @param code
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authwork/edit/v1")
    rx.d_2<ResponseData<Object>> editWorkAuth(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "emailId") String emailId,
    		@e.c.c_2(a = "code") String code,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 车辆认证
    * @param userId
    * @param authCarBrandId
    * @param vehLicenseUrl
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authcar/edit/v1")
    rx.d_2<ResponseData<Object>> editCarAuth(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "authCarBrandId") String authCarBrandId,
    		@e.c.c_2(a = "vehLicenseUrl") String vehLicenseUrl,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 语音
    * @param userId
    * @param random
    * @param url
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authvoice/edit/v1")
    rx.d_2<ResponseData<Object>> editVoiceAuth(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "random") String random,
    		@e.c.c_2(a = "url") String url,
    		@e.c.c_2(a = "token") String certToken);
    
    /**
    * 视频
    * @param userId
    * @param random
    * @param url
    * @param certToken
    */
    @e.c.e_2
    @o(a = "open/api/authvideo/edit/v1")
    rx.d_2<ResponseData<Object>> editVideoAuth(@e.c.c_2(a = "userid") String userId,
    		@e.c.c_2(a = "random") String random,
    		@e.c.c_2(a = "url") String url,
    		@e.c.c_2(a = "token") String certToken);
}
