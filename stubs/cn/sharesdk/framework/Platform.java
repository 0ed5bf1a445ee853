package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (not served here). With no QQ or WeChat client or share server
 * to hand the content to, share reports an error to the listener, as the SDK does when the
 * platform's client is missing.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every call reports onError, even with the client installed, unlike ShareSDK, which hands the
     * params to the client and reports onComplete or onCancel.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }
    }
}
