/*
 * Subscriber for streams of ResponseData: each item is passed to ResponseDataUtils.checkResponse,
 * and then its payload goes to onSuccess.
 */
package com.dorrafen.base.app.callback;

import android.content.Context;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.util.ResponseDataUtils;

/**
 * 处理返回数据为 ResponseData 的 bean
 *
 */
public abstract class DataSubscriber<T> extends ContextSubscriber {
    private ResponseData<T> data;
    public DataSubscriber(Context context) {
        super(context);
    }

    public void handleResponse(ResponseData<T> data) {
        ResponseDataUtils.checkResponse(data);
        this.data = data;
        onSuccess(data.getData());
    }

    /**
     * An item that is not a ResponseData fails this cast with ClassCastException.
     * ContextSubscriber.onNext sends that to onError, the same as any exception thrown by
     * checkResponse or onSuccess.
     */
    @Override
    public void handleData(Object t) {
        handleResponse((ResponseData<T>) t);
    }

    public abstract void onSuccess(T data);
}
