/*
 * Provides reusable RxJava transformers for network observables: one only subscribes on the I/O
 * scheduler and delivers on the Android main thread, the other adds request handling on top. In
 * applyRequestHandling, LoadingAction runs on subscribe and each ResponseData item is checked in
 * doOnNext. A bad reply throws there, becomes an Rx error and is reported by doOnError through
 * ResponseDataUtils.handleError, which also dismisses the dialog. Completion dismisses the loading
 * dialog.
 */
package com.dorrafen.base.app.rx;

import android.content.Context;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.LoadingAction;
import com.dorrafen.base.app.util.ResponseDataUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResponseTransformers {
	
	public static <T> Observable.Transformer<T, T> applySchedulers() {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> observable) {
				return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
			}
		};
	}
	
	public static <T> Observable.Transformer<T, T> applyRequestHandling(final Context context) {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> observable) {
				return observable
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(new LoadingAction(context))
						.doOnNext(new Action1<T>() {
							@Override
							public void call(T t) {
								// Items of other types pass through unchecked; checkResponse
								// throws for an expired session or a non-zero code, and Rx routes
								// that to onError.
								if (t instanceof ResponseData<?>) {
									ResponseDataUtils.checkResponse((ResponseData<?>) t);
								}
							}
						})
						.doOnError(new Action1<Throwable>() {
							@Override
							public void call(Throwable t) {
								ResponseDataUtils.handleError(context, t);
							}
						})
						.doOnCompleted(new Action0() {
							@Override
							public void call() {
								ResponseDataUtils.dismissLoading(context);
							}
						})
						;
			}
		};
	}
	
}
