package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.AppCheckUpdate;
import com.dorrafen.quan.model.TokenModel;
import com.dorrafen.quan.model.UploadToken;

import e.c.o;

public interface CommonApi {

    /**
     * 获取token
     */
    @e.c.e_2
    @o(a = "open/api/v1/token")
    rx.d_2<ResponseData<TokenModel>> getToken(@e.c.c_2(a = "appId") String appId,
            @e.c.c_2(a = "appSecret") String appSecret);

    /**
     * 获取七牛上传token
     */
    @e.c.e_2
    @o(a = "open/api/v1/qiniu/upload/token")
    rx.d_2<ResponseData<UploadToken>> getUploadToken(@e.c.c_2(a = "appId") String appId,
            @e.c.c_2(a = "appSecret") String appSecret);

    /**
     * app升级信息 无需传参数
     */
    @e.c.f(a = "open/api/common/v1/lastupdate")
    rx.d_2<ResponseData<AppCheckUpdate>> getLastUpdate();
}
