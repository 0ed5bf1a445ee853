package com.dorrafen.base.app.logging;

import android.util.Log;

import b.aa;
import b.ac;
import b.u;

import com.dorrafen.base.app.http.ResponseUtil;
import com.dorrafen.base.app.util.AppUtils;

import java.io.IOException;

public class ResponseLogInterceptor implements u {
    private static ResponseLogInterceptor instance;

    public static ResponseLogInterceptor getInstance() {
        if (instance == null) {
            instance = new ResponseLogInterceptor();
        }
        return instance;
    }

    @Override
    public ac intercept(a_2 chain) throws IOException {
        aa request = chain.a();

        ac response = chain.a(request);
        if (AppUtils.isDebug()) {
            // Runs only when AppUtils.isDebug() is true. Any exception while reading bodies is
            // logged as a warning so it never fails the call.
            try {
                Log.d("retrofit", "====>" + ResponseUtil.getResponseBody(response));
                // Logs k() only when both it and its h() are non-null.
                if (response.k() != null && response.k().h() != null) {
                    Log.d("retrofit", "====>cache:" + ResponseUtil.getResponseBody(response.k()));
                }
            } catch (Exception e) {
                Log.w("retrofit", e);
            }
        }

        return response;
    }
}
