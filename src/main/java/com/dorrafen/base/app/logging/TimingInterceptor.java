/*
 * In debug builds, logs how long each call takes from this point in the chain onward. Otherwise
 * the request simply proceeds. getInstance lazily creates one shared instance.
 */
package com.dorrafen.base.app.logging;

import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.dorrafen.base.app.util.AppUtils;

import java.io.IOException;

public class TimingInterceptor implements Interceptor {

    private static TimingInterceptor instance;

    public static TimingInterceptor getInstance(){
        if(instance == null){
            instance = new TimingInterceptor();
        }

        return instance;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response;

        if(!AppUtils.isDebug()){
            response = chain.proceed(chain.request());
        }else {
            Request request = chain.request();
            // The measured span covers everything downstream of this interceptor. For example, t1
            // = 1000 and t2 = 1250 logs "time:250". If proceed throws, nothing is logged.
            long t1 = System.currentTimeMillis();
            response = chain.proceed(request);
            long t2 = System.currentTimeMillis();
            Log.i("retrofit", "time:" + (t2 - t1));
        }

        return response;
    }
}
