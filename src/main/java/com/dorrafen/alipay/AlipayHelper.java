package com.dorrafen.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dorrafen.base.pay.PayResultHelper;

import java.lang.reflect.Method;
import java.util.List;

public class AlipayHelper {
    /**
     * Tied to the main looper so that the result is delivered on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void payWithAlipay(final Activity activity, final String orderInfo){
        final PayTask aliPay = new PayTask(activity);
        new Thread() {
            public void run() {
                // Blocks until the payment ends, which is why it runs on this thread; only the
                // status code is read from the result.
                String result = aliPay.pay(orderInfo, true);
                final String resultStatus = new PayResult(result).getResultStatus();
                try {
                    // Looked up on Activity, yet invoking it on the given activity reaches any
                    // subclass override; if the lookup throws, no result is ever delivered.
                    final Method method = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class,
                            Intent.class);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent data=null;
                            // 9000 gives success and 6001 cancel, while 6002, 4000 and 8000 give
                            // failure results with their own messages; any other status leaves
                            // data null.
                            if ("9000".equals(resultStatus)) {
                                data = PayResultHelper.createSuccessResult();
                            } else {
                                // 判断resultStatus 为非“9000”则代表可能支付失败
                                if ("6001".equals(resultStatus)) {
                                    data = PayResultHelper.createCancelResult();

                                } else if ("6002".equals(resultStatus)) {
                                    data = PayResultHelper.createFailResult("网络出错");
                                } else if ("4000".equals(resultStatus)) {
                                    data = PayResultHelper.createFailResult("支付失败");
                                } else if ("8000".equals(resultStatus)) {
                                    data = PayResultHelper.createFailResult("支付处理中");
                                }
                            }
                            try {
                                method.setAccessible(true);
                                // Always request code 102 with RESULT_OK, so the receiver must
                                // read the outcome from data, which may be null.
                                method.invoke(activity, 102, Activity.RESULT_OK, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static boolean isAlipayInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        // A null or empty list means nothing handles the scheme.
        return list != null && list.size() > 0;
    }
}
