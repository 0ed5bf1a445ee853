/*
 * Shows an image in a SimpleDraweeView, with Fresco decoding it downsampled toward the given width
 * and height to cut memory for large sources; a null view is ignored.
 */
package com.dorrafen.quan.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ResizedImageLoader {

    public static void loadResizedImage(Uri uri, SimpleDraweeView draweeView, int width, int height) {
        if(draweeView != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            // Passing the old controller lets Fresco reuse it instead of allocating a fresh one
            // for every load.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .build();

            draweeView.setController(controller);
        }
    }
}
