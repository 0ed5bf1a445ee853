/*
 * Lists topics, binding each one through TopicViewHolder together with the group detail and five
 * optional callbacks: menu, member tap, share, topic tap and like. The callbacks are set after
 * construction and read through getters each time a row binds.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.TopicDetail;

import java.util.List;

public class TopicAdapter extends ViewHolderAdapter<TopicDetail> {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fixed at construction and passed to every row as its group context.
     */
    private final GroupDetail groupDetail;
    /**
     * Listeners may remain null if never set; they are forwarded as they are.
     */
    private OnTopicMenuListener menuListener;
    private OnTopicMemberClickListener memberClickListener;
    private OnTopicShareListener shareListener;
    private OnTopicClickListener clickListener;
    private OnTopicLikeListener likeListener;

    public TopicAdapter(Context context, GroupDetail groupDetail, List<TopicDetail> topics) {
        super(context, topics);
        this.groupDetail = groupDetail;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_item, parent, false);
        return new TopicViewHolder(view);
    }

    public OnTopicMenuListener getMenuListener() {
        return menuListener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        TopicDetail detail = getItem(position);
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        // Listener values are read at bind time, so a listener set after a row is bound reaches
        // that row only on its next bind.
        viewHolder.bind(groupDetail, position, detail, getMenuListener(),
                getMemberClickListener(), getShareListener(), getClickListener(), getLikeListener());
    }

    public void setMemberClickListener(OnTopicMemberClickListener memberClickListener) {
        this.memberClickListener = memberClickListener;
    }

    public void setShareListener(OnTopicShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setMenuListener(OnTopicMenuListener listener) {
        this.menuListener = listener;
    }

    public void setClickListener(OnTopicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLikeListener(OnTopicLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public OnTopicMemberClickListener getMemberClickListener() {
        return memberClickListener;
    }

    public OnTopicShareListener getShareListener() {
        return shareListener;
    }

    public OnTopicClickListener getClickListener() {
        return clickListener;
    }

    public OnTopicLikeListener getLikeListener() {
        return likeListener;
    }
}
