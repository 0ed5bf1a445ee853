/*
 * In debug builds, logs each response body under the tag "retrofit", and also the body of its
 * cacheResponse when both exist, then returns the response unchanged. getInstance lazily creates
 * one shared instance.
 */
package com.dorrafen.base.app.logging;

import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.dorrafen.base.app.http.ResponseUtil;
import com.dorrafen.base.app.util.AppUtils;

import java.io.IOException;

public class ResponseLogInterceptor implements Interceptor {
    private static ResponseLogInterceptor instance;

    public static ResponseLogInterceptor getInstance() {
        if (instance == null) {
            instance = new ResponseLogInterceptor();
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // proceed sits outside the try block, so network IOExceptions reach the caller. Only
        // failures that happen while logging are caught.
        Response response = chain.proceed(request);
        if (AppUtils.isDebug()) {
            try {
                Log.d("retrofit", "====>" + ResponseUtil.getResponseBody(response));
                // Logs cacheResponse() only when both it and its body() are non-null.
                if (response.cacheResponse() != null && response.cacheResponse().body() != null) {
                    Log.d("retrofit", "====>cache:" + ResponseUtil.getResponseBody(response.cacheResponse()));
                }
            } catch (Exception e) {
                // If logging fails, the failure is logged as a warning and the response is still
                // returned.
                Log.w("retrofit", e);
            }
        }

        return response;
    }
}
