/*
 * Robolectric tests that drive the account screens against the BackendServer from Screens. They
 * cover registering and filling in the profile, refusing a mismatched password, resetting a
 * password, handling an expired session, downloading an update and logging out. Each test starts
 * logged out, with a fresh random account and a launched LauncherActivity. Tests follow the next
 * started activity through Screens.nextStarted and wait for asynchronous work with Screens.await.
 * Results are checked both on screen and by calling UserHelper directly against the backend.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.model.ExitEvent;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.ui.activity.LauncherActivity;
import com.dorrafen.quan.ui.activity.MainActivity;
import com.dorrafen.quan.ui.activity.SettingActivity;
import com.dorrafen.quan.ui.activity.user.ForgetPasswordActivity;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.LoginActivity;
import com.dorrafen.quan.ui.activity.user.RegisterActivity;
import com.dorrafen.quan.ui.activity.user.UserEditActivity;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Used throughout a test to create users, read sent codes and set update records.
     */
    private BackendServer backend;
    private String mobile;

    @Before
    public void setUp() {
        backend = Screens.backend();
        // After the int cast, Math.random gives 0 to 89999998, so the suffix runs from 10000000 to
        // 99999998: always eight digits, making an eleven-digit number such as 13812345678.
        mobile = "138" + (10000000 + (int) (Math.random() * 89999999));
        // Clears the static session and the saved credentials left by earlier tests, so the
        // launcher finds no login.
        UserHelper.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // the app starts at its launcher, which sets up the image pipeline and the session handler
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // With no saved login, the first screen the launcher starts must be Login1Activity.
        assertEquals(Login1Activity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the app has the code sent (its button counts down) and answers the code. */
    private String awaitCode(final Activity activity, final int buttonId) {
        Screens.await(new Screens.Condition() {
            @Override
            public boolean holds() {
                return !activity.findViewById(buttonId).isEnabled();
            }
        });
        // The code is read from the backend, which records the last one sent to this account.
        return backend.lastCode(mobile);
    }

    /** Fills the register screen for the account, with the code sent to it, and taps register. */
    private void register() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.user_account_et, mobile);
        register.findViewById(R.id.action_getCode).performClick();
        type(register, R.id.user_code_et, awaitCode(register, R.id.action_getCode));
        type(register, R.id.user_password_et, "pass123");
        type(register, R.id.user_password1_et, "pass123");
        // The register button stays disabled until the protocol box is ticked, then enables.
        assertFalse(register.findViewById(R.id.action_register).isEnabled());
        ((CheckBox) register.findViewById(R.id.user_registerProtocol_cb)).setChecked(true);
        assertTrue(register.findViewById(R.id.action_register).isEnabled());
        // the random nickname the screen loads when it opens
        Screens.await(() -> {
            try {
                // The field is private, so it is read by reflection; renaming it makes the test
                // fail with an AssertionError.
                java.lang.reflect.Field random = RegisterActivity.class.getDeclaredField("randomUserInfo");
                random.setAccessible(true);
                return random.get(register) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        register.findViewById(R.id.action_register).performClick();
    }

    @Test
    public void registerThenSetUpTheProfile() {
        register();
        Intent next = Screens.nextStarted();
        // A new account goes straight to the profile editor, and saving the profile leads to the
        // main screen.
        assertEquals(UserEditActivity.class.getName(), next.getComponent().getClassName());
        UserEditActivity edit = Screens.start(next);
        type(edit, R.id.user_nickName_et, "小鹿");
        type(edit, R.id.user_introduce_et, "喜欢爬山");
        edit.findViewById(R.id.action_save).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Reads the saved profile back from the server with a blocking call, not from the screen,
        // to prove the save reached it.
        UserInfo info = UserHelper.fetchUserInfo(UserHelper.getUserId()).toBlocking().first().getData();
        assertEquals("小鹿", info.getName());
        assertEquals("喜欢爬山", info.getIntro());
    }

    @Test
    public void anElevenCharacterEmailStartingWithOneRegistersAsAnEmail() {
        mobile = "1" + (10000 + (int) (Math.random() * 89999)) + "@q.cn";
        register();
        assertEquals(UserEditActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // A null mobile shows that the account was stored as an email, not a phone number.
        assertNull(UserHelper.fetchUserInfo(UserHelper.getUserId()).toBlocking().first().getData().getMobile());
    }

    @Test
    public void registerRefusesAMismatchedConfirmation() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.user_account_et, mobile);
        // No code is requested; the mismatched confirmation must stop registration first.
        type(register, R.id.user_code_et, "123456");
        type(register, R.id.user_password_et, "pass123");
        type(register, R.id.user_password1_et, "pass124");
        ((CheckBox) register.findViewById(R.id.user_registerProtocol_cb)).setChecked(true);
        register.findViewById(R.id.action_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no next activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetThePasswordThenLogInWithIt() {
        // The account exists with the old password before the reset.
        backend.createUser(mobile, "old-pass", "阿木");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.user_account_et, mobile);
        forget.findViewById(R.id.action_getCode_btn).performClick();
        type(forget, R.id.user_code_et, awaitCode(forget, R.id.action_getCode_btn));
        type(forget, R.id.user_newPassword_et, "new-pass");
        type(forget, R.id.user_newPassword1_et, "new-pass");
        forget.findViewById(R.id.action_modify_btn).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Code 0 from a real login proves that the backend now accepts the new password.
        assertEquals(Integer.valueOf(0), UserHelper.login(mobile, "new-pass").toBlocking().first().getCode());
    }

    @Test
    public void anExpiredSessionShowsTheToastAndOpensLogin() {
        backend.createUser(mobile, "pw", "阿木");
        UserHelper.login(mobile, "pw").toBlocking().first();
        // Ends the backend's sessions after login, so the stored token is stale for the next
        // request.
        backend.endSessions();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request handling attached to the main screen is what reacts to the stale session.
        UserHelper.fetchUserInfo(UserHelper.getUserId())
                .compose(ResponseTransformers.<ResponseData<UserInfo>>applyRequestHandling(main))
                .subscribe(new EmptySubscriber<ResponseData<UserInfo>>());
        Intent next = Screens.nextStarted();
        // Other screens may start before the login screen, so started intents are skipped until
        // LoginActivity appears.
        while (!LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Screens.nextStarted();
        }
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateDownloadsTheNewVersionAndOffersToInstallIt() {
        // Marks external storage as mounted, so the download has somewhere to write.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String apk = backend.putFile("quan-v99.apk", new byte[64 * 1024]);
        // Version 99 is offered with the 64 KiB file, so checking for an update finds a newer
        // version.
        backend.setLastUpdate(99, "9.9", apk, "新版本");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_checkUpdate_tv).performClick();
        // Waits for the update dialog, then accepts it with its positive button.
        Screens.await(new Screens.Condition() {
            @Override
            public boolean holds() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
            }
        });
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final android.app.NotificationManager notifications = (android.app.NotificationManager)
                settings.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Screens.await(new Screens.Condition() {
            @Override
            public boolean holds() {
                // Notification id 1 is the download's; the test waits until its text shows the
                // finished message.
                android.app.Notification n = shadowOf(notifications).getNotification(1);
                return n != null && "点击安装".contentEquals(shadowOf(n).getContentText());
            }
        });
        // Resets the update record once the download is done, so later checks against this backend
        // find no newer version.
        backend.setLastUpdate(0, "0", apk, "");

        android.app.Notification done = shadowOf(notifications).getNotification(1);
        // The notification's PendingIntent is unwrapped and handed straight to the receiver
        // instead of being tapped.
        Intent broadcast = shadowOf(done.contentIntent).getSavedIntent();
        new com.dorrafen.quan.media.UpgradeBroadcastReceiver().onReceive(settings, broadcast);
        Intent install = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must be the full 64 * 1024 = 65536 bytes, which shows the whole
        // download was saved.
        assertEquals(64 * 1024, new java.io.File(install.getData().getPath()).length());
    }

    @Test
    public void logOutFromTheSettings() {
        backend.createUser(mobile, "pw", "阿木");
        UserHelper.login(mobile, "pw").toBlocking().first();
        // The main screen is opened first so the test can see it close on logout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_exit_tv).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The session is cleared after the dialog click, so the test waits for it before checking.
        Screens.await(new Screens.Condition() {
            @Override
            public boolean holds() {
                return !UserHelper.isLoggedIn();
            }
        });
        assertTrue(main.isFinishing());
        // Logout also removes the saved account and password.
        assertFalse(UserHelper.hasSavedCredentials());
    }
}
