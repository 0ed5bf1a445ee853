package com.dorrafen.base.app.mock;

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
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

public class MockCallAdapterFactory extends CallAdapter.Factory {

    private static MockCallAdapterFactory instance;

    public static MockCallAdapterFactory getInstance(){
        if(instance == null){
            instance = new MockCallAdapterFactory();
        }

        return instance;
    }

    /**
     * Each call is wrapped in a MockCall so running it reads the asset instead of the delegate.
     */
    private <R> CallAdapter<R, Call<?>> createCallAdapter(final Type responseType, final Converter<ResponseBody, R> converter) {
        return new CallAdapter<R, Call<?>>() {
            @Override public Type responseType() {
                return responseType;
            }

            @Override public Call<?> adapt(Call<R> call) {
                return new MockCall<>(call, converter);
            }
        };
    }

    /**
     * Builds an Observable whose every subscription runs a fresh MockCall.
     */
    private <R> CallAdapter<R, Observable<?>> createObservableAdapter(final Type responseType,
                                                                 final Converter<ResponseBody, R> converter) {
        return new CallAdapter<R, Observable<?>>() {
            @Override public Type responseType() {
                return responseType;
            }

            @Override public Observable<?> adapt(Call<R> call) {
                return Observable.create(new MockCallOnSubscribe<>(call, converter))
                        .lift(new Observable.Operator<R, Response<R>>() {
                            
                            @Override
                            public Subscriber<? super Response<R>> call(final Subscriber<? super R> downstream) {
                                return new Subscriber<Response<R>>() {
                                    @Override public void onNext(Response<R> response) {
                                        // A response whose isSuccessful() is false ends the stream
                                        // with an HttpException and sends no value.
                                        if (!response.isSuccessful()) {
                                            downstream.onError(new HttpException(response));
                                            return;
                                        }
                                        downstream.onNext(response.body());
                                    }

                                    @Override public void onError(Throwable throwable) {
                                        downstream.onError(throwable);
                                    }

                                    @Override public void onCompleted() {
                                        downstream.onCompleted();
                                    }
                                };
                            }
                        });
            }
        };
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Only an enabled @Mock counts; if the raw type is neither Call nor Observable the loop
        // goes on and null is returned.
        if (annotations != null) {
            for(Annotation annotation : annotations){
                if(annotation instanceof Mock){
                    boolean enabled = ((Mock)annotation).enabled();
                    if(enabled){
                        Class<?> rawType = getRawType(returnType);

                        // The cast throws ClassCastException when returnType is not a
                        // ParameterizedType, e.g. a raw Call.
                        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

                        Converter<ResponseBody, ?> responseConverter =
                                retrofit.responseBodyConverter(responseType, annotations);

                        if (rawType == Call.class) {
                            return createCallAdapter(responseType, responseConverter);
                        }

                        if (rawType == Observable.class) {
                            return createObservableAdapter(responseType, responseConverter);
                        }
                    }
                }
            }

        }

        return null;
    }


    private static final class MockCallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
        private final Call<T> call;
        private final Converter<ResponseBody, T> converter;

        MockCallOnSubscribe(Call<T> call, Converter<ResponseBody, T> converter) {
            this.call = call;
            this.converter = converter;
        }

        /**
         * A new MockCall per subscription, so each subscriber reads the asset again.
         */
        @Override public void call(Subscriber<? super Response<T>> subscriber) {
            MockCall<T> mockCall = new MockCall<>(call, converter);

            MockCallSubscriber<T> responseSubscriber = new MockCallSubscriber<>(mockCall, subscriber);
            // responseSubscriber is passed both as Subscription and as Producer, the two
            // interfaces it implements.
            subscriber.add((Subscription) responseSubscriber);
            subscriber.setProducer((Producer) responseSubscriber);

            Response<T> response;
            // The asset is read before any request(long) may arrive; deliver then holds the
            // response until one does.
            try {
                response = mockCall.execute();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                responseSubscriber.fail(t);
                return;
            }
            responseSubscriber.deliver(response);
        }
    }

    /**
     * The int value is the state: 0 idle, 1 requested with no response, 2 response held awaiting a
     * request, 3 terminal. States only move forward, so the response is emitted at most once,
     * whichever of request(long) and deliver comes first.
     */
    private static final class MockCallSubscriber<T> extends AtomicInteger
        implements Producer, Subscription {
        private final Call<T> call;
        private final Subscriber<? super Response<T>> subscriber;

        public MockCallSubscriber(Call<T> call, Subscriber<? super Response<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override
        public void request(long n) {
            // A request for 0 items changes no state.
            if (n == 0) return;

            while (true) { // Transition the state to the new requested state.
                int state = get();
                switch (state) {
                    case 0: // No response yet: mark as requested.
                        if (compareAndSet(0, 1)) {
                            return; // Successful transition.
                        }
                        break; // State transition race! Try again.
                    case 2: // Response already waiting: emit it.
                        if (compareAndSet(2, 3)) {
                            emitResponse(currentResponse);
                            return;
                        }
                        break; // State transition race! Try again.
                    case 1: // Already requested.
                    case 3: // Already terminal.
                        return;
                    default:
                        throw new IllegalStateException("unknown state: " + state);
                }
            }
        }

        @Override
        public void unsubscribe() {
            // unsubscribe and isUnsubscribed forward to call; for a MockCall, cancel does nothing and
            // isCanceled returns false.
            call.cancel();
        }

        @Override
        public boolean isUnsubscribed() {
            return call.isCanceled();
        }


        /**
         * Written before the 0 to 2 compareAndSet, whose volatile write makes it visible to the
         * thread that later reads state 2 in request(long).
         */
        private Response<T> currentResponse;

        /**
         * Must be called at most once; a second call, or one after fail, throws AssertionError.
         */
        void deliver(Response<T> response) {
            while (true) { // Set the state to the new state.
                int state = get();
                switch (state) {
                    case 1: // Already requested: emit directly.
                        if (compareAndSet(1, 3)) {
                            emitResponse(response);
                            return;
                        }
                        break; // State transition race! Try again.
                    case 0: // Not requested yet: keep the response until requested.
                        currentResponse = response;
                        if (compareAndSet(0, 2)) {
                            return; // Successful transition.
                        }
                        break; // State transition race! Try again.
                    case 2: // Already has a response.
                    case 3: // Already terminal.
                        throw new AssertionError();
                    default:
                        throw new IllegalStateException("unknown state: " + state);
                }
            }
        }

        /** Call onNext with the response and then onCompleted or call onError if failure occurs. */
        private void emitResponse(Response<T> response) {
            try {
                // When call is a MockCall, isCanceled() is always false, so the value is never
                // suppressed here.
                if (!isUnsubscribed()) {
                    subscriber.onNext(response);
                }

            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                try {
                    subscriber.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    // If the subscriber's error handler throws too, both throwables are combined
                    // into a CompositeException and handed to the RxJavaPlugins error
                    // handler.
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
                return;
            }

            // Reached only if onNext did not throw. A throw from onCompleted is not sent back
            // to the subscriber; it goes to the RxJavaPlugins error handler.
            try {
                subscriber.onCompleted();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.getInstance().getErrorHandler().handleError(t);
            }
        }

        /**
         * Sets state 3 unconditionally, so any later request(long) returns without emitting.
         */
        void fail(Throwable t) {
            set(3);
            if (!isUnsubscribed()) {
                try {
                    subscriber.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
            }
        }

    }

}
