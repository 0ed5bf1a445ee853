/*
 * Drives each certification screen end to end against the backend from Screens.backend(). It
 * checks each outcome both on screen and through the app's own API via UserHelper.fetchUserAuth.
 * Each test logs a user in, launches the app with Screens, and then builds the screens it needs
 * with Robolectric. It fills in their fields and answers by hand the activities they start:
 * pickers, camera, brand list and browser. The helpers cover what the host can't do. Verification
 * codes are read from the backend, picked and recorded files are written as zero-filled bytes, and
 * the Zhima page is fetched over HTTP to get its redirect back into the app.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.ui.activity.certify.CarBrandPickActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyAudioActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCarActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyVideoActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaScoreActivity;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.ui.activity.certify.CertifyMobileActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

    /**
     * Fills the account field, waits for the get-code button to show, and taps it. The button
     * turning disabled is taken as the sign that the request went out. The code is then looked up
     * in the backend by account, so the account must match exactly what was typed.
     */
    static String sendCode(Activity activity, String account, int accountId) {
        ((EditText) activity.findViewById(accountId)).setText(account);
        Screens.await(() -> Screens.shown(activity.findViewById(R.id.action_getCode_btn)));
        activity.findViewById(R.id.action_getCode_btn).performClick();
        Screens.await(() -> !activity.findViewById(R.id.action_getCode_btn).isEnabled());
        return Screens.backend().lastCode(account);
    }

    /** The certification centre, once it shows the certifications loaded. */
    private static CertifyCenterActivity centre() {
        // setup() takes the activity through create, start and resume. The mobile bar turning
        // selected is the sign that the certification states have arrived.
        CertifyCenterActivity centre = Robolectric.buildActivity(CertifyCenterActivity.class).setup().get();
        Screens.await(() -> centre.findViewById(R.id.certify_mobile_bar).isSelected());
        return centre;
    }

    @Test
    public void theCentreShowsWhatIsCertifiedAndAWorkEmailCertifiesWithItsCode() {
        Screens.loggedIn("小周");
        Screens.launch();
        CertifyCenterActivity centre = centre();
        // Before the work e-mail is certified its bar is not selected; the end of the test expects
        // the opposite.
        assertFalse(centre.findViewById(R.id.certify_work_bar).isSelected());
        int[] bars = {R.id.certify_zhima_bar, R.id.certify_mobile_bar, R.id.certify_work_bar, R.id.certify_cert_bar,
                R.id.certify_car_bar, R.id.certify_audio_bar, R.id.certify_video_bar};
        Class<?>[] screens = {CertifyZhimaActivity.class, CertifyMobileActivity.class, CertifyWorkActivity.class,
                CertifyCertActivity.class, CertifyCarActivity.class, CertifyAudioActivity.class, CertifyVideoActivity.class};
        // bars and screens are parallel arrays. A click on bars[i] must start exactly screens[i],
        // as reported by nextStarted before the next click.
        for (int i = 0; i < bars.length; i++) {
            centre.findViewById(bars[i]).performClick();
            assertEquals(screens[i].getName(), Screens.nextStarted().getComponent().getClassName());
        }

        CertifyWorkActivity work = Robolectric.buildActivity(CertifyWorkActivity.class).setup().get();
        String code = sendCode(work, "zhou@work.example", R.id.certify_workEmail_tv);
        ((EditText) work.findViewById(R.id.certify_code_tv)).setText(code);
        work.findViewById(R.id.action_certify_btn).performClick();
        Screens.awaitToast("认证成功");
        // the centre reloads on the screen's update event
        Screens.await(() -> centre.findViewById(R.id.certify_work_bar).isSelected());
        // Checked through the API as well, not only through the centre's bar.
        assertTrue(AuthChecker.hasWorkAuth(UserHelper.fetchUserAuth(UserHelper.getUserId()).toBlocking().first().getData()));
        // once certified, the e-mail is shown read-only
        CertifyWorkActivity certified = Robolectric.buildActivity(CertifyWorkActivity.class).setup().get();
        Screens.awaitText((TextView) certified.findViewById(R.id.certify_workEmail_tv), "zhou@work.example");
        assertFalse(certified.findViewById(R.id.certify_workEmail_tv).isEnabled());
        // Once certified, neither the code row nor the certify button may be shown.
        assertFalse(Screens.shown(certified.findViewById(R.id.certify_code_ll)) || Screens.shown(certified.findViewById(R.id.action_certify_btn)));
    }

    @Test
    public void aWrongMobileCodeShowsTheServersMessage() {
        Screens.loggedIn("小周");
        Screens.launch();
        CertifyMobileActivity mobile = Robolectric.buildActivity(CertifyMobileActivity.class).setup().get();
        String code = sendCode(mobile, "13512345678", R.id.certify_mobile_tv);
        ((EditText) mobile.findViewById(R.id.certify_code_tv)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed above is sure to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        mobile.findViewById(R.id.action_certify_btn).performClick();
        Screens.awaitToast("验证码错误");

        ((EditText) mobile.findViewById(R.id.certify_code_tv)).setText(code);
        // The real code then succeeds on the same screen, so a wrong entry doesn't end the
        // attempt.
        mobile.findViewById(R.id.action_certify_btn).performClick();
        Screens.awaitToast("认证已提交");
        // The mobile number is read back from the server's record.
        assertEquals("13512345678", UserHelper.fetchUserAuth(UserHelper.getUserId()).toBlocking().first().getData().getMobile());
    }

    private static UserAuth auth() {
        return UserHelper.fetchUserAuth(UserHelper.getUserId()).toBlocking().first().getData();
    }

    /**
     * Grants on the application's shadow, which all activities of the test share.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Writes size zero bytes after creating any missing parent directories. The path needs a
     * parent, since getParentFile() is null for a bare file name.
     */
    private static void write(String path, int size) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[size]);
        }
    }

    /** Picks one photo as the photo picker answers, into the screen that asked, and waits for its upload's preview. */
    private static void pickPhoto(Activity activity, View slot, String name) throws Exception {
        slot.performClick();
        Intent pick = Screens.nextStarted();
        // The photo sits in the asking activity's cache directory and holds 1,024 zero bytes.
        File photo = new File(activity.getCacheDir(), name);
        write(photo.getAbsolutePath(), 1024);
        Screens.pickerAnswers(activity, pick, photo.getAbsolutePath());
        // The slot must be a SimpleDraweeView, or the cast throws. A controller set on it is taken
        // as the uploaded preview.
        Screens.await(() -> ((com.facebook.drawee.view.SimpleDraweeView) slot).getController() != null);
    }

    @Test
    public void aCarOwnerPicksTheBrandUploadsTwoLicencePhotosAndSubmits() throws Exception {
        Screens.loggedIn("小周");
        Screens.launch();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CertifyCenterActivity centre = centre();
        CertifyCarActivity car = Robolectric.buildActivity(CertifyCarActivity.class).setup().get();
        car.findViewById(R.id.action_certify_btn).performClick();
        Screens.awaitToast("请选择汽车品牌");

        car.findViewById(R.id.certify_carBrand_ll).performClick();
        Intent pickBrand = Screens.nextStarted();
        // The brand list is started by hand from the intent the car screen sent.
        CarBrandPickActivity brands = Screens.start(pickBrand);
        // Waits for at least two rows, so that position 1, clicked below, exists.
        Screens.await(() -> {
            ListView list = (ListView) brands.findViewById(R.id.list_listView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        ((ListView) brands.findViewById(R.id.list_listView)).performItemClick(null, 1, 1);
        // The brand screen's result is handed back to the car screen by hand, as the system would
        // after the brand screen ends.
        shadowOf(car).receiveResult(pickBrand, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("宝马", ((TextView) car.findViewById(R.id.certify_carBrand_tv)).getText().toString());

        pickPhoto(car, car.findViewById(R.id.certify_carPhoto1_iv), "licence1.jpg");
        pickPhoto(car, car.findViewById(R.id.certify_carPhoto2_iv), "licence2.jpg");
        car.findViewById(R.id.action_certify_btn).performClick();
        // The centre, built earlier and still alive, marks the car bar once the submission is
        // accepted.
        Screens.await(() -> centre.findViewById(R.id.certify_car_bar).isSelected());
        assertTrue(AuthChecker.hasCarAuth(auth()));
        // The licence photos are stored as one comma-separated string of file keys. Two picks must
        // give exactly two keys, and each must be in the backend's files map.
        String[] keys = auth().getAuths().getAuthCar().getVehLicenseUrl().split(",");
        assertEquals(2, keys.length);
        assertTrue(Screens.backend().files.containsKey(keys[0]) && Screens.backend().files.containsKey(keys[1]));
    }

    private static void touch(View view, int action, float y) {
        // A touch at x 10 and the given y, with down and event time 0 and no meta state. Only y
        // changes between calls, and that is what decides between sending and cancelling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** The file the microphone records into, written as the device would. */
    private static void recordInto(CertifyAudioActivity audio) throws Exception {
        // Follows private fields from the screen to its recorder view and then to the recorder. It
        // writes 2,048 bytes at the recorder's outputPath, where the recording is expected.
        Object view = field(audio, "audioRecorder");
        Object recorder = field(view, "recorder");
        write((String) field(recorder, "outputPath"), 2048);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aVoiceRecordingHeldAndReleasedIsSubmittedWhileSlidingUpCancels() throws Exception {
        Screens.loggedIn("小周");
        Screens.launch();
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertifyAudioActivity audio = Robolectric.buildActivity(CertifyAudioActivity.class).setup().get();
        assertTrue(((TextView) audio.findViewById(R.id.certify_read1_tv)).getText().toString().contains("小周"));
        View hold = audio.findViewById(R.id.action_startRecordAudio_btn);

        // First round: pressed at y 400 and moved up 150 px to y 250. The button then offers to
        // cancel, and releasing there must submit nothing.
        touch(hold, MotionEvent.ACTION_DOWN, 400);
        recordInto(audio);
        assertTrue(Screens.shown(audio.findViewById(R.id.certify_read2_tv)));
        touch(hold, MotionEvent.ACTION_MOVE, 250);
        assertEquals("松开取消", ((TextView) hold).getText().toString());
        touch(hold, MotionEvent.ACTION_UP, 250);
        Screens.await(() -> true);
        assertFalse(AuthChecker.hasVoiceAuth(auth()));

        // Second round: released at y 390, only 10 px above the press, so the recording counts as
        // sent.
        touch(hold, MotionEvent.ACTION_DOWN, 400);
        recordInto(audio);
        touch(hold, MotionEvent.ACTION_UP, 390);
        Screens.awaitToast("已提交");
        assertTrue(Screens.shown(audio.findViewById(R.id.action_play_btn)));
        assertFalse(Screens.shown(audio.findViewById(R.id.certify_read2_tv)));
        String url = auth().getAuths().getAuthVoice().getUrl();
        // The stored URL's last path segment is the key under which the backend keeps the uploaded
        // file.
        assertTrue(Screens.backend().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void aVideoRecordedByTheCameraIsUploadedAndShown() throws Exception {
        Screens.loggedIn("小周");
        Screens.launch();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<CertifyVideoActivity> controller = Robolectric.buildActivity(CertifyVideoActivity.class).setup();
        controller.get().findViewById(R.id.action_startRecordVideo_btn).performClick();
        Intent capture = Screens.nextStarted();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The file is written at the path the screen put in EXTRA_OUTPUT, as the camera would.
        write(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 4096);
        // the screen is made again while the camera records, as on a low-memory device
        controller.recreate();
        // The recreated activity is a new instance, so it is fetched again from the controller.
        CertifyVideoActivity video = controller.get();
        // The result arrives with request code 11 and no data intent, so the recreated screen must
        // act on it with nothing carried in the result.
        shadowOf(video).callOnActivityResult(11, Activity.RESULT_OK, null);
        Screens.awaitToast("已提交");
        assertTrue(Screens.shown(video.findViewById(R.id.videoplayer)));
        assertTrue(AuthChecker.hasVideoAuth(auth()));
    }

    @Test
    public void theVideoScreenOpensBeforeTheUserInfoHasLoaded() {
        Screens.loggedIn("小周");
        Screens.launch();
        // Clears the cached user info before the screen is built; the record button must still be
        // shown.
        com.dorrafen.quan.util.UserHelper.setUserInfo(null);
        CertifyVideoActivity video = Robolectric.buildActivity(CertifyVideoActivity.class).setup().get();
        assertTrue(Screens.shown(video.findViewById(R.id.action_startRecordVideo_btn)));
    }

    @Test
    public void aCameraRefusedForGoodIsNotAskedForAgainAtOnce() {
        Screens.loggedIn("小周");
        Screens.launch();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertifyVideoActivity video = Robolectric.buildActivity(CertifyVideoActivity.class).setup().get();
        video.findViewById(R.id.action_startRecordVideo_btn).performClick();
        // Kept to compare instances. After the camera is refused (storage granted, camera denied),
        // the screen must not issue a new request, so the last requested permission stays the same
        // object.
        Object asked = shadowOf(video).getLastRequestedPermission();
        video.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_DENIED});
        org.junit.Assert.assertSame(asked, shadowOf(video).getLastRequestedPermission());
    }

    /** Opens the Zhima page as the browser would and answers where it sends the app back to. */
    private static Intent browse(Intent view) throws Exception {
        // Redirects are not followed, so the 302 answer and its Location header stay visible.
        HttpURLConnection connection = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // The Location becomes a VIEW intent, which the caller delivers to the screen with
        // newIntent.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")));
    }

    /** Certifies the logged-in user's real name through the certification screen and the Zhima page. */
    static void certifyRealName(String name) throws Exception {
        // Builds the cert screen, fills in the name and a fixed ID number, lets the page redirect
        // back, and waits for the screen to finish.
        ActivityController<CertifyCertActivity> controller = Robolectric.buildActivity(CertifyCertActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.certify_realName_et)).setText(name);
        ((EditText) controller.get().findViewById(R.id.certify_idCard_et)).setText("110101199001011234");
        controller.get().findViewById(R.id.action_certify_btn).performClick();
        // The redirect reaches the same activity instance through newIntent, like a link into a
        // running screen.
        controller.newIntent(browse(Screens.nextStarted()));
        Screens.await(controller.get()::isFinishing);
    }

    @Test
    public void realNameIsCertifiedThroughTheZhimaPage() throws Exception {
        Screens.loggedIn("小周");
        Screens.launch();
        ActivityController<CertifyCertActivity> controller = Robolectric.buildActivity(CertifyCertActivity.class).setup();
        CertifyCertActivity cert = controller.get();
        ((EditText) cert.findViewById(R.id.certify_realName_et)).setText("周小舟");
        cert.findViewById(R.id.action_certify_btn).performClick();
        // Without an ID number, the certify tap starts nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) cert.findViewById(R.id.certify_idCard_et)).setText("110101199001011234");
        cert.findViewById(R.id.action_certify_btn).performClick();
        Intent back = browse(Screens.nextStarted());
        assertEquals("quan://cert", back.getDataString().substring(0, 11));
        controller.newIntent(back);
        Screens.awaitToast("认证成功");
        // The screen finishes itself after success.
        assertTrue(cert.isFinishing());
        assertEquals("周小舟", auth().getAuths().getAuthId().getUserName());
    }

    @Test
    public void theZhimaScoreIsAuthorisedShownAndFetchedAgain() throws Exception {
        Screens.loggedIn("小周");
        Screens.launch();
        CertifyCenterActivity centre = centre();
        ActivityController<CertifyZhimaActivity> controller = Robolectric.buildActivity(CertifyZhimaActivity.class).setup();
        CertifyZhimaActivity zhima = controller.get();
        ((EditText) zhima.findViewById(R.id.certify_realName_et)).setText("周小舟");
        ((EditText) zhima.findViewById(R.id.certify_idCard_et)).setText("110101199001011234");
        zhima.findViewById(R.id.action_certify_btn).performClick();
        controller.newIntent(browse(Screens.nextStarted()));
        Screens.awaitToast("认证成功");
        // The centre marks the Zhima bar once the authorisation is in.
        Screens.await(() -> centre.findViewById(R.id.certify_zhima_bar).isSelected());
        // The score the backend assigned, which the score screen must show.
        String score = String.valueOf(auth().getAuths().getAuthZhima().getZhimaScore());

        // After success the Zhima screen starts the score screen, which is taken from the pending
        // starts and launched by hand.
        CertifyZhimaScoreActivity shown = Screens.start(Screens.nextStarted());
        Screens.awaitText((TextView) shown.findViewById(R.id.certify_zhimaScore_tv), score);
        // Refetch asks for confirmation first. The dialog's positive button closes the score
        // screen and starts the Zhima screen again.
        shadowOf(shown).clickMenuItem(R.id.action_refetch);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(shown::isFinishing);
        assertEquals(CertifyZhimaActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
