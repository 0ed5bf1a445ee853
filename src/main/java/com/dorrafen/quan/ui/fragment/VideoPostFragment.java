/*
 * Collects a video post: one video chosen through MediaPicker and shown as a thumbnail, plus
 * either a price field or a text field. onActivityCreated creates the picker with this fragment as
 * its file listener and calls its onResume, and onDestroy calls its onPause. Activity results and
 * permission callbacks are forwarded to the picker once it exists. Tapping the thumbnail opens the
 * picker dialog while no video is chosen, and plays the chosen file in VideoActivity afterwards.
 * The host reads the result through getVideoPath, getContent and getPrice.
 */
package com.dorrafen.quan.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;
import com.dorrafen.quan.media.MediaPicker;
import com.dorrafen.quan.ui.activity.VideoActivity;
import com.dorrafen.quan.util.MediaUtils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布视频动态
 */
public class VideoPostFragment extends BaseFragment
        implements MediaPicker.FileListener, EasyPermissions.PermissionCallbacks {
    private EditText contentEdit;
    private EditText priceEdit;
    private TextView lengthText;
    private ImageView thumbView;
    /**
     * Absolute path of the chosen file. It is null until onFileSelected, and each new selection
     * replaces it.
     */
    private String videoPath;
    private LinearLayout priceLayout;
    /**
     * Created in onActivityCreated; the forwarding callbacks check it for null before using it.
     */
    private MediaPicker videoPicker;

    /**
     * False unless the arguments carry the key; newInstance passes true.
     */
    private boolean showPrice;

    /**
     * The no-argument factory builds the price variant.
     */
    public static VideoPostFragment newInstance() {
        return newInstanceWithPrice(true);
    }

    /**
     * Builds a 600 by 600 MICRO_KIND thumbnail through MediaUtils and puts it in the image view.
     * It runs on selection and again on each resume while a path is set.
     */
    private void showThumbnail(String videoPath) {
        Bitmap bitmap = MediaUtils.createVideoThumbnail(
                videoPath,
                600,
                600,
                MediaStore.Video.Thumbnails.MICRO_KIND);
        thumbView.setImageBitmap(bitmap);
    }

    public static VideoPostFragment newInstanceWithPrice(boolean showPrice) {
        Bundle args = new Bundle();
        args.putBoolean("showPrice", showPrice);
        VideoPostFragment fragment = new VideoPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (videoPicker != null) {
            videoPicker.onPermissionsGranted(requestCode, perms);
        }
    }

    /**
     * A null file is ignored, and any earlier selection stays in place.
     */
    @Override
    public void onFileSelected(File file) {
        if (file != null) {
            videoPath = file.getAbsolutePath();
            this.showThumbnail(videoPath);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (videoPicker != null) {
            videoPicker.onPermissionsDenied(requestCode, perms);
        }
    }

    public String getPrice() {
        return priceEdit == null ? null : priceEdit.getText().toString();
    }

    public String getContent() {
        return contentEdit == null ? null : contentEdit.getText().toString();
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The picker takes the fragment, so it is built here. Its onResume is called once here and
        // matched by onPause in onDestroy, not on each fragment resume.
        videoPicker = new MediaPicker(this);
        videoPicker.setListener(this);
        videoPicker.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every result first, and super is then called in all cases, including for
        // the picker's own requests.
        if (videoPicker != null) {
            videoPicker.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("showPrice")) {
            // As in the photo post, the true default never applies, because containsKey is checked
            // first.
            showPrice = bundle.getBoolean("showPrice", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_video_post_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (videoPicker != null) {
            videoPicker.onPause();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (videoPicker != null) {
            videoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraw the thumbnail on every resume while a file is chosen.
        if (videoPath != null && !"".equals(videoPath)) {
            this.showThumbnail(videoPath);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceLayout = (LinearLayout) view.findViewById(R.id.topic_price_ll);
        priceEdit = (EditText) view.findViewById(R.id.topic_price_et);
        contentEdit = (EditText) view.findViewById(R.id.topic_content_et);
        lengthText = (TextView) view.findViewById(R.id.topic_contentLength_tv);
        thumbView = (ImageView) view.findViewById(R.id.topic_videoThumb_iv);

        priceEdit.addTextChangedListener(new DecimalInputWatcher());
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthText.setText(String.format("%d/300字", s.length()));
            }
        });

        thumbView.setOnClickListener(new LoggingClickListener("TopicVideoPostFragment") {
            @Override
            public void onClickAction() {
                if (videoPath != null && !"".equals(videoPath)) {
                    Bundle args = new Bundle();
                    // A chosen file is played by passing its path with the file scheme prefix as
                    // the url extra. Once a video is chosen, a tap plays it instead of opening the
                    // picker.
                    args.putString("url", "file:///" + videoPath);
                    ActivityLauncher.startActivity(getContext(), VideoActivity.class, args);
                } else {
                    videoPicker.showPickerDialog();
                }
            }
        });

        // Same exclusive price-or-text layout as the photo post.
        if (showPrice) {
            contentEdit.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            contentEdit.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }
    }
}
