/*
 * Loads an image by URI through the Fresco pipeline into a plain ImageView rather than a Drawee
 * view. The request is fetched and decoded at high priority. The bitmap subscriber runs on the
 * main thread through a small Executor, and success and failure both close the data source so its
 * resources are freed.
 */
package com.dorrafen.quan.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;

public class ImageLoader {

    /**
     * Null or empty URIs and a null view return early, leaving the view unchanged.
     */
    public static void displayImage(final String imageUri, final ImageView view) {
        // 非空判断
        if (imageUri == null || "".equals(imageUri) || view == null)
            return;
        // FULL_FETCH lets the pipeline go to the network when no cached copy exists.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                .setRequestPriority(Priority.HIGH)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();
        final DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, view.getContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                try {
                    if (bitmap == null) {
                        // The finally block still closes the data source on this path.
                        Log.d("FrescoUtil", "Bitmap data source returned success, but bitmap null.");
                        return;
                    }
                    // The pooled bitmap is released with the data source below, so the view gets
                    // its own copy.
                    view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                } finally {
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                try {
                    Log.d("FrescoUtil", "error");
                } finally {
                    // This closes the dataSource parameter, which shadows the outer local variable
                    // of the same name.
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }

        }, new Executor() {
            // Posting to the main looper makes every callback, and so setImageBitmap, run on the
            // UI thread.
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable runnable) {
                this.handler.post(runnable);
            }
        });
    }
}
