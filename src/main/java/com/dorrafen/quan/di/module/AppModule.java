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
    public e.n provideRetrofit() {
        // The interceptor holder is configured before the service is created, and this happens on
        // every call of this method.
        try {
            InterceptorHolder.getInstance().configure(new StethoInitializer());
            return ServiceFactory.getInstance().createServiceFromUrl("https://backend.example/");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Provides
    @Singleton
    public TopicApi provideFileService(e.n retrofit) {
        return retrofit.a(TopicApi.class);
    }

    @Provides
    @Singleton
    public UserApi provideSessionService(e.n retrofit) {
        return retrofit.a(UserApi.class);
    }

    @Provides
    @Singleton
    public AuthApi provideUserService(e.n retrofit) {
        return retrofit.a(AuthApi.class);
    }

    @Provides
    @Singleton
    public PayApi provideAccountService(e.n retrofit) {
        return retrofit.a(PayApi.class);
    }

    @Provides
    @Singleton
    public CommonApi provideCloudService(e.n retrofit) {
        return retrofit.a(CommonApi.class);
    }

    @Provides
    @Singleton
    public WeixinApi provideGroupService(e.n retrofit) {
        return retrofit.a(WeixinApi.class);
    }

    @Provides
    @Singleton
    public GroupApi provideGroupManager(e.n retrofit) {
        return retrofit.a(GroupApi.class);
    }

    @Provides
    @Singleton
    public Uploader provideRepository() {
        // Returns a new instance on each call. Only the @Singleton scope limits it to one.
        return new QiniuUploader();
    }

}
