package com.dorrafen.quan.ui.activity.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrafen.base.app.ui.widget.PriorityMeasureGridView;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.adapter.ImageGridAdapter;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The hidden content of a bought topic ("topicDetail"): its text, images and video.
 */
public class TopicHideDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_hide_detail_activity);
        TopicInfo topic = ((TopicDetail) getIntent().getSerializableExtra("topicDetail")).getTopic();

        ((TextView) findViewById(R.id.topic_content_tv)).setText(topic.getH_content());

        List<String> images = new ArrayList<>();
        if (topic.getH_imgs() != null && !"".equals(topic.getH_imgs())) {
            images.addAll(Arrays.asList(topic.getH_imgs().split(",")));
        }
        ((PriorityMeasureGridView) findViewById(R.id.priorityGridView)).setAdapter(new ImageGridAdapter(this, images));

        JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        if (topic.getH_video() != null && !"".equals(topic.getH_video())) {
            videoPlayer.setUp("https://cdn.topics.example/" + topic.getH_video(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        } else {
            videoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
