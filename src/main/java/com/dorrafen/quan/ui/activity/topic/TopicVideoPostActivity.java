/*
 * Lets a member post a video topic. The activity is injected with a TopicPostPresenter and
 * registers as its listener, and it shows a VideoPostFragment for picking the video and text. The
 * publish menu item sends the fragment's content and video path, with the group and member ids
 * taken from the intent. When the presenter reports success, the activity posts a TopicPostEvent
 * and closes.
 */
package com.dorrafen.quan.ui.activity.topic;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.TopicVideoPostComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.TopicPostEvent;
import com.dorrafen.quan.presenter.TopicPostPresenter;
import com.dorrafen.quan.ui.fragment.VideoPostFragment;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Posts a video topic to the group in "groupDetail".
 */
public class TopicVideoPostActivity extends BaseActivity implements TopicPostPresenter.TopicPostListener {

    @Inject
    TopicPostPresenter presenter;

    private GroupDetail groupDetail;
    private VideoPostFragment videoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before setListener, since presenter is null until inject fills it.
        TopicVideoPostComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        presenter.setListener(this);
        setContentView(R.layout.content1_activity);
        // The extra must hold a GroupDetail whose group and group member are non-null, or
        // publishing throws.
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        videoPage = VideoPostFragment.newInstanceWithPrice(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, videoPage).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topic_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            String video = videoPage.getVideoPath();
            // A null or empty path shows the not-empty toast and consumes the click without
            // publishing.
            if (video == null || "".equals(video)) {
                ToastUtils.showToast(R.string.valid_notEmpty, "视频");
                return true;
            }
            // Only the content and the video path are given; every other argument is null.
            presenter.publishTopicWithMedia(groupDetail.getGroup().getId(), groupDetail.getGroup_member().getId(),
                    videoPage.getContent(), null, video, null, null, null, null, null, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPublished() {
        ToastUtils.showToast("发布成功");
        // EventBus subscribers to TopicPostEvent learn of the new topic before the screen
        // finishes.
        EventBus.getDefault().post(new TopicPostEvent());
        finish();
    }
}
