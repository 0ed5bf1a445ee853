/*
 * Shared helpers for Robolectric UI tests of the app: they start one BackendServer lazily and
 * point the app's URL settings at it, create and log in users, place paid orders, feed third-party
 * answers into the app, and wait for asynchronous results. Nearly every wait goes through await,
 * which keeps idling the main looper so work posted from background threads runs, then checks a
 * Condition. Tests call loggedIn, and so backend(), before launch.
 */
package com.dorrafen.quan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Test helpers: one backend stand-in for the whole run, the app pointed at it, and waits for what
 * the app does on its background threads.
 */
public final class Screens {
    /**
     * Set on the first backend() call and reused by every later call through this static field.
     */
    private static BackendServer backend;

    private Screens() {
    }

    /** The running backend stand-in; the app's API URL setting points at it. */
    public static synchronized BackendServer backend() {
        // Synchronized with a null check so the server is started once. The properties are set
        // only after start() returns, so they carry the URL of the running server. Any failure
        // while starting is rethrown unchecked and fails the calling test.
        if (backend == null) {
            try {
                backend = new BackendServer();
                String url = backend.start();
                System.setProperty("quan.api.url", url);
                // The upload host is the same URL minus its last character, so a URL ending in '/'
                // gives the same URL without that slash.
                System.setProperty("quan.upload.host", url.substring(0, url.length() - 1));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** A new account on the backend, logged in through the app's session; answers its mobile. */
    public static String loggedIn(String name) {
        // An 11-digit number: "13" followed by 100000000 plus a random int below 899999999, which
        // is always 9 digits from 100000000 to 999999998. For example, Math.random() of 0.5 gives
        // "13549999999". Being random, each call gets a fresh account on the shared server.
        String mobile = "13" + (100000000 + (int) (Math.random() * 899999999));
        // The password "pw" must match the one login() sends.
        backend().createUser(mobile, "pw", name);
        login(mobile);
        return mobile;
    }

    /** Logs an existing account in again through the app's session. */
    public static void login(String mobile) {
        // Logging out first clears any session left by an earlier call, so switching from author
        // to reader starts clean. toBlocking().first() waits until the login call emits before
        // returning.
        com.dorrafen.quan.util.UserHelper.logout();
        com.dorrafen.quan.util.UserHelper.login(mobile, "pw").toBlocking().first();
    }

    /** Tops up the logged-in user's balance: an order signed by the app, then paid. */
    public static void topUp(int fen) {
        // Amounts are in fen, hundredths of the shown unit: topUp(500) followed by a 150 purchase
        // leaves 350 in TopicTest.
        com.dorrafen.quan.model.PayApply apply = new com.dorrafen.quan.model.PayApply();
        apply.setUserid(com.dorrafen.quan.util.UserHelper.getUserId());
        apply.setToken(com.dorrafen.quan.util.UserHelper.getToken());
        apply.setChannel("ALI_APP");
        apply.setPay_type_inapp("ZHCZ");
        apply.setPayee_userid(com.dorrafen.quan.util.UserHelper.getUserId());
        apply.setTransaction_fee(fen);
        // The signature is computed from the filled-in order, so it has to come after every setter
        // above.
        apply.setSign(com.dorrafen.quan.util.PayUtil.signPayApply(apply));
        // Blocks until the API answers. The backend's newest order is then the one just placed,
        // which markOrderPaid relies on, so these two calls must stay in this order.
        AppContext.getInstance().getAppComponent().getPayApi().applyPay(apply).toBlocking().first();
        backend().markOrderPaid(backend().lastOrderId());
    }

    /** WeChat's answer to a login request with the code, delivered to the app's WXEntryActivity. */
    public static void wechatAnswers(String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // errCode 0 reports success, so the code below is what the entry activity receives.
        resp.errCode = 0;
        resp.code = code;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=";
        // The extras below imitate the answer intent the sending app delivers. The checksum extra
        // is derived from the same content, version and package passed alongside it, so all three
        // must change together.
        int sdkVersion = 0x27000D00;
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), com.dorrafen.quan.wxapi.WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // setup() takes the activity from create to resume with this intent, as a real delivery
        // would.
        Robolectric.buildActivity(com.dorrafen.quan.wxapi.WXEntryActivity.class, answer).setup();
    }

    /** Starts the app as Android does, at its launcher, and answers the screen it goes on to. */
    public static <T extends Activity> T launch() {
        // Storage permission is granted before the launcher runs, so any check made during
        // start-up finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(com.dorrafen.quan.ui.activity.LauncherActivity.class).setup();
        // The launcher itself is left behind; the caller gets the activity it starts next, cast to
        // whatever T the caller assigns it to.
        return start(nextStarted());
    }

    /** Waits until the screen's list holds the given number of rows, then lays it out. */
    public static android.widget.ListView list(Activity activity, final int count) {
        await(new Condition() {
            @Override
            public boolean holds() {
                // Looked up again on each poll, since the list or its adapter may be set only
                // after data arrives.
                android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.dorrafen.quan.R.id.list_listView);
                // Needs the exact count, so a list with more rows keeps the wait going until the
                // timeout.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.dorrafen.quan.R.id.list_listView);
        // Measuring with 0 specs and laying out at 720x4000 px makes the ListView create its row
        // views. Without this it has no children, so callers could not use getChildAt or
        // getPositionForView.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Waits until the latest toast shows the given text. */
    public static void awaitToast(final String text) {
        await(new Condition() {
            @Override
            public boolean holds() {
                // String.valueOf turns "no toast yet" (null) into "null" instead of throwing.
                return text.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    /** The photo picker's answer to the screen that asked: the chosen paths under "SELECTED_PHOTOS". */
    public static void pickerAnswers(Activity activity, Intent pick, String... paths) {
        // The result reaches onActivityResult of the activity, under the request code the pick
        // intent was started with. The paths are copied into an ArrayList because the extra
        // requires one.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new java.util.ArrayList<>(java.util.Arrays.asList(paths))));
    }

    /** Whether a user sees the view, laid out with room (not 0 px) on the screen. */
    public static boolean shown(android.view.View view) {
        // Idling first lets pending layout passes run. A view with zero width or height counts as
        // not shown even when it is visible.
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** Waits until a view holds the given text. */
    public static void awaitText(final android.widget.TextView view, final String text) {
        await(new Condition() {
            @Override
            public boolean holds() {
                // contentEquals compares the CharSequence's characters directly, so styled text
                // matches by its characters.
                return text.contentEquals(view.getText());
            }
        });
    }

    /**
     * A check polled by await on the test thread, after each idle of the main looper.
     */
    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Condition condition) {
        // Deadline of 10,000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs whatever background threads posted to the main thread, such as API
            // callbacks, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The 10 ms pause gives background threads time to post their work before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and answers its intent. */
    public static Intent nextStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        await(new Condition() {
            @Override
            public boolean holds() {
                // Peeking leaves the intent queued; the get below removes it, so no intent is
                // returned twice.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // Needs an explicit component. An intent without one, such as an ACTION_GET_CONTENT
            // pick, makes getComponent() null, and this line throws.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Robolectric does not start the target when the app calls startActivity, so the
            // activity is built here from the intent.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
