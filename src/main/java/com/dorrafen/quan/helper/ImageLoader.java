package com.dorrafen.quan.helper;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {
    public static void loadImage(SimpleDraweeView draweeView, int sigma, Uri uri) {
        jp.wasabeef.fresco.a.a_2 blurPostprocessor = new jp.wasabeef.fresco.a.a_2(draweeView.getContext(), sigma);
        com.facebook.imagepipeline.k.b_2 request = com.facebook.imagepipeline.k.c_2.a(uri)
                .a(new com.facebook.imagepipeline.c.d_2(100, 100))
                .a(blurPostprocessor)
                .n();
        draweeView.setController(com.facebook.drawee.backends.pipeline.c_2.a()
                .b(request)
                .a(draweeView.getController())
                .k());
    }
}
