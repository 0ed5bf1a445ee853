/*
 * Supplies Retrofit call adapters for ServiceTag methods, returning either an RxJava Observable or
 * a plain Call, both backed by ServiceCall. get builds an options map from the ServiceTag pair
 * followed by the FieldTag pairs. It then resolves the response converter for the first type
 * argument and chooses RxAdapter or DirectAdapter from the raw return type. For Observable,
 * CallOnSubscribe clones the ServiceCall for each subscriber. CallProducer executes the clone
 * synchronously on the first positive request, emitting one Response and then completing.
 * RxAdapter's operator unwraps the body or turns a non-2xx response into an HttpException.
 */
package com.dorrafen.base.app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

public class ServiceCallAdapterFactory extends CallAdapter.Factory {

	private static ServiceCallAdapterFactory instance;

	/**
	 * Lazily created shared factory; each call after the first returns the same object.
	 */
	public static ServiceCallAdapterFactory getInstance() {
		if (instance == null) {
			instance = new ServiceCallAdapterFactory();
		}
		return instance;
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofitClient) {
		ServiceTag serviceTag = null;
		if (annotations != null) {
			for (Annotation annotation : annotations) {
				if (annotation instanceof ServiceTag) {
					serviceTag = (ServiceTag) annotation;
					break;
				}
			}
		}
		CallAdapter<?, ?> adapter = null;
		// A null result makes Retrofit try the next adapter factory, so untagged methods use the
		// default adapters.
		if (serviceTag == null) {
			return adapter;
		} else {
			// Same rule as the form converter: the ServiceTag pair only if its value is non-empty,
			// then FieldTag pairs with both key and value non-empty, where later keys win.
			Map<String, String> options = new HashMap<>();
			if (!"".equals(serviceTag.value())) {
				options.put(serviceTag.key(), serviceTag.value());
			}
			for (Annotation annotation : annotations) {
				if (annotation instanceof FieldTag) {
					String key = ((FieldTag) annotation).key();
					String value = ((FieldTag) annotation).value();
					if (!"".equals(key) && !"".equals(value))
						options.put(key, value);
				}
			}
			Class<?> rawType = getRawType(returnType);
			// The return type must be parameterized; for example, Observable<User> or Call<User>
			// gives User as the response type.
			Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
			// Resolved once per method and reused by every ServiceCall's parseResponse.
			Converter<ResponseBody, ?> responseConverter = retrofitClient.responseBodyConverter(responseType, annotations);
			// Any raw type other than Observable or Call leaves adapter null.
			if (rawType == Observable.class) {
				adapter = new RxAdapter(retrofitClient, responseConverter, responseType, options);
			} else if (rawType == Call.class) {
				adapter = new DirectAdapter(retrofitClient, responseConverter, responseType, options);
			}
			return adapter;
		}
	}


	/**
	 * Emits the single item produced by {@link Call#execute}, then completes.
	 */
	static final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
		private final Call<T> call;

		CallOnSubscribe(Call<T> call) {
			this.call = call;
		}

