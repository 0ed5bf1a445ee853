/*
 * Drives a RecyclerView picker of local image files for a topic, showing at most nine cells, where
 * a trailing empty cell invites adding another image. getItemCount adds that extra cell, and
 * bindImage treats any position past the end of the list as the add cell. Clicks are routed to the
 * add or image listener registered through the setters. Deleting an image removes it from the list
 * and refreshes the whole adapter, which recomputes the count and brings the add cell back.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.BaseRecyclerAdapter;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.quan.R;
import com.dorrafen.quan.util.ResizedImageLoader;

import java.io.File;
import java.util.List;

/**
 * 话题图片适配器
 *
 */

public class TopicImageAdapter extends BaseRecyclerAdapter {

    /**
     * Entries are file paths, turned into file Uris when loaded; the delete button removes entries
     * from this list directly.
     */
    private List<String> images;
    private OnAddClickListener addListener;
    private OnImageClickListener imageClickListener;

    public TopicImageAdapter(Context context, List images) {
        super(context, images);
        this.images = images;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // An empty list yields one cell, the add cell alone. One to eight images get one extra add
        // cell, so 3 images give 4 cells. Nine or more are capped at 9 with no add cell.
        if (count <= 0) {
            count = 1;
        } else if (count < 9) {
            count += 1;
        } else {
            count = 9;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicImageAdapter.ImageViewHolder imageViewHolder = (TopicImageAdapter.ImageViewHolder) holder;
        bindImage(imageViewHolder, position);
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void bindImage(TopicImageAdapter.ImageViewHolder imageViewHolder, final int position) {
        // Positions at or past the list size are the add cell; with 3 images, position 3 maps to
        // null.
        String uri = position >= images.size() ? null : (String) getItem(position);
        if (uri == null) {
            imageViewHolder.imageView.setImageURI((String) null);
        } else {
            ResizedImageLoader.loadResizedImage(Uri.fromFile(new File(uri)), imageViewHolder.imageView, 100, 100);
        }
        // An empty-string entry is treated like the add cell for clicks and the delete button,
        // even though it went through the loading branch above.
        if (uri == null || "".equals(uri)) {
            imageViewHolder.imageView.setOnClickListener(new LoggingClickListener("TopicImageAdapter") {
                @Override
                public void onClickAction() {
                    // The listener is read at click time, so a listener set after binding still
                    // receives the event.
                    if (getAddListener() != null) {
                        getAddListener().onAdd();
                    }
                }
            });
            // Hidden and unhooked so that a recycled holder that last showed an image does not
            // keep a delete action.
            imageViewHolder.delBtn.setVisibility(View.GONE);
            imageViewHolder.delBtn.setOnClickListener(null);
        } else {
            imageViewHolder.imageView.setOnClickListener(new LoggingClickListener("TopicImageAdapter") {
                @Override
                public void onClickAction() {
                    if (getImageClickListener() != null) {
                        getImageClickListener().onImageClick(position);
                    }
                }
            });
            imageViewHolder.delBtn.setVisibility(View.VISIBLE);
            imageViewHolder.delBtn.setOnClickListener(new LoggingClickListener("TopicImageAdapter") {
                @Override
                public void onClickAction() {
                    // Uses the position captured at bind time; notifyDataSetChanged then rebinds
                    // every cell, so the captured positions match the shortened list again.
                    images.remove(position);
                    TopicImageAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public TopicImageAdapter.ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageButton delBtn;
        private final SimpleDraweeView imageView;

        public ImageViewHolder(View view) {
            super(view);
            delBtn = (ImageButton) view.findViewById(R.id.topic_image_del_ib);
            imageView = (SimpleDraweeView) view.findViewById(R.id.topic_image_add_iv);
        }
    }


    public interface OnAddClickListener {
        public abstract void onAdd();
    }

    public interface OnImageClickListener {
        public abstract void onImageClick(int position);
    }

    public OnAddClickListener getAddListener() {
        return addListener;
    }

    public OnImageClickListener getImageClickListener() {
        return imageClickListener;
    }
}
