package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.UserLoginModel;

import rx.Observable;

public interface WeixinApi {
    /**
     * Only the code is sent. No appId, appSecret or token goes with it.
     */
    @e.c.e_2
    @e.c.o(a = "open/api/weixin/v1/wxlogin")
    Observable<ResponseData<UserLoginModel>> weixinLogin(@e.c.c_2(a = "code") String code);
}
