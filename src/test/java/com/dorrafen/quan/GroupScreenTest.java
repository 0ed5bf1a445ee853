package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicPostModel;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupScreenTest {

    /** Posts a text topic through the app's API as the logged-in member. */
    static String postTopic(String groupId, String content) {
        TopicPostModel post = new TopicPostModel();
        post.setUserid(UserHelper.getUserId());
        post.setToken(UserHelper.getToken());
        post.setGroupId(groupId);
        post.setGroupMemberId(MainScreenTest.detail(groupId).getGroup_member().getId());
        post.setContent(content);
        AppContext.getInstance().getAppComponent().getTopicApi().postTopic(post).toBlocking().first();
        return AppContext.getInstance().getAppComponent().getTopicApi()
                .listTopics(groupId, UserHelper.getUserId(), null, null, UserHelper.getToken(), 1, 10)
                .toBlocking().first().getData().get(0).getTopic().getId();
    }

    static List<TopicComment> comments(String topicId, String type) {
        return AppContext.getInstance().getAppComponent().getTopicApi()
                .listComments(topicId, type, UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData();
    }

    static GroupDetailActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
    }

    /** The feed's row showing a topic's text, once loaded. */
    static View topicRow(final GroupDetailActivity group, final String content) {
        final View[] row = new View[1];
        Screens.await(() -> {
            ListView list = (ListView) group.findViewById(R.id.list_listView);
            if (list == null) {
                return false;
            }
            list.measure(0, 0);
            list.layout(0, 0, 720, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.topic_content_tv);
                if (text != null && content.contentEquals(text.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void theFeedShowsTopicsAndTakesLikesAndComments() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90001");
        String topicId = postTopic(groupId, "今晚八点操场集合");
        GroupDetailActivity group = open(groupId);
        View row = topicRow(group, "今晚八点操场集合");

        row.findViewById(R.id.topic_zanCount_tv).performClick();
        Screens.await(() -> comments(topicId, "Z").size() == 1);

        topicRow(group, "今晚八点操场集合").findViewById(R.id.topic_commentCount_tv).performClick();
        ((EditText) group.findViewById(R.id.comment_et)).setText("我也去");
        group.findViewById(R.id.action_send_btn).performClick();
        Screens.await(() -> comments(topicId, "W").size() == 1);
        assertEquals("我也去", comments(topicId, "W").get(0).getCommentContent());
    }

    @Test
    public void theAuthorDeletesHisTopic() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90002");
        postTopic(groupId, "要删除的话题");
        GroupDetailActivity group = open(groupId);
        topicRow(group, "要删除的话题").findViewById(R.id.topic_del_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> AppContext.getInstance().getAppComponent().getTopicApi()
                .listTopics(groupId, UserHelper.getUserId(), null, null, UserHelper.getToken(), 1, 10)
                .toBlocking().first().getData().isEmpty());
    }

    @Test
    public void theMemberMenuLeavesTheGroup() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90003");
        Screens.loggedIn("队员");
        MainScreenTest.joinGroup(groupId);
        GroupDetailActivity group = open(groupId);
        Screens.await(() -> "夜跑群".contentEquals(String.valueOf(group.getSupportActionBar().getTitle())));
        shadowOf(group).clickMenuItem(R.id.action_setting);
        com.dorrafen.quan.ui.activity.group.GroupUserSettingActivity menu = Screens.start(Screens.nextStarted());
        menu.findViewById(R.id.action_exit_btn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(menu::isFinishing);
        assertEquals(Boolean.FALSE, MainScreenTest.detail(groupId).getIsjoin());
    }
}
