package com.dorrafen.quan;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dorrafen.quan.ui.activity.certify.CertifyAudioActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCarActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyMobileActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyVideoActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaScoreActivity;
import com.dorrafen.quan.ui.activity.group.CreateGroupActivity;
import com.dorrafen.quan.ui.activity.user.ChargeActivity;
import com.dorrafen.quan.ui.activity.user.ForgetPasswordActivity;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.LoginActivity;
import com.dorrafen.quan.ui.activity.user.MyInfoActivity;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;
import com.dorrafen.quan.ui.activity.user.RegisterActivity;
import com.dorrafen.quan.ui.activity.user.UserEditActivity;
import com.dorrafen.quan.ui.activity.user.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import javax.inject.Inject;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    /** Every screen built on an activity component gets its presenters injected. */
    @Test
    public void everyComponentInjectsItsScreensPresenter() throws Exception {
        Screens.loggedIn("小吴");
        Screens.launch();
        Class<?>[] screens = {CertifyAudioActivity.class, CertifyCarActivity.class, CertifyCenterActivity.class,
                CertifyCertActivity.class, CertifyMobileActivity.class, CertifyVideoActivity.class, CertifyWorkActivity.class,
                CertifyZhimaActivity.class, CertifyZhimaScoreActivity.class, CreateGroupActivity.class, ChargeActivity.class,
                ForgetPasswordActivity.class, Login1Activity.class, LoginActivity.class, MyInfoActivity.class,
                MyWalletActivity.class, RegisterActivity.class, UserEditActivity.class, WithdrawActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).create().get();
            for (Field field : screen.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    field.setAccessible(true);
                    assertNotNull(screen.getSimpleName() + "." + field.getName(), field.get(activity));
                }
            }
        }
    }
}
