/*
 * Exercises a group's screens: the topic feed with its long-press and share menus, the member
 * menu, member removal, nearby members and the campaign vote. Setup goes through the app's API
 * objects from AppContext, which post topics and read comments directly. The screens are opened
 * with Robolectric, and their rows are found by forcing the list to lay out. Users switch with
 * Screens.loggedIn and Screens.login, so one test can create a group as owner, join it as others
 * and come back as owner.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicPostModel;
import com.dorrafen.quan.media.LocationHelper;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.ui.activity.group.GroupCampaignActivity;
import com.dorrafen.quan.ui.activity.group.GroupCampaignListActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupMembersActivity;
import com.dorrafen.quan.ui.activity.group.GroupNearMembersActivity;
import com.dorrafen.quan.ui.activity.group.GroupUserSettingActivity;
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
        return postTopic(groupId, content, null, null);
    }

    /** The same, with hidden text at a price in fen (or none). */
    static String postTopic(String groupId, String content, String hidden, String price) {
        // Posts with the member id from the group's detail, so the current user must already
        // belong to the group. The id returned is that of the first topic on page 1 of size 10,
        // taken to be the one just posted.
        TopicPostModel post = new TopicPostModel();
        post.setUserid(UserHelper.getUserId());
        post.setToken(UserHelper.getToken());
        post.setGroupId(groupId);
        post.setGroupMemberId(MainScreenTest.detail(groupId).getGroup_member().getId());
        post.setContent(content);
        post.setH_content(hidden);
        post.setPrice(price);
        AppContext.getInstance().getAppComponent().getTopicApi().postTopic(post).toBlocking().first();
        return AppContext.getInstance().getAppComponent().getTopicApi()
                .listTopics(groupId, UserHelper.getUserId(), null, null, UserHelper.getToken(), 1, 10)
                .toBlocking().first().getData().get(0).getTopic().getId();
    }

    /**
     * type selects the kind of comment; the tests read Z after a like and W after a written
     * comment.
     */
    static List<TopicComment> comments(String topicId, String type) {
        return AppContext.getInstance().getAppComponent().getTopicApi()
                .listComments(topicId, type, UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData();
    }

    static GroupDetailActivity open(String groupId) {
        // The group id travels as the groupId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
    }

    /** The feed's row showing a topic's text, once loaded. */
    static View topicRow(final GroupDetailActivity group, final String content) {
        // A one-element array, so the lambda can hand the row it finds out.
        final View[] row = new View[1];
        Screens.await(() -> {
            ListView list = (ListView) group.findViewById(R.id.list_listView);
            if (list == null) {
                return false;
            }
            // A ListView creates row views only while laid out, so each attempt measures it and
            // lays it out at 720×4000 px before scanning its children.
            list.measure(0, 0);
            list.layout(0, 0, 720, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.topic_content_tv);
                // contentEquals compares the characters, whatever CharSequence type the TextView
                // holds.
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

        // A tap on the like count must record exactly one Z comment.
        row.findViewById(R.id.topic_zanCount_tv).performClick();
        Screens.await(() -> comments(topicId, "Z").size() == 1);

        // The row is looked up afresh rather than reused, because topicRow lays the list out again
        // and the earlier view may no longer be the one shown.
        topicRow(group, "今晚八点操场集合").findViewById(R.id.topic_commentCount_tv).performClick();
        ((EditText) group.findViewById(R.id.comment_et)).setText("我也去");
        group.findViewById(R.id.action_send_btn).performClick();
        Screens.await(() -> comments(topicId, "W").size() == 1);
        assertEquals("我也去", comments(topicId, "W").get(0).getCommentContent());
    }

    @Test
    public void aTopicsTextIsCopiedByALongPressAndItsShareMenuOffersThePlatforms() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90007");
        postTopic(groupId, "周末去郊外");
        GroupDetailActivity group = open(groupId);
        View row = topicRow(group, "周末去郊外");
        ListView list = (ListView) group.findViewById(R.id.list_listView);
        int position = list.getPositionForView(row);
        // The long-click listener is called directly, with the row's position as both position and
        // id. Item 0 of the dialog it opens copies the text.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Screens.awaitToast("文本已复制到粘贴板");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("周末去郊外", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.topic_shareCount_tv).performClick();
        // The share menu is the latest popup window shown by the application.
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, share.isShowing());
        for (int id : new int[]{R.id.share_weixin_friends_ll, R.id.share_weixin_moments_ll, R.id.share_QQfriends_ll, R.id.share_qzone_ll}) {
            assertEquals(View.VISIBLE, share.getContentView().findViewById(id).getVisibility());
        }
        // without a WeChat client the share ends, and the menu closes
        share.getContentView().findViewById(R.id.share_weixin_friends_ll).performClick();
        assertEquals(false, share.isShowing());
    }

    @Test
    public void theAuthorDeletesHisTopic() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90002");
        postTopic(groupId, "要删除的话题");
        GroupDetailActivity group = open(groupId);
        // Delete asks for confirmation. After the positive button, the feed from the API must
        // become empty.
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
        GroupUserSettingActivity menu = memberMenu(groupId);
        // Leaving also asks for confirmation. The menu then finishes and the group's detail
        // reports not joined.
        menu.findViewById(R.id.action_exit_btn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(menu::isFinishing);
        assertEquals(Boolean.FALSE, MainScreenTest.detail(groupId).getIsjoin());
    }

    /** The member menu of a group named 夜跑群, opened from the group screen's menu once loaded. */
    static GroupUserSettingActivity memberMenu(String groupId) {
        GroupDetailActivity group = open(groupId);
        // The title is compared with a fixed group name, so this helper only fits groups named
        // 夜跑群. String.valueOf turns a missing title into "null", which keeps the wait false.
        Screens.await(() -> "夜跑群".contentEquals(String.valueOf(group.getSupportActionBar().getTitle())));
        shadowOf(group).clickMenuItem(R.id.action_setting);
        return Screens.start(Screens.nextStarted());
    }

    @Test
    public void theAdminRemovesAMemberWithALongPress() {
        // loggedIn returns the value that login later takes to switch back to the owner.
        String owner = Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90004");
        Screens.loggedIn("队员");
        MainScreenTest.joinGroup(groupId);
        Screens.login(owner);
        memberMenu(groupId).findViewById(R.id.group_members_tv).performClick();
        GroupMembersActivity members = Screens.start(Screens.nextStarted());
        // Two rows before the removal; one after it.
        ListView list = Screens.list(members, 2);
        // Picks the row whose nickname is 圈友: row 0 if it matches, otherwise row 1.
        int row = "圈友".equals(((GroupMember) list.getAdapter().getItem(0)).getNickName()) ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.list(members, 1);
        assertEquals(1, AppContext.getInstance().getAppComponent().getGroupApi()
                .getGroupMembers(groupId, UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData().size());
    }

    /** Opens the nearby members from the member menu, the location service answering with a fix. */
    private static GroupNearMembersActivity nearby(String groupId, double latitude, double longitude) throws Exception {
        GroupUserSettingActivity menu = memberMenu(groupId);
        // Location and phone-state permissions are granted before the tap, so no permission
        // request interrupts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        menu.findViewById(R.id.group_nearMember_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> true);
        // AMap's location service can't be reached from the host: its fix is handed to the app's
        // listener as the service would hand it.
        java.lang.reflect.Field field = LocationHelper.class.getDeclaredField("listener");
        field.setAccessible(true);
        // A fix from the provider "lbs" that carries only the given coordinates.
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("lbs");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        ((com.amap.api.location.AMapLocationListener) field.get(null)).onLocationChanged(fix);
        return Screens.start(Screens.nextStarted());
    }

    @Test
    public void nearbyMembersAreListedWithTheirDistance() throws Exception {
        String owner = Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("夜跑群", "90005");
        Screens.loggedIn("远方队员");
        MainScreenTest.joinGroup(groupId);
        // Each member asks for nearby members from their own position, and the first two see no
        // rows.
        Screens.list(nearby(groupId, 39.9, 116.4), 0);
        Screens.loggedIn("队员");
        MainScreenTest.joinGroup(groupId);
        Screens.list(nearby(groupId, 31.2300, 121.4700), 0);
        Screens.login(owner);
        // The owner at 31.24, 121.47 is 0.01° of latitude from the member at 31.23, 121.47. That
        // is about 1.11 km, shown as 约1.1Km. The member at 39.9, 116.4 is far off and not listed.
        ListView list = Screens.list(nearby(groupId, 31.2400, 121.4700), 1);
        assertEquals("圈友", ((TextView) list.getChildAt(0).findViewById(R.id.group_member_name_tv)).getText().toString());
        assertEquals("约1.1Km", ((TextView) list.getChildAt(0).findViewById(R.id.group_member_distance_tv)).getText().toString());
    }

    /** The campaign list, opened with the group as the group screen's hidden hub item opens it. */
    private static GroupCampaignListActivity campaigns(String groupId) {
        return MainScreenTest.openWithGroup(GroupCampaignListActivity.class, groupId);
    }

    @Test
    public void aMemberRunsInTheCampaignAndAnotherVotesForHim() {
        Screens.loggedIn("队长");
        Screens.launch();
        // The lambda adjusts the group before creation, here turning campaigns on.
        String groupId = MainScreenTest.createGroup("夜跑群", "90006", info -> info.setIsCampaign(1));
        Screens.loggedIn("候选人");
        MainScreenTest.joinGroup(groupId);
        GroupCampaignListActivity campaigns = campaigns(groupId);
        Screens.list(campaigns, 0);
        shadowOf(campaigns).clickMenuItem(R.id.action_campaign);
        GroupCampaignActivity apply = Screens.start(Screens.nextStarted());
        shadowOf(apply).clickMenuItem(R.id.action_ok);
        // OK with an empty slogan leaves the apply screen open.
        assertEquals(false, apply.isFinishing());
        ((EditText) apply.findViewById(R.id.group_campaign_slogan_et)).setText("每周带大家跑三次");
        shadowOf(apply).clickMenuItem(R.id.action_ok);
        // the list refreshes on the campaign event
        ListView list = Screens.list(campaigns, 1);
        assertEquals("每周带大家跑三次", ((TextView) list.getChildAt(0).findViewById(R.id.group_member_desc_tv)).getText().toString());

        Screens.loggedIn("投票人");
        MainScreenTest.joinGroup(groupId);
        GroupCampaignListActivity voting = campaigns(groupId);
        // Another new member votes from a fresh list screen.
        Screens.list(voting, 1).getChildAt(0).findViewById(R.id.group_member_vote_iv).performClick();
        Screens.awaitToast("投票成功");
        Screens.list(voting, 1);
        TextView votes = (TextView) ((ListView) voting.findViewById(R.id.list_listView)).getChildAt(0).findViewById(R.id.group_member_vote_tv);
        // One vote out of one in total gives 1 and 100%.
        assertEquals("1", votes.getText().toString());
        assertEquals("100%", ((TextView) ((ListView) voting.findViewById(R.id.list_listView)).getChildAt(0)
                .findViewById(R.id.group_member_votePercent_tv)).getText().toString());
    }
}
