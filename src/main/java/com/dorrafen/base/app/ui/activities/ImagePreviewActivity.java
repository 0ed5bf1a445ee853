/*
 * Full-screen, zoomable preview of one image, taken either from a local file path in the "image"
 * extra or from a URL in the "imageUrl" extra; the activity finishes at once if both are missing.
 * A local path wins when both are given. A URL is fetched and decoded through the Fresco pipeline
 * on a thread pool, and the result is posted to the main thread, where the bitmap is handed to the
 * view and the pipeline reference is closed. The progress bar hides when the view reports the
 * image loaded or when the fetch fails. A tap on the image or the back key closes the preview.
 */
package com.dorrafen.base.app.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dorrafen.base.app.R;
import com.dorrafen.base.app.thread.MainHandler;
import com.dorrafen.base.app.util.ToastUtils;

import java.io.File;
import java.util.concurrent.Executors;

public class ImagePreviewActivity extends BaseToolbarActivity {

    ProgressBar progressBar;
    SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String image = getIntent().getStringExtra("image");
        final String imageUrl = getIntent().getStringExtra("imageUrl");

        // With nothing to show, the activity closes before the layout is inflated.
        if (image == null && imageUrl == null) {
            finish();
            return;
        }

        setContentView(R.layout.image_preview_activity);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageView = (SubsamplingScaleImageView) findViewById(R.id.subsamplingScaleImageView);

        // At the smallest zoom level the image fills the view, and the overflowing side is
        // cropped.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setMinimumDpi(0);

        // A single tap anywhere on the image closes the preview.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoaded() {
                // Hides the spinner once the view has decoded the image, whether it came from a
                // file or from a bitmap.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }
        });
        // A local path takes precedence when both extras are present.
        if (image != null) {
            File file = new File(image);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
        } else if (imageUrl != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)
                    .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results of a progressive load are skipped; only the final
                    // result is shown.
                    if (dataSource.isFinished()) {
                        final CloseableReference<CloseableImage> reference = dataSource.getResult();
                        // Subscriber callbacks run on the executor passed below, so the view is
                        // touched only inside this posted Runnable.
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImage(
                                        ImageSource.bitmap(((CloseableBitmap) reference.get()).getUnderlyingBitmap()));
                                // Releases this pipeline reference once the bitmap has been handed
                                // to the view.
                                reference.close();
                            }
                        });
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // On failure the spinner hides and a toast reports the error on the main
                    // thread.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.showToast(ImagePreviewActivity.this, "加载失败，请稍后重试");
                        }
                    });
                }
            }, Executors.newCachedThreadPool());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the key-down of the back key, without waiting for the key-up event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
