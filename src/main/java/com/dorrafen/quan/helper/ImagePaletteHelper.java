package com.dorrafen.quan.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.dorrafen.base.app.thread.MainHandler;

import java.io.File;
import java.util.concurrent.Executors;

public class ImagePaletteHelper {
    public static void applyPaletteFromUri(Context context, Uri imageUri, final View view) {
        com.facebook.imagepipeline.k.b_2 request = com.facebook.imagepipeline.k.b_2.a(imageUri);
        com.facebook.drawee.backends.pipeline.c_2.c().a(request, context)
                .a(new com.facebook.c.b_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.g.c_2>>() {
                    @Override
                    protected void e(com.facebook.c.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.g.c_2>> dataSource) {
                        if (dataSource.b()) {
                            final com.facebook.common.h.a_2<com.facebook.imagepipeline.g.c_2> reference = dataSource.d();
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    applyPalette(((com.facebook.imagepipeline.g.b_2) reference.a()).f(), view);
                                    reference.close();
                                }
                            });
                        }
                    }

                    @Override
                    protected void f(com.facebook.c.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.g.c_2>> dataSource) {
                        if (dataSource != null && dataSource.f() != null) {
                            dataSource.f().printStackTrace();
                        }
                    }
                }, Executors.newCachedThreadPool());
    }

    public static void applyPalette(Bitmap bitmap, final View view) {
        if (bitmap != null && view != null) {
            android.support.v7.b.b_2.a(bitmap)
                    .a(new android.support.v7.b.b_2.c_2() {
                        @Override
                        public void a(android.support.v7.b.b_2 palette) {
                            android.support.v7.b.b_2.d_2 primary = palette.a();
                            if (primary == null) {
                                primary = palette.b();
                            }
                            if (primary != null) {
                                ToolbarTinter.tintToolbar(view, chooseContrastColor(primary.a()));
                            }
                        }
                    });
        }
    }

    public static void applyPalette(File file, final View view) {
        if (file != null && view != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            applyPalette(bitmap, view);
        }
    }

    private static int chooseContrastColor(int swatchRgb) {
        int alpha = swatchRgb >> 24;
        int r = swatchRgb >> 16 & 0xff;
        int g = swatchRgb >> 8 & 0xff;
        int b = swatchRgb & 0xff;

        if (r <= 127 && g <= 127 && b <=127) {
            return Color.WHITE;
        }
        return Color.DKGRAY;
    }
}
