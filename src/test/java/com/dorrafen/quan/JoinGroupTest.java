package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailNotJoinedActivity;
import com.dorrafen.quan.ui.activity.group.GroupMemberInfo1Activity;
import com.dorrafen.quan.ui.activity.group.GroupNicknameActivity;
import com.dorrafen.quan.ui.activity.group.GroupSearchActivity;
import com.dorrafen.quan.ui.widget.SearchInput;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    private static GroupMemberInfo1Activity memberInfo(GroupDetail detail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberInfo1Activity.class)
                .putExtra("groupDetail", detail);
        return Robolectric.buildActivity(GroupMemberInfo1Activity.class, intent).setup().get();
    }

    @Test
    public void searchFindsAGroupWhosePreviewLeadsToTheApplication() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("登山队", "80001");
        Screens.loggedIn("路人");
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        ((SearchInput) search.findViewById(R.id.searchInput)).getOnSearchListener().onSearch("登山");
        Screens.await(() -> {
            ListView found = (ListView) search.findViewById(R.id.list_listView);
            return found != null && found.getAdapter() != null && found.getAdapter().getCount() == 1;
        });
        ListView list = (ListView) search.findViewById(R.id.list_listView);
        list.performItemClick(null, 0, 0);
        Intent preview = Screens.nextStarted();
        assertEquals(GroupDetailNotJoinedActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(groupId, preview.getStringExtra("groupId"));

        GroupDetailNotJoinedActivity notJoined = Screens.start(preview);
        Screens.await(() -> "登山队".contentEquals(notJoined.getSupportActionBar().getTitle()));
        notJoined.findViewById(R.id.action_apply_btn).performClick();
        Intent apply = Screens.nextStarted();
        assertEquals(GroupMemberInfo1Activity.class.getName(), apply.getComponent().getClassName());
        assertEquals(groupId, ((GroupDetail) apply.getSerializableExtra("groupDetail")).getGroup().getId());
    }

    @Test
    public void applyingJoinsTheGroupAndOpensIt() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("登山队", "80002");
        Screens.loggedIn("路人");
        GroupMemberInfo1Activity apply = memberInfo(MainScreenTest.detail(groupId));
        final TextView nickname = (TextView) apply.findViewById(R.id.group_userNickName_tv);
        Screens.await(() -> nickname.getText().length() > 0);
        apply.findViewById(R.id.action_apply_btn).performClick();
        Intent group = Screens.nextStarted();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(groupId, group.getStringExtra("groupId"));
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        assertTrue(MainScreenTest.detail(groupId).getIsjoin());
    }

    @Test
    public void aGroupThatNeedsRealNameRefusesTheApplication() {
        Screens.loggedIn("队长");
        Screens.launch();
        GroupCreateInfo info = new GroupCreateInfo();
        info.setUserid(UserHelper.getUserId());
        info.setToken(UserHelper.getToken());
        info.setGroupName("实名圈");
        info.setGroupNameId("80003");
        info.setGroupImg("group/logo.png");
        info.setIsPublic(1);
        info.setAuthId(1);
        AppContext.getInstance().getAppComponent().getMessageApi().editGroup(info).toBlocking().first();
        String groupId = String.valueOf(AppContext.getInstance().getAppComponent().getMessageApi()
                .getMyCreatedGroups(UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData().get(0).getId());

        Screens.loggedIn("路人");
        GroupMemberInfo1Activity apply = memberInfo(MainScreenTest.detail(groupId));
        final TextView nickname = (TextView) apply.findViewById(R.id.group_userNickName_tv);
        Screens.await(() -> nickname.getText().length() > 0);
        apply.findViewById(R.id.action_apply_btn).performClick();
        Screens.await(() -> "圈主需要完成身份认证".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Boolean.FALSE, MainScreenTest.detail(groupId).getIsjoin());
    }

    @Test
    public void aMemberRenamesHimselfInTheGroup() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("登山队", "80004");
        Screens.loggedIn("路人");
        MainScreenTest.joinGroup(groupId);
        GroupMemberInfo1Activity profile = memberInfo(MainScreenTest.detail(groupId));
        profile.findViewById(R.id.group_userNickName_ll).performClick();
        Intent rename = Screens.nextStarted();
        GroupNicknameActivity nicknameScreen = Screens.start(rename);
        ((android.widget.EditText) nicknameScreen.findViewById(R.id.group_text_et)).setText("老路");
        shadowOf(nicknameScreen).clickMenuItem(R.id.action_ok);
        shadowOf(profile).receiveResult(rename, shadowOf(nicknameScreen).getResultCode(), shadowOf(nicknameScreen).getResultIntent());
        shadowOf(profile).clickMenuItem(R.id.action_ok);
        Screens.await(() -> "老路".equals(MainScreenTest.detail(groupId).getGroup_member().getNickName()));
    }
}
