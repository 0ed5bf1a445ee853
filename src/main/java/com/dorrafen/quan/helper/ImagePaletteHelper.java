/*
 * Tints a toolbar so it contrasts with an image. The image is either fetched and decoded by Fresco
 * or read from a file. Palette then picks its vibrant swatch, or else its muted one, and
 * chooseContrastColor turns that swatch into white or dark gray for ToolbarTinter. On the Fresco
 * path, the decoded bitmap is handed to the main thread before palette work, and the image
 * reference is released afterwards.
 */
package com.dorrafen.quan.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.dorrafen.base.app.thread.MainHandler;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.concurrent.Executors;

public class ImagePaletteHelper {
    public static void applyPaletteFromUri(Context context, Uri imageUri, final View view) {
        ImageRequest request = ImageRequest.fromUri(imageUri);
        // Subscriber callbacks run on a cached thread pool created for this call, not on the main
        // thread.
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Only a finished data source is used; earlier intermediate results are
                        // skipped.
                        if (dataSource.isFinished()) {
                            final CloseableReference<CloseableImage> reference = dataSource.getResult();
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The result is read as a CloseableBitmap; closing the
                                    // reference afterwards hands the bitmap back to Fresco's
                                    // control.
                                    applyPalette(((CloseableBitmap) reference.get()).getUnderlyingBitmap(), view);
                                    reference.close();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Failures are only logged, and the view is left untinted.
                        if (dataSource != null && dataSource.getFailureCause() != null) {
                            dataSource.getFailureCause().printStackTrace();
                        }
                    }
                }, Executors.newCachedThreadPool());
    }

    public static void applyPalette(Bitmap bitmap, final View view) {
        if (bitmap != null && view != null) {
            // generate runs asynchronously and calls onGenerated later, so the tint lands after
            // this method returns.
            Palette.from(bitmap)
                    .generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            Palette.Swatch primary = palette.getVibrantSwatch();
                            // Falls back to the muted swatch when there is no vibrant one; with
                            // neither, the toolbar is left unchanged.
                            if (primary == null) {
                                primary = palette.getMutedSwatch();
                            }
                            if (primary != null) {
                                ToolbarTinter.tintToolbar(view, chooseContrastColor(primary.getRgb()));
                            }
                        }
                    });
        }
    }

    public static void applyPalette(File file, final View view) {
        if (file != null && view != null) {
            // Decodes the whole file at full size; if decodeFile returns null, the bitmap overload
            // does nothing.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            applyPalette(bitmap, view);
        }
    }

    private static int chooseContrastColor(int swatchRgb) {
        int alpha = swatchRgb >> 24;
        int r = swatchRgb >> 16 & 0xff;
        int g = swatchRgb >> 8 & 0xff;
        int b = swatchRgb & 0xff;

        // Swatches with every channel at most 127 get white; any brighter channel gives dark gray.
        // For example, 0x336699 has blue 153, so it gets DKGRAY.
        if (r <= 127 && g <= 127 && b <=127) {
            return Color.WHITE;
        }
        return Color.DKGRAY;
    }
}
