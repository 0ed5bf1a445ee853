/*
 * Binds one TopicDetail into a recycled topic list row: counts, the author's profile and badges,
 * liked-by names, comments, inline images and video, and three paid hidden sections for images,
 * video and text. bindWithPosition is the entry point; bind calls it with a maxRowNum of -1, and
 * it in turn calls the private helpers, each of which shows or hides its own block. Because the
 * same holder is reused for different topics, every step resets text, visibility and click
 * listeners instead of assuming a fresh view. Nested grid and comment adapters are created on the
 * first bind and refilled in place afterwards. All clicks are forwarded to the listener objects
 * passed with each bind, and each listener is null-checked at click time.
 */
package com.dorrafen.quan.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.base.app.ui.widget.PriorityMeasureGridView;
import com.dorrafen.base.app.ui.widget.PriorityMeasureListView;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicCommentDetail;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicInfo;
import com.dorrafen.quan.model.TopicVideoInfo;
import com.dorrafen.quan.ui.activity.topic.TopicHideDetailActivity;
import com.dorrafen.quan.util.GroupPermissions;
import com.dorrafen.quan.util.ImageLoader;
import com.dorrafen.quan.util.MediaUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 话题列表项的 ViewHolder，负责绑定数据
 *
 */

public class TopicViewHolder extends ViewHolderAdapter.ViewHolder {
    private final TextView shareCountTv;
    private final TextView zanCountTv;
    private final TextView commentCountTv;
    private final TextView delTv;
    private final TextView createTimeTv;
    private final TextView locationTv;
    private final TextView contentTv;
    /**
     * Shown and hidden together with contentTv; its own text is never set here.
     */
    private final TextView contentShowTv;
    private final TextView memberNameTv;
    private final TextView memberVipLevelTv;
    private final TextView memberSexTv;
    private final TextView memberTouxianTv;
    private final SimpleDraweeView headerIv;
    private final TextView memberZhimaTv;
    private final TextView memberMobileTv;
    private final TextView memberCertTv;
    private final TextView memberCarTv;
    private final TextView memberWorkTv;
    /**
     * Each hidden section has a container whose click decides between the detail screen and the
     * share listener, plus a price label; the video and image sections also carry an info label.
     */
    private final LinearLayout hideVideoLl;
    private final TextView hideVideoPriceTv;
    private final TextView hideVideoInfoTv;
    private final LinearLayout hideImagesLl;
    private final TextView hideImagesPriceTv;
    private final TextView hideImagesInfoTv;
    private final LinearLayout hideTextLl;
    private final TextView hideTextPriceTv;
    /**
     * Holds the inline topic images; its adapter is an ImageGridAdapter created in bindImages.
     */
    private final PriorityMeasureGridView imageGridView;
    /**
     * Plays the topic's own uploaded video; set up in bindVideo.
     */
    private final JCVideoPlayerStandard videoPlayer;
    private final LinearLayout starMembersLl;
    private final TextView starMembersTv;
    /**
     * Wraps the comment list and is hidden when the topic has no comments.
     */
    private final LinearLayout commentsLl;
    private final PriorityMeasureListView commentListView;

