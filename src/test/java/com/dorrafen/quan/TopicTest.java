package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivity;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private static List<TopicDetail> topics(String groupId) {
        return AppContext.getInstance().getAppComponent().getTopicApi()
                .listTopics(groupId, UserHelper.getUserId(), null, null, UserHelper.getToken(), 1, 10).toBlocking().first().getData();
    }

    private static TopicPostActivity post(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPostActivity.class)
                .putExtra("groupDetail", MainScreenTest.detail(groupId));
        return Robolectric.buildActivity(TopicPostActivity.class, intent).setup().get();
    }

    @Test
    public void postATopicWithHiddenPaidContent() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91001");
        TopicPostActivity post = post(groupId);
        Screens.await(() -> post.findViewById(R.id.topic_content_et) != null);
        EditText[] contents = new EditText[2];
        EditText[] prices = new EditText[2];
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) post.findViewById(R.id.topic_pager_vp);
        for (int i = 0; i < 2; i++) {
            android.view.View page = ((android.support.v4.app.Fragment) ((com.dorrafen.quan.adapter.TopicPagerAdapter) pager.getAdapter()).getItem(i)).getView();
            contents[i] = (EditText) page.findViewById(R.id.topic_content_et);
            prices[i] = (EditText) page.findViewById(R.id.topic_price_et);
        }
        contents[0].setText("第一章开头");
        contents[1].setText("付费的后续");
        prices[1].setText("1.5");
        shadowOf(post).clickMenuItem(R.id.action_publish);
        Screens.await(post::isFinishing);
        TopicDetail topic = topics(groupId).get(0);
        assertEquals("第一章开头", topic.getTopic().getContent());
        assertEquals("付费的后续", topic.getTopic().getH_content());
        assertEquals("150", topic.getTopic().getPrice());
    }

    @Test
    public void emptyContentIsRefused() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91002");
        TopicPostActivity post = post(groupId);
        shadowOf(post).clickMenuItem(R.id.action_publish);
        Screens.await(() -> "内容不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, topics(groupId).size());
    }
}
