/*
 * Shows a blurred image in a SimpleDraweeView by building a Fresco request that downsizes the
 * source and runs a blur postprocessor with the given sigma.
 */
package com.dorrafen.quan.helper;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class ImageLoader {
    public static void loadImage(SimpleDraweeView draweeView, int sigma, Uri uri) {
        BlurPostprocessor blurPostprocessor = new BlurPostprocessor(draweeView.getContext(), sigma);
        // The 100 by 100 resize hint means the blur postprocessor works on a small bitmap.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(100, 100))
                .setPostprocessor(blurPostprocessor)
                .build();
        // Handing over the view's current controller lets Fresco reuse it when the view is loaded
        // again.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build());
    }
}
