package com.dorrafen.base.app.mock;

import b.ad;

import e.b_2;
import e.c_2;
import e.e_2;
import e.m;
import e.n;

import com.dorrafen.base.app.net.http.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

import rx.d_2;
import rx.e.f;
import rx.f_2;
import rx.j;
import rx.k;

public class MockCallAdapterFactory extends c_2.a_2 {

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
    private <R> c_2<R, b_2<?>> createCallAdapter(final Type responseType, final e_2<ad, R> converter) {
        return new c_2<R, b_2<?>>() {
            @Override public Type a() {
                return responseType;
            }

            @Override public b_2<?> b(b_2<R> call) {
                return new MockCall<>(call, converter);
            }
        };
    }

    /**
     * Builds a d_2 whose every subscription runs a fresh MockCall.
     */
    private <R> c_2<R, d_2<?>> createSingleAdapter(final Type responseType,
                                                                 final e_2<ad, R> converter) {
        return new c_2<R, d_2<?>>() {
            @Override public Type a() {
                return responseType;
            }

            @Override public d_2<?> b(b_2<R> call) {
                return d_2.a(new MockCallOnSubscribe<>(call, converter))
                        .a(new d_2.b_2<R, m<R>>() {
                            
                            @Override
                            public j<? super m<R>> a(final j<? super R> downstream) {
                                return new j<m<R>>() {
                                    @Override public void a_(m<R> response) {
                                        // A response whose c() is false ends the stream with an
                                        // e.a.a.e_2 error and sends no value.
                                        if (!response.c()) {
                                            downstream.a(new e.a.a.e_2(response));
                                            return;
                                        }
                                        downstream.a_(response.d());
                                    }

                                    @Override public void a(Throwable throwable) {
                                        downstream.a(throwable);
                                    }

                                    @Override public void v_() {
                                        downstream.v_();
                                    }
                                };
                            }
                        });
            }
        };
    }

    @Override
    public c_2<?, ?> a(Type returnType, Annotation[] annotations, n retrofit) {
        // Only an enabled @Mock counts; if the raw type is neither b_2 nor d_2 the loop goes on
        // and null is returned.
        if (annotations != null) {
            for(Annotation annotation : annotations){
                if(annotation instanceof Mock){
                    boolean enabled = ((Mock)annotation).enabled();
                    if(enabled){
                        Class<?> rawType = TypeUtil.getRawType(returnType);

                        // The cast throws ClassCastException when returnType is not a
                        // ParameterizedType, e.g. a raw b_2.
                        Type responseType = a(0, (ParameterizedType) returnType);

                        e_2<ad, ?> responseConverter =
                                retrofit.b(responseType, annotations);

                        if (rawType == b_2.class) {
                            return createCallAdapter(responseType, responseConverter);
                        }

                        if (rawType == d_2.class) {
                            return createSingleAdapter(responseType, responseConverter);
                        }
                    }
                }
            }

        }

        return null;
    }


    private static final class MockCallOnSubscribe<T> implements d_2.a_2<m<T>> {
        private final b_2<T> call;
        private final e_2<ad, T> converter;

        MockCallOnSubscribe(b_2<T> call, e_2<ad, T> converter) {
            this.call = call;
            this.converter = converter;
        }

        /**
         * A new MockCall per subscription, so each subscriber reads the asset again.
         */
        @Override public void a(j<? super m<T>> subscriber) {
            MockCall<T> mockCall = new MockCall<>(call, converter);

            MockCallSubscriber<T> responseSubscriber = new MockCallSubscriber<>(mockCall, subscriber);
            // responseSubscriber is passed both as k and as f_2, the two interfaces it implements.
            subscriber.a((k) responseSubscriber);
            subscriber.a((f_2) responseSubscriber);

            m<T> response;
            // The asset is read before any a(long) request may arrive; deliver then holds the
            // response until one does.
            try {
                response = mockCall.a();
            } catch (Throwable t) {
                rx.a.b_2.a(t);
                responseSubscriber.fail(t);
                return;
            }
            responseSubscriber.deliver(response);
        }
    }

    /**
     * The int value is the state: 0 idle, 1 requested with no response, 2 response held awaiting a
     * request, 3 terminal. States only move forward, so the response is emitted at most once,
     * whichever of a(long) and deliver comes first.
     */
    private static final class MockCallSubscriber<T> extends AtomicInteger
        implements f_2, k {
        private final b_2<T> call;
        private final j<? super m<T>> subscriber;

        public MockCallSubscriber(b_2<T> call, j<? super m<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override
        public void a(long n) {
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
        public void a_() {
            // a_ and b() forward to call; for a MockCall, b() does nothing and c() returns false.
            call.b();
        }

        @Override
        public boolean b() {
            return call.c();
        }


        /**
         * Written before the 0 to 2 compareAndSet, whose volatile write makes it visible to the
         * thread that later reads state 2 in a(long).
         */
        private m<T> currentResponse;

        /**
         * Must be called at most once; a second call, or one after fail, throws AssertionError.
         */
        void deliver(m<T> response) {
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
        private void emitResponse(m<T> response) {
            try {
                // When call is a MockCall, b() is always false, so the value is never suppressed
                // here.
                if (!b()) {
                    subscriber.a_(response);
                }

            } catch (Throwable t) {
                rx.a.b_2.a(t);
                try {
                    subscriber.a(t);
                } catch (Throwable inner) {
                    rx.a.b_2.a(inner);
                    rx.a.a_2 composite = new rx.a.a_2(t, inner);
                    // If the subscriber's error handler throws too, both throwables are combined
                    // into rx.a.a_2 and handed to f.a().b().
                    f.a().b().a(composite);
                }
                return;
            }

            // Reached only if a_ did not throw. A throw from v_ is not sent back to the
            // subscriber; it goes to f.a().b().
            try {
                subscriber.v_();
            } catch (Throwable t) {
                rx.a.b_2.a(t);
                f.a().b().a(t);
            }
        }

        /**
         * Sets state 3 unconditionally, so any later a(long) returns without emitting.
         */
        void fail(Throwable t) {
            set(3);
            if (!b()) {
                try {
                    subscriber.a(t);
                } catch (Throwable inner) {
                    rx.a.b_2.a(inner);
                    rx.a.a_2 composite = new rx.a.a_2(t, inner);
                    f.a().b().a(composite);
                }
            }
        }

    }

}
