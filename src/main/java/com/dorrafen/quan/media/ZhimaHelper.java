/*
 * Chooses one of two launch routes for a single certification URL and starts it from the activity
 * it holds.
 */
package com.dorrafen.quan.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorrafen.alipay.AlipayHelper;

/**
 * Opens Zhima's certification page: in the Alipay app when it is installed, else in the browser.
 * The page returns to the activity through a VIEW intent, delivered to onNewIntent.
 */
public class ZhimaHelper {
    private final Activity activity;

    public ZhimaHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * For the Alipay route, url is percent-encoded with Uri.encode and becomes the value of the
     * url query parameter, so a '&' inside it cannot end that parameter early. For the browser
     * route it is parsed as given.
     */
    public void startAuth(String url) {
        Intent intent;
        if (AlipayHelper.isAlipayInstalled(activity)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(url)));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // If no installed app handles the chosen intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
