/*
 * Uploads one local file with the Qiniu SDK and exposes the outcome as an rx Observable of
 * ResponseData, starting a fresh upload for each subscription. UploadOnSubscribe starts the put
 * and registers an UploadSubscriber as the downstream's producer and subscription. The atomic
 * state of UploadSubscriber lets the SDK callback and the downstream request() arrive in either
 * order while delivering the ResponseInfo at most once. The lifted operator then turns an OK
 * ResponseInfo into a code-0 ResponseData and turns any other into an error.
 */
package com.dorrafen.quan.network.upload.qiniu;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.network.upload.Uploader;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

public class QiniuUploader implements Uploader{

    @Override
    public Observable<ResponseData<Object>> upload(UploadToken uploadToken, String key, String uri) {
       // A null uploadToken fails here, before any Observable exists, so the caller gets the
       // exception directly rather than through onError.
       final  String token = uploadToken.getToken();

        return Observable.create(
                new UploadOnSubscribe<ResponseInfo>(key,uri,token)
        ).lift(new Observable.Operator<ResponseData<Object>, ResponseInfo>() {
            @Override
            public Subscriber<? super ResponseInfo> call(final Subscriber<? super ResponseData<Object>> subscriber) {
                // Passing subscriber to the constructor shares its subscription list and forwards
                // setProducer, so downstream requests and unsubscription reach UploadSubscriber.
                return new Subscriber<ResponseInfo>(subscriber) {
                    // UploadSubscriber.deliver still calls onCompleted after onNext returns
                    // normally, so this flag keeps that completion from following the error sent
                    // for a non-OK response.
                    private boolean failed;

                    public void onResult(ResponseInfo responseInfo) {
                        // A response that is not OK becomes an error carrying the ResponseInfo
                        // text, and no value or completion is emitted for it.
                        if (!responseInfo.isOK()){
                             failed = true;
                             subscriber.onError(new IllegalStateException(responseInfo.toString()));
                        }else {
                            ResponseData<Object> result = new ResponseData<Object>();
                            result.setCode(0);
                            result.setData(responseInfo);
                            subscriber.onNext(result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        subscriber.onError(t);
                    }

                    @Override
                    public void onNext(ResponseInfo responseInfo) {
                       onResult(responseInfo);
                    }

                    @Override
                    public void onCompleted() {
                        if (!failed) {
                            subscriber.onCompleted();
                        }
                    }
                };
            }
        });
    }



    private static class UploadOnSubscribe<T> implements Observable.OnSubscribe<T>{

        private String key;
        private String filePath;
        private String token;

        public UploadOnSubscribe(String key,String filePath,String token) {
            this.key = key;
            this.filePath = filePath;
            this.token = token;
        }

        @Override
        public void call(final Subscriber<? super T> subscriber) {
            // The cast assumes T is ResponseInfo, which holds for the only creation in upload().
            final UploadSubscriber<T> uploadSubscriber = new UploadSubscriber<T>((Subscriber<? super ResponseInfo>) subscriber);
            // Adding it here means a downstream unsubscribe marks uploadSubscriber unsubscribed,
            // and the cancellation signal below reports that to the SDK.
            subscriber.add(uploadSubscriber);
            // A downstream that has requested nothing yet asks for Long.MAX_VALUE here, which
            // usually moves the state from 0 to 1 before the upload starts.
            subscriber.setProducer(uploadSubscriber);
            try {
                // The setting quan.upload.host names a fixed upload host in place of the automatic
                // zone lookup.
                String upHost = System.getProperty("quan.upload.host");
                // With the property set, the one host is given as both ServiceAddress arguments of
                // FixedZone.
                Configuration config = new Configuration.Builder()
                        .zone(upHost == null ? Zone.httpAutoZone
                                : new FixedZone(new ServiceAddress(upHost), new ServiceAddress(upHost)))
                        .build();
                UploadManager uploadManager= new UploadManager(config);


                UpCancellationSignal cs = new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return uploadSubscriber.isUnsubscribed();
                    }
                };
                // Only the cancellation signal is supplied; the other option arguments are left
                // null or false.
                UploadOptions options = new UploadOptions(null, null, false, null, cs);

                // put returns before the upload finishes, and the completion handler later passes
                // the ResponseInfo, OK or not, to setResult.
                uploadManager.put(filePath, this.key, token,
                         new UpCompletionHandler() {
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                    Log.i("qiniuSDK","upload:"+info);
                                    uploadSubscriber.setResult(info);
                            }
                        } , options);
            } catch (Exception e) {
                // Fatal errors are rethrown, while any other setup failure reaches the downstream
                // as onError.
                Exceptions.throwIfFatal(e);
                uploadSubscriber.onError(e);
            }
        }
    }


  // state: 0 = nothing, 1 = requested, 2 = result pending, 3 = done
  private static class UploadSubscriber<T> extends  AtomicInteger implements Producer,Subscription{

       private final Subscriber<? super ResponseInfo> subscriber;

      /**
       * Set only by unsubscribe(), and read by deliver, onError and the cancellation signal.
       */
      private boolean  unsubscribed = false;

      /**
       * Written in setResult before the 0-to-2 compareAndSet and read by request() only after it
       * wins 2-to-3, so the atomic state orders the write before the read.
       */
      private ResponseInfo pendingResult;

      public UploadSubscriber(Subscriber<? super ResponseInfo> subscriber) {
          this.subscriber = subscriber;
      }


      /**
       * Sends onNext and then onCompleted. If onNext throws a non-fatal error, that error is sent
       * as onError and completion is skipped. Errors thrown by onError or onCompleted themselves
       * go to the RxJavaPlugins error handler.
       */
      private void deliver(ResponseInfo  responseInfo){
          try {
              if (!this.isUnsubscribed()){
                  subscriber.onNext(responseInfo);
              }
          } catch (Throwable t) {
              Exceptions.throwIfFatal(t);
              try {
                  subscriber.onError(t);
              } catch (Throwable inner) {
                  Exceptions.throwIfFatal(inner);
                  CompositeException compositeException = new CompositeException(t, inner);
                  RxJavaPlugins.getInstance().getErrorHandler().handleError(compositeException);
              }
              return;
          }

          try {
              subscriber.onCompleted();
          } catch (Throwable t) {
              Exceptions.throwIfFatal(t);
              // isn't being delivered
              RxJavaPlugins.getInstance().getErrorHandler().handleError(t);
          }
      }


      /**
       * Zero is ignored, and the loop retries when another thread changes the state between get()
       * and compareAndSet. Example: if the result has already arrived (state 2), this call wins
       * 2-to-3 and delivers on the requesting thread. Otherwise it moves 0 to 1 and leaves
       * delivery to setResult.
       */
      @Override
      public void request(long n) {
          if (n == 0)
              return;
            while (true) {
                int state= this.get();
                switch (state){
                    case 0:
                        if (compareAndSet(0,1)){
                                return;
                        }
                        continue;
                    case 1: {
                        return;
                    }
                    case 2:
                        if (compareAndSet(2,3)) {
                            deliver(pendingResult);
                            return;
                        }
                        continue;
                    case 3: {
                        return;
                    }
                    default: {
                        throw new IllegalStateException("unknown state: " + state);
                    }
                }
            }
      }




        /**
         * With no request yet (state 0), the result is parked and the state becomes 2. With a
         * request pending (state 1), it moves to 3 and delivers on the callback thread. break only
         * leaves the switch, and the return ends the loop.
         */
        public  void setResult(ResponseInfo responseInfo){
             while (true) {
                  int state= this.get();
                  switch (state){
                      case 0:
                          pendingResult = responseInfo;
                          if (compareAndSet(0,2)) {
                              break;
                          }
                          continue;
                      case 1:
                          if (compareAndSet(1,3)) {
                              deliver(responseInfo);
                              break;
                          }
                          continue;
                      case 2:
                      case 3: {
                        // only one value can ever be set
                        throw new AssertionError();
                      }
                    default: {
                          throw new IllegalStateException("unknown state: " + state);
                      }
                  }
                 return;
             }
        }

        /**
         * Forcing state 3 makes any later request() return without delivering, and the error is
         * dropped if the downstream has already unsubscribed.
         */
        public void onError(Throwable e) {
            this.set(3);
            if (!this.isUnsubscribed()) {
                try {
                    subscriber.onError(e);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException compositeException = new CompositeException(e, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(compositeException);
                }
            }
        }

      @Override
      public void unsubscribe() {
            // Only records the flag; the upload stops when the SDK next checks the cancellation
            // signal.
            unsubscribed = true;
      }

      @Override
      public boolean isUnsubscribed() {
          return unsubscribed;
      }
  }

}
