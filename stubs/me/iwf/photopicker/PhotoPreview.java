package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.base.app.ui.activities.ImagePreviewActivity;

import java.util.ArrayList;

/**
 * Stand-in for PhotoPicker's preview (the library is not served here): shows the current photo
 * (a URL or a file path) inside the app, in the base library's ImagePreviewActivity.
 */
public class PhotoPreview {

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        /**
         * A viewer shows photos; it deletes none.
         */
        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            return this;
        }

        /**
         * Shows only the current photo and returns no result, unlike the library's preview, which
         * pages through all photos.
         */
        public void start(Activity activity) {
            if (currentItem < 0 || currentItem >= photos.size()) {
                return;
            }
            String photo = photos.get(currentItem);
            activity.startActivity(new Intent(activity, ImagePreviewActivity.class)
                    .putExtra(photo.contains("://") ? "imageUrl" : "image", photo));
        }
    }
}
