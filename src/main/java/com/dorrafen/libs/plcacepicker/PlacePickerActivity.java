/*
 * Shows a map place-picker web page in a WebView and returns the place the user taps as the
 * activity result. After each page load, injected JavaScript wires the page's back button to the
 * bridge's close and each location card's click to setResult. setResult puts address, lng and lat
 * strings into an Intent with RESULT_OK and finishes. Location permissions are requested through
 * EasyPermissions alongside, and page geolocation prompts are granted without being remembered.
 */
package com.dorrafen.libs.plcacepicker;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 自定义高德地图选点页
 */
public class PlacePickerActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private WebView webView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libs_place_picker_activity);

        webView = (WebView) this.findViewById(R.id.webView);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to any origin for this request only. The false retain flag
                // means the page asks again next time.
                callback.invoke(origin, true, false);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Other web permission requests, such as camera or microphone, are refused.
                request.deny();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The scripts reach JsBridge through the name android registered below, so
                // renaming either side breaks the back button and the result handoff. The second
                // script uses the $ live binding, which also covers cards added after injection.
                webView.loadUrl("javascript:document.getElementsByClassName('back')[0].onclick = function() {android.close();};");
                webView.loadUrl("javascript:$('.J_returnLng').live('click', function() { var text = $(this).find('.poicard-addr').html(); var lat = $(this).attr('data-lat'); var lng = $(this).attr('data-lng'); android.setResult(text, lng, lat); });");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Injected on each page start, this logs and alerts any message event posted to
                // the window.
                webView.loadUrl("javascript:window.addEventListener('message', function(e){console.log(e.data);alert(e.data);}, false);");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "android");

        webView.loadUrl("https://m.amap.com/picker/?keywords=%E9%85%92%E5%BA%97,%E8%B6%85%E5%B8%82,%E5%8C%BB%E9%99%A2&key=YOUR_AMAP_KEY");

        //request permission
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Request code 11 comes back through onRequestPermissionsResult. The granted and denied
        // callbacks are empty, so the page loads whether or not permission is given.
        if (!EasyPermissions.hasPermissions(this.getContext(), perms)) {
            EasyPermissions.requestPermissions(getContext(), "请求使用地理位置权限", 11,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getContext());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private Context getContext() {
        return this;
    }

    private class JsBridge {

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void setResult(String address, String lng, String lat) {
            Intent data = new Intent();
            data.putExtra("address", address);
            data.putExtra("lng", lng);
            data.putExtra("lat", lat);

            PlacePickerActivity.this.setResult(RESULT_OK, data);
            finish();
        }

    }
}
