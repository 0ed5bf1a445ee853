/*
 * Base RxJava Subscriber tied to an Android Context. Subclasses supply handleData, and this class
 * routes failures to an error display and closes the loading dialog on error or completion.
 * Exceptions thrown by handleData are turned into onError calls, so one error path handles both
 * stream errors and data-handling failures.
 */
package com.dorrafen.base.app.callback;

import android.content.Context;
import android.util.Log;

import com.dorrafen.base.app.util.LoadingDialogs;
import com.dorrafen.base.app.util.ResponseDataUtils;

import rx.Subscriber;

/**
 * 需要Context 的Observer
 *
 */
public abstract class ContextSubscriber<T> extends Subscriber<T> {

    private Context context;

    public ContextSubscriber(Context context){
        this.context = context;
    }


    /**
     * The dialog is dismissed in finally, so it closes even when showError throws. Unlike
     * onCompleted, this path ignores shouldDismissLoading.
     */
    @Override
    public void onError(Throwable e) {
        Log.w("retrofit", e.getMessage(), e);
        try {
            showError(e);
        } finally {
            if (context != null){
                LoadingDialogs.dismissDialog(context);
            }
        }
    }

    @Override
    public void onNext(T t) {
        try {
            handleData(t);
        }catch (Exception e){
            onError(e);
        }
    }

    public abstract void handleData(T t);

    /**
     * 显示错误信息，可以自己重新实现
     * @param throwable
     */
    public void showError(Throwable throwable) {
        ResponseDataUtils.handleError(context, throwable);
    }

    public boolean shouldDismissLoading(){
        return true;
    }

    @Override
    public void onCompleted() {
        if (shouldDismissLoading() && context != null){
            LoadingDialogs.dismissDialog(context);
        }
    }
}
