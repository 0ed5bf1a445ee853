/*
 * Collects an image post: photos chosen through PhotoPicker, held in a three-column grid, plus
 * either a price field or a text field. onViewCreated binds the views, and onActivityCreated then
 * builds the grid, the photo list and the adapter. The adapter's add cell calls onAdd, which opens
 * the picker, and the chosen paths come back through onActivityResult and are appended to the
 * list. The host reads the result with getPhotos, getContent and getPrice.
 */
package com.dorrafen.quan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.base.app.ui.itemclick.GridSpacingDecoration;
import com.dorrafen.base.app.util.AppUtil;
import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.TopicImageAdapter;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 发布图片动态
 */
public class TopicPostFragment extends BaseFragment
        implements TopicImageAdapter.OnAddClickListener {
    private EditText contentEdit;
    private EditText priceEdit;
    private TextView lengthText;
    private RecyclerView photoGrid;
    /**
     * The same list object is given to TopicImageAdapter and returned by getPhotos. It is null
     * until onActivityCreated.
     */
    private List<String> photoPaths;
    private TopicImageAdapter photoAdapter;
    private LinearLayout priceLayout;
    /**
     * False unless the arguments set it. When true, the content field and its counter are hidden
     * and the price row is shown.
     */
    private boolean showPrice;

    public static TopicPostFragment newInstance(boolean showPrice) {

        Bundle args = new Bundle();
        args.putBoolean("showPrice", showPrice);
        TopicPostFragment fragment = new TopicPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static TopicPostFragment newInstanceWithPrice() {
        return newInstance(true);
    }

    @Override
    public void onAdd() {
        // Ask only for the slots left out of nine: with 4 photos already chosen, the picker allows
        // 5, and with 9 chosen the count passed is 0.
        PhotoPicker.builder()
                .setPhotoCount(9 - photoPaths.size())
                .setShowCamera(true)
                .start(this.getActivity(), this);
    }

    public String getPrice() {
        return priceEdit == null ? null : priceEdit.getText().toString();
    }

    public String getContent() {
        return contentEdit == null ? null : contentEdit.getText().toString();
    }

    public List<String> getPhotos() {
        return photoPaths;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The override logs and swallows any exception thrown while laying out children, instead
        // of letting it escape from layout.
        photoGrid.setLayoutManager(new GridLayoutManager(this.getContext(), 3) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 4 dp spacing, converted to pixels for the current screen.
        photoGrid.addItemDecoration(new GridSpacingDecoration(AppUtil.dip2px(this.getContext(), 4f)));
        photoPaths = new ArrayList<>();
        photoAdapter = new TopicImageAdapter(this.getContext(), photoPaths);
        photoAdapter.setAddListener(this);
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result with data is handled here; other results go to the base
        // class.
        if (PhotoPicker.REQUEST_CODE == requestCode
                && Activity.RESULT_OK == resultCode
                && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (paths != null && !paths.isEmpty()) {
                // Append after the existing photos and notify only the new range. With 2 photos
                // already and 3 chosen, the insert starts at 2 with a count of 3.
                int count = photoPaths.size();
                photoPaths.addAll(paths);
                photoAdapter.notifyItemRangeInserted(count, photoPaths.size() - count);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("showPrice")) {
            // The true default never applies, because the key is checked first; without the key,
            // showPrice stays false.
            showPrice = bundle.getBoolean("showPrice", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_post_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceLayout = (LinearLayout) view.findViewById(R.id.topic_price_ll);
        priceEdit = (EditText) view.findViewById(R.id.topic_price_et);
        contentEdit = (EditText) view.findViewById(R.id.topic_content_et);
        lengthText = (TextView) view.findViewById(R.id.topic_contentLength_tv);
        photoGrid = (RecyclerView) view.findViewById(R.id.recyclerView);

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
                // Same display-only 300 counter as the text post.
                lengthText.setText(String.format("%d/300字", s.length()));
            }
        });

        // Price mode and text mode are exclusive: either the content field and counter are
        // visible, or the price row is, never both.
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