    public TopicViewHolder(View rootView) {
        super(rootView);
        shareCountTv = (TextView) rootView.findViewById(R.id.topic_shareCount_tv);
        zanCountTv = (TextView) rootView.findViewById(R.id.topic_zanCount_tv);
        commentCountTv = (TextView) rootView.findViewById(R.id.topic_commentCount_tv);
        delTv = (TextView) rootView.findViewById(R.id.topic_del_tv);
        createTimeTv = (TextView) rootView.findViewById(R.id.topic_createTime_tv);
        locationTv = (TextView) rootView.findViewById(R.id.topic_location_tv);
        contentTv = (TextView) rootView.findViewById(R.id.topic_content_tv);
        contentShowTv = (TextView) rootView.findViewById(R.id.topic_contentShow_tv);
        memberNameTv = (TextView) rootView.findViewById(R.id.topic_memberName_tv);
        memberVipLevelTv = (TextView) rootView.findViewById(R.id.topic_memberVipLevel_tv);
        memberSexTv = (TextView) rootView.findViewById(R.id.topic_memberSex_tv);
        memberTouxianTv = (TextView) rootView.findViewById(R.id.topic_memberTouxian_tv);
        headerIv = (SimpleDraweeView) rootView.findViewById(R.id.topic_header_iv);
        memberZhimaTv = (TextView) rootView.findViewById(R.id.topic_memberZhima_tv);
        memberMobileTv = (TextView) rootView.findViewById(R.id.topic_memberMobile_tv);
        memberCertTv = (TextView) rootView.findViewById(R.id.topic_memberCert_tv);
        memberCarTv = (TextView) rootView.findViewById(R.id.topic_memberCar_tv);
        memberWorkTv = (TextView) rootView.findViewById(R.id.topic_memberWork_tv);
        hideVideoLl = (LinearLayout) rootView.findViewById(R.id.topic_hideVideo_ll);
        hideVideoPriceTv = (TextView) rootView.findViewById(R.id.topic_hideVideoPrice_tv);
        hideVideoInfoTv = (TextView) rootView.findViewById(R.id.topic_hideVideoInfo_tv);
        hideImagesLl = (LinearLayout) rootView.findViewById(R.id.topic_hideImages_ll);
        hideImagesPriceTv = (TextView) rootView.findViewById(R.id.topic_hideImagesPrice_tv);
        hideImagesInfoTv = (TextView) rootView.findViewById(R.id.topic_hideImagesInfo_tv);
        hideTextLl = (LinearLayout) rootView.findViewById(R.id.topic_hideText_ll);
        hideTextPriceTv = (TextView) rootView.findViewById(R.id.topic_hideTextPrice_tv);
        imageGridView = (PriorityMeasureGridView) rootView.findViewById(R.id.priorityGridView);
        imageGridView.setPriority(true);
        videoPlayer = (JCVideoPlayerStandard) rootView.findViewById(R.id.videoplayer);
        starMembersLl = (LinearLayout) rootView.findViewById(R.id.topic_starMembers_ll);
        starMembersTv = (TextView) rootView.findViewById(R.id.topic_starMembers_tv);
        commentsLl = (LinearLayout) rootView.findViewById(R.id.topic_comments_ll);
        commentListView = (PriorityMeasureListView) rootView.findViewById(R.id.priorityListView);
        commentListView.setPriority(true);
    }