		@Override
		public void call(Subscriber<? super Response<T>> subscriber) {
			// Since Call is a one-shot type, clone it for each new subscriber.
			Call<T> c = call.clone();
			// Adding the producer as a subscription ties unsubscribe to call.cancel. setProducer
			// lets the subscriber's request drive execution.
			CallProducer<T> producer = new CallProducer<T>(c, subscriber);
			subscriber.add(producer);
			subscriber.setProducer(producer);
		}
	}

	/**
	 * A {@link Producer} which executes the given {@link Call} and calls {@link Subscriber} to deliver the
	 * response.
	 */
	static final class CallProducer<T> extends AtomicBoolean implements Producer, Subscription {
		private final Call<T> call;
		private final Subscriber<? super Response<T>> subscriber;

		CallProducer(Call<T> call, Subscriber<? super Response<T>> subscriber) {
			this.call = call;
			this.subscriber = subscriber;
		}

		@Override
		public void request(long n) {
			if (n < 0) throw new IllegalArgumentException("n < 0: " + n);
			if (n == 0) return; // Nothing to do when requesting 0.
			// compareAndSet makes the call run at most once, even under repeated or concurrent
			// requests: request(1) followed by request(5) executes once.
			if (!compareAndSet(false, true)) return; // Request already made.

			try {
				// Blocks the thread that issued the request, which is the subscribing thread
				// unless a scheduler moves it.
				Response<T> response = call.execute();
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(response);
				}
			} catch (Exception e) {
				if (!subscriber.isUnsubscribed()) {
					subscriber.onError(e);
				}
				// After an error, onCompleted is not sent.
				return;
			}

			if (!subscriber.isUnsubscribed()) {
				subscriber.onCompleted();
			}
		}

		@Override
		public void unsubscribe() {
			// isUnsubscribed reads call.isCanceled, so a cancel made elsewhere also reads as
			// unsubscribed here.
			call.cancel();
		}

		@Override
		public boolean isUnsubscribed() {
			return call.isCanceled();
		}
	}

	static final class RxAdapter<R> implements CallAdapter<R, Observable<?>> {
		private final Retrofit retrofitClient;
		private final Converter<ResponseBody, R> responseConverter;
		private final Type responseType;
		private final Map<String, String> options;

		public RxAdapter(Retrofit retrofitClient, Converter<ResponseBody, R> responseConverter, Type responseType, Map<String, String> options) {
			this.retrofitClient = retrofitClient;
			this.responseConverter = responseConverter;
			this.responseType = responseType;
			this.options = options;
		}

		@Override
		public Type responseType() {
			return responseType;
		}

		@Override
		public Observable<?> adapt(Call<R> call) {
			ServiceCall<R> wrappedCall = new ServiceCall<R>(call, options, retrofitClient, responseConverter);
			return Observable.create(new CallOnSubscribe<R>(wrappedCall)) // converts response to 'Response'
					.lift(new Observable.Operator<R, Response<R>>() {
						@Override
						public Subscriber<? super Response<R>> call(final Subscriber<? super R> child) {
							// Passing child to the constructor shares its subscription list, so
							// unsubscribing the child reaches CallProducer and cancels the call.
							return new Subscriber<Response<R>>(child) {
								@Override
								public void onNext(Response<R> response) {
									// When response.isSuccessful() is false, the child gets an error built
									// from the whole response and never sees a body.
									if (!response.isSuccessful()) {
										child.onError(new HttpException(response));
									} else
										child.onNext(response.body());
								}

								@Override
								public void onError(Throwable e) {
									child.onError(e);
								}

								@Override
								public void onCompleted() {
									child.onCompleted();
								}
							};
						}
					});
		}
	}

	/*
	 * ===================================== direct adapter ====================================
	 */

	static final class DirectAdapter<R> implements CallAdapter<R, Call<?>> {
		private final Retrofit retrofitClient;
		private final Converter<ResponseBody, R> responseConverter;
		private final Type responseType;
		private final Map<String, String> options;

		public DirectAdapter(Retrofit retrofitClient, Converter<ResponseBody, R> responseConverter, Type responseType, Map<String, String> options) {
			this.retrofitClient = retrofitClient;
			this.responseConverter = responseConverter;
			this.responseType = responseType;
			this.options = options;
		}

		@Override
		public Call<?> adapt(Call<R> call) {
			// The caller receives the wrapper itself and runs it with execute() or enqueue(callback).
			ServiceCall<R> wrappedCall = new ServiceCall<R>(call, options, retrofitClient, responseConverter);
			// Execution, params and parsing follow ServiceCall.execute and parseResponse. Non-2xx
			// responses arrive as Response.error, not as exceptions.
			return wrappedCall;
		}

		@Override
		public Type responseType() {
			return responseType;
		}
	}
}
