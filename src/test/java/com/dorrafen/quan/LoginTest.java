/*
 * Logs in through the real login screens against the test backend and checks what gets saved.
 * setUp creates a fresh user with a random mobile for each test. typeLogin builds the password
 * screen, fills both fields and taps login, then returns the screen so the caller can check
 * whether it stayed open.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.dorrafen.quan.ui.activity.LauncherActivity;
import com.dorrafen.quan.ui.activity.MainActivity;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.LoginActivity;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private String mobile;

    @Before
    public void setUp() {
        // The result is 139 followed by eight digits from 10000000 to 99999998, an eleven-digit
        // number every time. For example, Math.random() of 0.5 gives 10000000 + 44999999, which
        // makes 13954999999.
        mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        Screens.backend().createUser(mobile, "secret1", "小林");
        UserHelper.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private LoginActivity typeLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_userName_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.action_login_btn).performClick();
        return login;
    }

    @Test
    public void loginOpensMainAndTheNextStartLogsInAgain() {
        typeLogin(mobile, "secret1");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        String userId = UserHelper.getUserId();

        // a new launch: the session is gone, the saved credentials log in again
        UserHelper.setUserInfo(null);
        // The launcher finds no user info but does find saved credentials. Getting the same user
        // id back shows it logged in again rather than creating a user.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, UserHelper.getUserId());
    }

    @Test
    public void weChatLoginWithTheCodeWeChatHandsBack() {
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        Login1Activity login1 = Robolectric.buildActivity(Login1Activity.class).setup().get();
        login1.findViewById(R.id.action_loginByWeixin_btn).performClick();

        // WeChat's answer to the login request, delivered to <applicationId>.wxapi.WXEntryActivity
        Screens.wechatAnswers("wx-openid-" + mobile);

        // The openid is built from this run's mobile, so each run answers as a WeChat identity not
        // seen before, and main opens logged in.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(true, UserHelper.isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        final LoginActivity login = typeLogin(mobile, "wrong");
        // The test first waits for any toast, so the text assertion below reads a toast that has
        // arrived instead of racing it.
        Screens.await(new Screens.Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login saves no credentials, so a later launch has nothing to log in with.
        assertFalse(UserHelper.hasSavedCredentials());
    }
}
