/*
 * Builds the application-wide Dagger graph from AppModule as a singleton component. Its provision
 * methods expose the API clients and the Uploader so that dependent activity components can inject
 * them, and inject(BaseActivity) fills that activity's @Inject members.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.module.AppModule;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.api.TopicApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.api.WeixinApi;
import com.dorrafen.quan.network.upload.Uploader;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    //Injector
    void inject(BaseActivity view);

    UserApi userApi();

    Uploader getUploader();

    TopicApi getTopicApi();

    CommonApi getCommonApi();

    AuthApi getAuthApi();

    PayApi getPayApi();

    WeixinApi getWeixinApi();

    GroupApi getGroupApi();
}
