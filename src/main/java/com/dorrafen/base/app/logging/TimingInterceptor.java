package com.dorrafen.base.app.logging;

import android.util.Log;

import b.aa;
import b.ac;
import b.u;

import com.dorrafen.base.app.util.AppUtils;

import java.io.IOException;

public class TimingInterceptor implements u {

    private static TimingInterceptor instance;

    public static TimingInterceptor getInstance(){
        if(instance == null){
            instance = new TimingInterceptor();
        }

        return instance;
    }


    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        ac response;

        // When AppUtils.isDebug() is false the call proceeds untimed.
        if(!AppUtils.isDebug()){
            response = chain.a(chain.a());
        }else {
            aa request = chain.a();
            // Wall-clock milliseconds around the rest of the chain; if that throws, nothing is
            // logged.
            long t1 = System.currentTimeMillis();
            response = chain.a(request);
            long t2 = System.currentTimeMillis();
            Log.i("retrofit", "time:" + (t2 - t1));
        }

        return response;
    }
}