    /**
     * 绑定评论数据
     *
     * @param position
     * @param topicDetail
     * @param comments
     * @param onTopicMemberClickListener
     */
    private void bindComments(final int position, final TopicDetail topicDetail, TopicCommentDetail comments, final OnTopicMemberClickListener onTopicMemberClickListener, int maxRowNum) {
        // A null detail, a null list or an empty list hides the whole comment block, so a recycled
        // row does not show the previous topic's comments.
        if (comments == null || comments.getComments() == null || comments.getComments().isEmpty()) {
            commentsLl.setVisibility(View.GONE);
        } else {
            commentsLl.setVisibility(View.VISIBLE);
            // The adapter is reused across binds. maxRowNum only reaches the constructor here, so
            // a value passed on a later bind does not change an adapter that already exists.
            TopicCommentAdapter topicCommentAdapter = (TopicCommentAdapter) commentListView.getAdapter();
            if (topicCommentAdapter == null) {
                List<TopicComment> commentList = new ArrayList<>();
                commentList.addAll(comments.getComments());
                topicCommentAdapter = new TopicCommentAdapter(getRootView().getContext(), commentList, maxRowNum);
                commentListView.setAdapter(topicCommentAdapter);
            }
            // Refilling in place covers both paths: a fresh adapter is cleared and refilled with
            // the same comments, and a reused one receives the new topic's comments.
            topicCommentAdapter.getComments().clear();
            topicCommentAdapter.getComments().addAll(comments.getComments());
            topicCommentAdapter.notifyDataSetChanged();
            // Reinstalled on each bind so the captured position and topicDetail belong to the
            // topic now shown.
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    TopicComment topicComment = (TopicComment) parent.getAdapter().getItem(itemPosition);
                    if (onTopicMemberClickListener != null) {
                        // The row's measured height at click time is passed along with the tapped
                        // comment's member comments.
                        int height = getRootView().getMeasuredHeight();
                        onTopicMemberClickListener.onTopicMemberClick(position, height, topicDetail, topicComment.getMemberComments());
                    }
                }
            });
        }
    }

    /**
     * 绑定谁赞数据
     *
     * @param comments
     */
    private void bindStarMembers(TopicCommentDetail comments) {
        // Hidden when there is no like list. A list whose entries all lack a nickname leaves the
        // block visible with empty text.
        if (comments == null || comments.getZanComments() == null || comments.getZanComments().isEmpty()) {
            starMembersLl.setVisibility(View.GONE);
        } else {
            starMembersLl.setVisibility(View.VISIBLE);
            // Cleared first because the separator test below reads the current text length, and a
            // recycled row would otherwise keep old names.
            starMembersTv.setText("");
            for (TopicComment topicComment : comments.getZanComments()) {
                // Entries with no member comment or no nickname are skipped, so the nicknames A,
                // null, B produce "A、B" with no doubled separator.
                if (topicComment == null || topicComment.getMemberComments() == null ||
                        topicComment.getMemberComments().getGroupMemberNickName() == null) {
                    continue;
                }
                if (starMembersTv.length() != 0) {
                    starMembersTv.append("、");
                }
                starMembersTv.append(topicComment.getMemberComments().getGroupMemberNickName());
            }
        }
    }

    /**
     * 绑定图片数据
     *
     * @param imgs
     */
    private void bindImages(String imgs) {
        // Inline images arrive as one comma-separated string; null or empty hides the grid.
        if (imgs == null || "".equals(imgs)) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
            // String.split drops trailing empty pieces, so "a," yields one URL and "a,b" yields
            // two.
            final String[] urls = imgs.split(",");
            // One URL uses a single column, which matches ImageGridAdapter's single-item layout
            // for a one-entry list; two or more URLs use three columns.
            if (1 == urls.length) {
                imageGridView.setNumColumns(1);
            } else {
                imageGridView.setNumColumns(3);
            }
            ImageGridAdapter imageGridAdapter = (ImageGridAdapter) imageGridView.getAdapter();
            if (imageGridAdapter == null) {
                List<String> imageUrls = new ArrayList<>();
                imageUrls.addAll(Arrays.asList(urls));
                imageGridAdapter = new ImageGridAdapter(getRootView().getContext(), imageUrls);
                imageGridView.setAdapter(imageGridAdapter);
            } else if (imageGridAdapter.getImages() != null) {
                imageGridAdapter.getImages().clear();
                imageGridAdapter.getImages().addAll(Arrays.asList(urls));
                imageGridAdapter.notifyDataSetChanged();
            }

            // Tapping a cell opens PhotoPreview on the full URL list, starting at the tapped index
            // and without a delete button. The row's context must be an Activity for the cast to
            // succeed.
            imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // Built on each tap from the URLs captured at bind time, so it always reflects
                    // the topic this row was last bound to.
                    imageUrls.addAll(Arrays.asList(urls));
                    PhotoPreview.builder().setPhotos(imageUrls).setCurrentItem(position).setShowDeleteButton(false).start((Activity) getRootView().getContext());
                }
            });
        }

    }

    /**
     * 绑定其他内容中的视频数据
     *
     * @param h_video
     * @param h_video_file_info
     * @param price
     * @param buy
     * @param onTopicShareListener
     * @param topicDetail
     * @param topicId
     * @param userId
     */
    private void bindHideVideo(final String h_video, final TopicVideoInfo h_video_file_info, final String price,
                               boolean buy, final OnTopicShareListener onTopicShareListener, final TopicDetail topicDetail,
                               final String topicId, final String userId) {
        // No hidden video key hides the block. Otherwise the info line shows size and duration
        // when file info is present and is blank when it is not.
        if (h_video == null || "".equals(h_video)) {
            hideVideoLl.setVisibility(View.GONE);
        } else {
            hideVideoLl.setVisibility(View.VISIBLE);
            if (h_video_file_info == null) {
                hideVideoInfoTv.setText("");
            } else {
                // Size and duration are formatted by MediaUtils and joined by four spaces.
                hideVideoInfoTv.setText(String.format("%s    %s",
                        MediaUtils.formatFileSize(h_video_file_info.getFsize()),
                        MediaUtils.formatFloat(h_video_file_info.getDuration()))
                );
            }
            // A non-empty price is formatted by MoneyUtils.formatFenString, prefixed with the yuan
            // sign and coloured red; an empty price leaves the label blank.
            if (price == null || "".equals(price)) {
                hideVideoPriceTv.setText("");
            } else {
                hideVideoPriceTv.setText("￥" + MoneyUtils.formatFenString(price));
                hideVideoPriceTv.setTextColor(ResourceUtils.getColor(getRootView().getContext(), R.color.red));
            }
            // Cleared first; exactly one of the two branches below then installs the click action
            // for this topic.
            hideVideoLl.setOnClickListener(null);
            // A bought topic replaces the price with a green paid label and opens
            // TopicHideDetailActivity with topicDetail serialized under "topicDetail". An unbought
            // topic goes to the share listener with the topic id, price and user id.
            if (buy) {
                hideVideoPriceTv.setText("已支付");
                hideVideoPriceTv.setTextColor(ResourceUtils.getColor(getRootView().getContext(), R.color.green));
                hideVideoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topicDetail", topicDetail);
                        ActivityLauncher.startActivity(getRootView().getContext(), TopicHideDetailActivity.class, bundle);
                    }
                });
            } else {
                hideVideoLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTopicShareListener != null) {
                            onTopicShareListener.onTopicShare(topicDetail, topicId, price, userId);
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定其他内容中的图片数据
     *
     * @param h_imgs
     * @param price
     * @param buy
     * @param onTopicShareListener
     * @param topicDetail
     * @param topicId
     * @param userId
     */
    private void bindHideImages(final String h_imgs, final String price,
                                boolean buy, final OnTopicShareListener onTopicShareListener, final TopicDetail topicDetail,
                                final String topicId, final String userId) {
        // Hidden images arrive as one comma-separated string; the info line shows only their
        // count, so "a,b,c" gives 3.
        if (h_imgs == null || "".equals(h_imgs)) {
            hideImagesLl.setVisibility(View.GONE);
        } else {
            hideImagesLl.setVisibility(View.VISIBLE);
            String[] imgUrls = h_imgs.split(",");
            hideImagesInfoTv.setText(String.format("%d张图片", imgUrls.length));
            // Price and purchase state follow the same rules as bindHideVideo, with the green paid
            // label replacing the red price once bought.
            if (price == null || "".equals(price)) {
                hideImagesPriceTv.setText("");
            } else {
                hideImagesPriceTv.setText("￥" + MoneyUtils.formatFenString(price));
                hideImagesPriceTv.setTextColor(ResourceUtils.getColor(getRootView().getContext(), R.color.red));
            }
            hideImagesLl.setOnClickListener(null);
            if (buy) {
                hideImagesPriceTv.setText("已支付");
                hideImagesPriceTv.setTextColor(ResourceUtils.getColor(getRootView().getContext(), R.color.green));
                hideImagesLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topicDetail", topicDetail);
                        ActivityLauncher.startActivity(getRootView().getContext(), TopicHideDetailActivity.class, bundle);
                    }
                });
            } else {
                hideImagesLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTopicShareListener != null) {
                            onTopicShareListener.onTopicShare(topicDetail, topicId, price, userId);
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定视频数据
     *
     * @param video 话题本身上传了视频
     */
    private void bindVideo(String video) {
        // The topic's own video key; null or empty hides the player.
        if (video == null || "".equals(video)) {
            videoPlayer.setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            // The key is appended to a fixed CDN base to form the playback URL. The thumbnail is
            // loaded from that same URL with a fixed query suffix appended.
            videoPlayer.setUp("https://cdn.topics.example/" + video, 0, "");
            ImageLoader.displayImage("https://cdn.topics.example/" + video + "?vframe/png/offset/0/w/360/h/360", videoPlayer.thumbImageView);
        }

    }

    /**
     * 绑定其他内容中的文字数据
     *
     * @param h_content
     * @param price
     * @param buy
     * @param onTopicShareListener
     * @param topicDetail
     * @param topicId
     * @param userId
     */
    private void bindHideText(final String h_content, final String price,
                              boolean buy, final OnTopicShareListener onTopicShareListener, final TopicDetail topicDetail,
                              final String topicId, final String userId) {
        // Only the presence of hidden text matters here; the row never shows the text itself, only
        // the price or the paid label.
        if (h_content == null || "".equals(h_content)) {
            hideTextLl.setVisibility(View.GONE);
        } else {
            hideTextLl.setVisibility(View.VISIBLE);
            if (price == null || "".equals(price)) {
                hideTextPriceTv.setText("");
            } else {
                hideTextPriceTv.setText("￥" + MoneyUtils.formatFenString(price));
                hideTextPriceTv.setTextColor(ResourceUtils.getColor(getRootView().getContext(), R.color.red));
            }
            // Click handling matches the other hidden sections: paid opens the detail screen,
            // unpaid goes to the share listener.
            hideTextLl.setOnClickListener(null);
            if (buy) {
                hideTextPriceTv.setText("已支付");
                hideTextPriceTv.setTextColor(ResourceUtils.getColor(getRootView().getContext(), R.color.green));
                hideTextLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topicDetail", topicDetail);
                        ActivityLauncher.startActivity(getRootView().getContext(), TopicHideDetailActivity.class, bundle);
                    }
                });
            } else {
                hideTextLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTopicShareListener != null) {
                            onTopicShareListener.onTopicShare(topicDetail, topicId, price, userId);
                        }
                    }
                });
            }
        }
    }

    public void bind(GroupDetail groupDetail, int position, TopicDetail topicDetail, OnTopicMenuListener onTopicMenuListener,
                     OnTopicMemberClickListener onTopicMemberClickListener, OnTopicShareListener onTopicShareListener,
                     OnTopicClickListener onTopicClickListener, OnTopicLikeListener onTopicLikeListener) {
        // -1 is forwarded as maxRowNum, which only takes effect if this bind is the one that
        // creates the comment adapter.
        bindWithPosition(groupDetail, position, topicDetail, onTopicMenuListener, onTopicMemberClickListener,
                onTopicShareListener, onTopicClickListener, onTopicLikeListener, -1);
    }

    /**
     * 绑定话题数据
     *
     * @param position
     */

    public void bindWithPosition(GroupDetail groupDetail, final int position, final TopicDetail topicDetail, final OnTopicMenuListener onTopicMenuListener, final OnTopicMemberClickListener onTopicMemberClickListener, final OnTopicShareListener onTopicShareListener, final OnTopicClickListener onTopicClickListener, final OnTopicLikeListener onTopicLikeListener, int maxRowNum) {
        // A null detail returns without touching any view, so the row keeps whatever it last
        // displayed.
        if (topicDetail == null) {
            return;
        }
        // The topic, its group member and the comment summary are dereferenced below without null
        // checks, so callers must supply all three.
        final TopicInfo topic = topicDetail.getTopic();
        GroupMember groupMember = topic.getGroupMember();
        TopicCommentDetail commentJson = topicDetail.getCommentsjson();
        // The share count is always shown as 0, and tapping it forwards the topic to the like
        // listener.
        shareCountTv.setText("0");
        shareCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopicLikeListener != null) {
                    onTopicLikeListener.onTopicLike(topicDetail);
                }
            }
        });
        // The like total comes from the comment summary; tapping it forwards the topic to the menu
        // listener.
        zanCountTv.setText(String.valueOf(commentJson.getTotalzan()));
        zanCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopicMenuListener != null) {
                    onTopicMenuListener.onTopicMenu(topicDetail);
                }
            }
        });
        // Liked-by names come from the same comment summary as the totals.
        bindStarMembers(topicDetail.getCommentsjson());
        // Tapping the comment total calls the member listener with null member comments, unlike a
        // tap on a single comment in bindComments.
        commentCountTv.setText(String.valueOf(commentJson.getTotalpl()));
        commentCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopicMemberClickListener != null) {
                    int height = getRootView().getMeasuredHeight();
                    onTopicMemberClickListener.onTopicMemberClick(position, height, topicDetail, null);
                }
            }
        });
        // The delete label shows when the viewer's group member id equals the topic author's id,
        // or when GroupPermissions.isGroupAdmin accepts the group. Every link in the id chain is
        // null-checked, and any null leaves canDel false.
        boolean canDel = false;
        if (groupDetail != null && groupDetail.getGroup_member() != null && groupDetail.getGroup_member().getId() != null && groupMember != null
                && groupDetail.getGroup_member().getId().equals(groupMember.getId())) {
            canDel = true;
        }
        delTv.setVisibility(canDel || GroupPermissions.isGroupAdmin(groupDetail) ? View.VISIBLE : View.GONE);
        // The delete label's tap goes to the topic click listener.
        delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopicClickListener != null) {
                    onTopicClickListener.onTopicClick(topicDetail);
                }
            }
        });
        // Comments receive the row position so that a tap on a comment can report which row it
        // came from.
        bindComments(position, topicDetail, topicDetail.getCommentsjson(), onTopicMemberClickListener, maxRowNum);
        createTimeTv.setText(topic.getCreate_at());
        // Location and content are cleared or hidden when empty, so recycled rows do not show the
        // previous topic's text.
        if (topic.getLocation() == null || "".equals(topic.getLocation())) {
            locationTv.setText("");
            locationTv.setVisibility(View.GONE);
        } else {
            locationTv.setText(topic.getLocation());
            locationTv.setVisibility(View.VISIBLE);
        }
        if (topic.getContent() == null || "".equals(topic.getContent())) {
            contentTv.setVisibility(View.GONE);
            contentShowTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(topic.getContent());
            contentTv.setVisibility(View.VISIBLE);
            contentShowTv.setVisibility(View.VISIBLE);
        }
        // Inline images and video are bound independently, so a topic can show either, both or
        // neither.
        bindImages(topic.getImgs());
        bindVideo(topic.getVideo());
        memberNameTv.setText(groupMember.getNickName());
        // Missing sex or age shows "0" on the male background. Sex 1 selects the female icon and
        // background, and every other value selects the male ones.
        if (groupMember.getSex() == null || groupMember.getAge() == null) {
            memberSexTv.setText("0");
            memberSexTv.setBackgroundResource(R.drawable.sex_bg);
            memberSexTv.setBackgroundResource(R.drawable.sex_man_bg);
            memberSexTv.setVisibility(View.VISIBLE);
        } else {
            memberSexTv.setText(groupMember.getAge().toString());
            if (1 == groupMember.getSex()) {
                //女
                memberSexTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
                memberSexTv.setBackgroundResource(R.drawable.sex_femal_bg);
            } else {
                //男
                memberSexTv.setBackgroundResource(R.drawable.sex_man_bg);
                memberSexTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            }
            memberSexTv.setVisibility(View.VISIBLE);
        }
        // VIP codes F, Y, Q and M map to permanent, yearly, seasonal and monthly labels, each with
        // its own background. Any other value, null included, hides the badge.
        if ("F".equals(groupMember.getVipLevel())) {
            memberVipLevelTv.setBackgroundResource(R.drawable.bg_perpetual_shape);
            memberVipLevelTv.setText("永久");
            memberVipLevelTv.setVisibility(View.VISIBLE);
        } else if ("Y".equals(groupMember.getVipLevel())) {
            memberVipLevelTv.setBackgroundResource(R.drawable.bg_year_shape);
            memberVipLevelTv.setText("年");
            memberVipLevelTv.setVisibility(View.VISIBLE);
        } else if ("Q".equals(groupMember.getVipLevel())) {
            memberVipLevelTv.setBackgroundResource(R.drawable.bg_season_shape);
            memberVipLevelTv.setText("季");
            memberVipLevelTv.setVisibility(View.VISIBLE);
        } else if ("M".equals(groupMember.getVipLevel())) {
            memberVipLevelTv.setBackgroundResource(R.drawable.bg_month_shape);
            memberVipLevelTv.setText("月");
            memberVipLevelTv.setVisibility(View.VISIBLE);
        } else {
            memberVipLevelTv.setVisibility(View.GONE);
        }

        headerIv.setImageURI(groupMember.getHeadImg());

        if (groupMember.getMemberTitle() == null || "".equals(groupMember.getMemberTitle())) {
            memberTouxianTv.setVisibility(View.GONE);
        } else {
            memberTouxianTv.setText(groupMember.getMemberTitle());
            memberTouxianTv.setVisibility(View.VISIBLE);
        }
        // Each verification badge is visible only while its flag is true.
        memberCarTv.setVisibility(groupMember.isAuthCar() ? View.VISIBLE : View.GONE);
        memberCertTv.setVisibility(groupMember.isAuthId() ? View.VISIBLE : View.GONE);
        memberMobileTv.setVisibility(groupMember.isAuthMobile() ? View.VISIBLE : View.GONE);
        memberWorkTv.setVisibility(groupMember.isAuthWork() ? View.VISIBLE : View.GONE);
        // A null or zero score hides the badge; otherwise the score is shown with a points suffix,
        // so 650 becomes "650分".
        if (groupMember.getAuthZhima() == null || groupMember.getAuthZhima() == 0) {
            memberZhimaTv.setVisibility(View.GONE);
        } else {
            memberZhimaTv.setVisibility(View.VISIBLE);
            memberZhimaTv.setText(groupMember.getAuthZhima() + "分");
        }
        // All three hidden sections share the topic's single price and the one topic-level bought
        // flag, so they always show the same price and the same paid state.
        bindHideImages(topic.getH_imgs(), topic.getPrice(), topicDetail.isTopic_is_buy(),
                onTopicShareListener, topicDetail, topic.getId(), topic.getUserid());

        bindHideVideo(topic.getH_video(), topic.getH_video_file_info(), topic.getPrice(), topicDetail.isTopic_is_buy(),
                onTopicShareListener, topicDetail, topic.getId(), topic.getUserid());

        bindHideText(topic.getH_content(), topic.getPrice(), topicDetail.isTopic_is_buy(),
                onTopicShareListener, topicDetail, topic.getId(), topic.getUserid());

    }
}
