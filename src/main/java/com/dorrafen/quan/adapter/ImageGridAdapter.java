/*
 * Feeds a list of image URL strings to a grid. It picks a single-image layout when the list holds
 * exactly one entry and a tile layout otherwise, and loads each cell through ResizedImageLoader at
 * 200 by 200. TopicViewHolder keeps one instance per grid and refills the list returned by
 * getImages in place before notifying.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.util.ResizedImageLoader;

import java.util.List;

/**
 * 分页列表中的网格布局
 */

public class ImageGridAdapter extends ViewHolderAdapter<String> {

    /**
     * Same reference that was handed to the superclass constructor; TopicViewHolder clears and
     * refills it through getImages, then calls notifyDataSetChanged.
     */
    private List<String> images;

    public ImageGridAdapter(Context context, List<String> images) {
        super(context, images);
        this.images = images;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ImageGridViewHolder imageGridViewHolder = null;
        // getItemViewType returns 1 only when the adapter holds a single item, so a lone image
        // gets the single-item layout and every other count gets the tile layout.
        if (1 == viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_item_img_single_item, parent, false);
            imageGridViewHolder = new ImageGridViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_item_img_item, parent, false);
            imageGridViewHolder = new ImageGridViewHolder(view);
        }
        return imageGridViewHolder;
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public void bindViewHolder(ViewHolder bindHolder, int position) {
        String uri = getItem(position);
        ImageGridViewHolder holder = (ImageGridViewHolder) bindHolder;
        // A null entry passes a null Uri to the loader instead of being parsed.
        ResizedImageLoader.loadResizedImage(uri != null ? Uri.parse(uri) : null, holder.imageView, 200, 200);
    }

    @Override
        public int getItemViewType(int position)
        {
            if(1 == getCount())
            {
                return 1;
            }else{
                return 0;
            }
        }

    private static class ImageGridViewHolder extends ViewHolder {
        SimpleDraweeView imageView;

        public ImageGridViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
        }
    }

    /**
     * Has to cover both values getItemViewType can return, 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
