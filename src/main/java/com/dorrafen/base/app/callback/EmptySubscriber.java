/*
 * Subscriber whose three callbacks are empty, so every item, error and completion it receives is
 * ignored.
 */
package com.dorrafen.base.app.callback;

import rx.Subscriber;

/**
 * 空Observer，不响应任何事件
 *
 */
public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T t) {

    }
}
