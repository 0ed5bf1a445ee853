/*
 * Supplies an access token as an Observable, serving the static cached token while it is still
 * valid and otherwise requesting a new one from the common API. A new token is cached only when
 * the returned Observable is subscribed and a response arrives, after
 * ResponseDataUtils.checkResponse has examined it.
 */
package com.dorrafen.quan.util;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.model.TokenModel;

import rx.Observable;
import rx.functions.Func1;

public class TokenManager {
    private static TokenModel cachedToken;

    public static Observable<ResponseData<TokenModel>> requestToken(){
        if(cachedToken != null && cachedToken.isExpiresValid()){
            // 缓存中有数据直接返回
            ResponseData<TokenModel> data = new ResponseData<>();
            // Code 0 is filled in so callers get the cached token in the same shape as a server
            // response.
            data.setCode(0);
            data.setData(cachedToken);
            return Observable.just(data);
        }else{
            // 缓存中没有有效数据，获取新的令牌
            return AppContext.getInstance()
                    .getAppComponent()
                    .getCommonApi()
                    .getToken("YOUR_APP_ID", "YOUR_APP_KEY")
                    .flatMap(new Func1<ResponseData<TokenModel>, Observable<ResponseData<TokenModel>>>() {
                        @Override
                        public Observable<ResponseData<TokenModel>> call(ResponseData<TokenModel> responseData) {
                            ResponseDataUtils.checkResponse(responseData);
                            cachedToken=responseData.getData();
                            return Observable.just(responseData);
                        }
                    });
        }
    }
}
