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

import android.support.v7.graphics.Palette;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
public class ImagePaletteHelper {
    public static void applyPaletteFromUri(Context context, Uri imageUri, final View view) {
        ImageRequest request = ImageRequest.a(imageUri);
        Fresco.c().a(request, context)
                .a(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void e(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (dataSource.b()) {
                            final CloseableReference<CloseableImage> reference = dataSource.d();
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    applyPalette(((CloseableBitmap) reference.a()).f(), view);
                                    reference.close();
                                }
                            });
                        }
                    }

                    @Override
                    protected void f(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (dataSource != null && dataSource.f() != null) {
                            dataSource.f().printStackTrace();
                        }
                    }
                }, Executors.newCachedThreadPool());
    }

    public static void applyPalette(Bitmap bitmap, final View view) {
        if (bitmap != null && view != null) {
            Palette.a(bitmap)
                    .a(new Palette.PaletteAsyncListener() {
                        @Override
                        public void a(Palette palette) {
                            Palette.Swatch primary = palette.a();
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
