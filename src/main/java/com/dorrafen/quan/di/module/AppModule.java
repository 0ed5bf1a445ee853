/*
 * Dagger module providing the application Context, one Retrofit instance, an implementation of
 * each API interface built from that Retrofit, and an Uploader, all marked @Singleton. Every API
 * provider takes the Retrofit provided here, so they all share its base URL and setup.
 */
package com.dorrafen.quan.di.module;

import android.content.Context;

import com.dorrafen.base.app.network.InterceptorHolder;
import com.dorrafen.base.app.network.ServiceFactory;
import com.dorrafen.quan.debug.StethoInitializer;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.api.TopicApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.api.WeixinApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.network.upload.qiniu.QiniuUploader;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class AppModule {

    Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit() {
        try {
            // Sets the shared holder's interceptor before the Retrofit is created; the base URL
            // comes from the quan.api.url system property, or from the fixed default when that
            // property is unset.
            InterceptorHolder.getInstance().setInterceptor(new StethoInitializer());
            return ServiceFactory.getInstance().createServiceFromUrl(System.getProperty("quan.api.url", "https://backend.example/"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Provides
    @Singleton
    public TopicApi provideTopicApi(Retrofit retrofit) {
        // Retrofit.create returns a proxy implementing the interface, which sends its calls to the
        // base URL above.
        return retrofit.create(TopicApi.class);
    }

    @Provides
    @Singleton
    public UserApi provideUserApi(Retrofit retrofit) {
        return retrofit.create(UserApi.class);
    }

    @Provides
    @Singleton
    public AuthApi provideAuthApi(Retrofit retrofit) {
        return retrofit.create(AuthApi.class);
    }

    @Provides
    @Singleton
    public PayApi providePayApi(Retrofit retrofit) {
        return retrofit.create(PayApi.class);
    }

    @Provides
    @Singleton
    public CommonApi provideCommonApi(Retrofit retrofit) {
        return retrofit.create(CommonApi.class);
    }

    @Provides
    @Singleton
    public WeixinApi provideWeixinApi(Retrofit retrofit) {
        return retrofit.create(WeixinApi.class);
    }

    @Provides
    @Singleton
    public GroupApi provideGroupApi(Retrofit retrofit) {
        return retrofit.create(GroupApi.class);
    }

    @Provides
    @Singleton
    public Uploader provideUploader() {
        // Needs no Retrofit; each call of this method builds a new uploader.
        return new QiniuUploader();
    }

}
