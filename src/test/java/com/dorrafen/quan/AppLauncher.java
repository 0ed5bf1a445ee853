/*
 * Runs the app the way a device launcher would, inside Robolectric, and reports what ends up on
 * screen. It resolves the manifest's launcher activity and starts it. It then waits until that
 * activity either finishes or asks for another one, and moves on to the one requested. When
 * Screens.await gives up with an AssertionError, the current screen is treated as settled. The
 * last activity's decor view is then printed depth-first by dump and drawn into a PNG.
 */
package com.dorrafen.quan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. It boots the backend stand-in, points the app at it,
 * starts the manifest's launcher activity on the Robolectric host with the storage permission
 * granted (as the user's "Allow" would), follows the screens the app opens by itself, then prints
 * the last screen's view tree and saves a PNG of it (-Dlauncher.png, default target/screen.png).
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("Backend stand-in at " + Screens.backend().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so a permission check in the first screen already
        // finds it allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Makes the intent explicit with the first launcher match, because the loop reads
        // getComponent(), which is null on an implicit intent. An empty match list fails here with
        // an IndexOutOfBoundsException.
        intent.setClassName(app, found.get(0).activityInfo.name);

        Activity activity = null;
        while (intent != null) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            activity = Screens.start(intent);
            // A final copy, because the anonymous Condition can't capture the reassigned activity
            // variable.
            final Activity current = activity;
            try {
                Screens.await(new Screens.Condition() {
                    @Override
                    public boolean holds() {
                        return current.isFinishing() || shadowOf(current.getApplication()).peekNextStartedActivity() != null;
                    }
                });
                // Takes the pending start. It is null when the activity finished without starting
                // another, and that also ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            } catch (AssertionError settled) {
                intent = null;
            }
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen of " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px) ===");
        dump(root, 0);
        File png = new File(System.getProperty("launcher.png", "target/screen.png"));
        // Sized to the decor view as laid out under the qualifiers above. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath() + " ===");
    }

    private static void dump(View v, int depth) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry makes getResourceEntryName throw; the line is then
            // printed without a name.
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}
