package com.dorrafen.quan.ui.activity.topic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.adapter.TopicPagerAdapter;
import com.dorrafen.quan.di.component.TopicPostComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.TopicPostEvent;
import com.dorrafen.quan.presenter.TopicPostPresenter;
import com.dorrafen.quan.ui.fragment.TextPostFragment;
import com.dorrafen.quan.ui.fragment.TopicPostFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Posts a text or image topic to the group in "groupDetail": the public part on the first page,
 * optional hidden text with its price on the second and hidden pictures on the third.
 */
public class TopicPostActivity extends BaseActivity implements TopicPostPresenter.TopicPostListener {

    @Inject
    TopicPostPresenter presenter;

    private GroupDetail groupDetail;
    private TopicPostFragment publicPage;
    private TextPostFragment hiddenPage;
    private TopicPostFragment hiddenPhotosPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopicPostComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        presenter.setListener(this);
        setContentView(R.layout.topic_post_activity);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");

        publicPage = TopicPostFragment.newInstance(false);
        hiddenPage = TextPostFragment.newInstance();
        hiddenPhotosPage = TopicPostFragment.newInstanceWithPrice();
        List<Fragment> pages = new ArrayList<>();
        pages.add(publicPage);
        pages.add(hiddenPage);
        pages.add(hiddenPhotosPage);
        ViewPager pager = (ViewPager) findViewById(R.id.topic_pager_vp);
        pager.setOffscreenPageLimit(pages.size() - 1);
        pager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager(), pages));
        TabLayout tabs = (TabLayout) findViewById(R.id.topic_tabs_tl);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText("公开内容");
        tabs.getTabAt(1).setText("隐藏内容");
        tabs.getTabAt(2).setText("隐藏图片");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topic_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void publish() {
        String content = publicPage.getContent();
        if ((content == null || content.trim().isEmpty()) && publicPage.getPhotos().isEmpty()) {
            ToastUtils.showToast(R.string.valid_notEmpty, "内容");
            return;
        }
        String price = hiddenPage.getPrice();
        if (price == null || price.isEmpty()) {
            price = hiddenPhotosPage.getPrice();
        }
        presenter.publishTopicWithMedia(groupDetail.getGroup().getId(), groupDetail.getGroup_member().getId(),
                content, publicPage.getPhotos(), null, null,
                hiddenPage.getContent(), hiddenPhotosPage.getPhotos(), null, price, null);
    }

    @Override
    public void onPublished() {
        ToastUtils.showToast("发布成功");
        EventBus.getDefault().post(new TopicPostEvent());
        finish();
    }
}
