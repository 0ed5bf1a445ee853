/*
 * Checks where the launch screen goes when nobody is logged in and no login is saved.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dorrafen.quan.ui.activity.LauncherActivity;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Each test starts from a fresh backend and a logged-out UserHelper, with storage write
     * permission granted before any screen is built.
     */
    @Before
    public void setUp() {
        Screens.backend();
        UserHelper.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void startWithNoSavedLoginOpensLogin1() {
        // setup runs the launcher's whole start. The next started intent can be read straight
        // after, and the launcher must already be finishing.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Screens.nextStarted();
        assertEquals(Login1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, launcher.isFinishing());
    }
}
