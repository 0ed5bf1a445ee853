/*
 * Drives the join-a-group flows end to end through real screens built with Robolectric. Each test
 * first acts as an owner, 队长, who creates a group through MainScreenTest.createGroup with the join
 * settings under test. It then switches to a second user, 路人, who searches, applies, pays or
 * certifies. A screen that starts another is checked through the next started intent, which is
 * then started when the flow goes on, and results coming back from a screen are handed over by
 * hand. Outcomes are checked on screen and also by reading the group's detail back from the API.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailNotJoinedActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.ui.activity.group.GroupMemberInfo1Activity;
import com.dorrafen.quan.ui.activity.group.GroupMemberInfoActivity;
import com.dorrafen.quan.ui.activity.group.GroupSetVipActivity;
import com.dorrafen.quan.ui.activity.group.GroupUserAuthActivity;
import com.dorrafen.quan.ui.activity.group.GroupNicknameActivity;
import com.dorrafen.quan.ui.activity.group.GroupSearchActivity;
import com.dorrafen.quan.ui.widget.SearchInput;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    @Test
    public void searchFindsAGroupWhosePreviewLeadsToTheApplication() {
        Screens.loggedIn("队长");
        Screens.launch();
        // Prices go in as strings of the smaller unit: 3000 shows as 30.00 per quarter and 10000
        // as 100.00 per year. That is a factor of 100, which the VIP test's balance also follows.
        String groupId = MainScreenTest.createGroup("登山队", "80001", info -> {
            info.setQtOfyearPrice("3000");
            info.setYearPrice("10000");
        });
        Screens.loggedIn("路人");
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        ((SearchInput) search.findViewById(R.id.searchInput)).getOnSearchListener().onSearch("登山");
        ListView found = Screens.list(search, 1);
        // the row shows each member price under its own period
        assertEquals("30.00/季度", ((TextView) found.getChildAt(0).findViewById(R.id.group_vipQuarter_tv)).getText().toString());
        assertEquals("100.00/年", ((TextView) found.getChildAt(0).findViewById(R.id.group_vipYear_tv)).getText().toString());
        // Row 0 must start the not-joined preview, not the member view, and the group id travels
        // as a plain string extra.
        found.performItemClick(null, 0, 0);
        Intent preview = Screens.nextStarted();
        assertEquals(GroupDetailNotJoinedActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(groupId, preview.getStringExtra("groupId"));

        GroupDetailNotJoinedActivity notJoined = Screens.start(preview);
        // The title matches only once the preview has loaded the group. Apply is clicked after
        // that point, so the intent it starts carries a loaded GroupDetail.
        Screens.await(() -> "登山队".contentEquals(notJoined.getSupportActionBar().getTitle()));
        notJoined.findViewById(R.id.action_apply_btn).performClick();
        Intent apply = Screens.nextStarted();
        assertEquals(GroupMemberInfo1Activity.class.getName(), apply.getComponent().getClassName());
        // The application screen gets the whole GroupDetail as a serializable extra, which is what
        // openWithGroup reproduces in the later tests.
        assertEquals(groupId, ((GroupDetail) apply.getSerializableExtra("groupDetail")).getGroup().getId());
    }

    @Test
    public void applyingJoinsTheGroupAndOpensIt() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("登山队", "80002");
        Screens.loggedIn("路人");
        GroupMemberInfo1Activity apply = MainScreenTest.openWithGroup(GroupMemberInfo1Activity.class, groupId);
        final TextView nickname = (TextView) apply.findViewById(R.id.group_userNickName_tv);
        // A filled nickname field shows the screen has finished loading the member info. Clicking
        // apply before then would act on an empty form.
        Screens.await(() -> nickname.getText().length() > 0);
        apply.findViewById(R.id.action_apply_btn).performClick();
        Intent group = Screens.nextStarted();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(groupId, group.getStringExtra("groupId"));
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        // The join is confirmed on the server as well as through the toast and the opened
        // GroupDetailActivity.
        assertTrue(MainScreenTest.detail(groupId).getIsjoin());
    }

    @Test
    public void aGroupThatNeedsRealNameRefusesTheApplication() {
        Screens.loggedIn("队长");
        Screens.launch();
        // setAuthId(1) puts an identity requirement on the group, so the application has to stop
        // at a toast.
        String groupId = MainScreenTest.createGroup("实名圈", "80003", info -> info.setAuthId(1));

        Screens.loggedIn("路人");
        GroupMemberInfo1Activity apply = MainScreenTest.openWithGroup(GroupMemberInfo1Activity.class, groupId);
        final TextView nickname = (TextView) apply.findViewById(R.id.group_userNickName_tv);
        Screens.await(() -> nickname.getText().length() > 0);
        apply.findViewById(R.id.action_apply_btn).performClick();
        Screens.awaitToast("圈主需要完成身份认证");
        // No screen starts. getIsjoin is compared with Boolean.FALSE, so a null answer fails just
        // as true does.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Boolean.FALSE, MainScreenTest.detail(groupId).getIsjoin());
    }

    @Test
    public void aVipPlanSetByTheOwnerIsPaidFromTheBalanceOnJoining() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("登山队", "80005");
        // The owner's VIP screen takes the group's GroupInfo under "groupInfo", not the
        // GroupDetail the member screens take.
        Intent setVipIntent = new Intent(RuntimeEnvironment.getApplication(), GroupSetVipActivity.class)
                .putExtra("groupInfo", MainScreenTest.detail(groupId).getGroup());
        GroupSetVipActivity setVip = Robolectric.buildActivity(GroupSetVipActivity.class, setVipIntent).setup().get();
        setVip.findViewById(R.id.group_vipMonth_ll).performClick();
        // Clicking the month row opens a dialog. findEdit locates its only text field, and the
        // positive button saves the price 3, which the row then shows.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        MainScreenTest.findEdit(dialog.getWindow().getDecorView()).setText("3");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.awaitText((TextView) setVip.findViewById(R.id.group_vipMonth_tv), "3");
        // Completing saves the plan and finishes the screen. Waiting for isFinishing keeps the
        // second login from starting before the save is done.
        shadowOf(setVip).clickMenuItem(R.id.action_complete);
        Screens.await(setVip::isFinishing);

        Screens.loggedIn("路人");
        // After a top-up of 500, joining at 3.00 a month leaves the 200 read back at the end. That
        // is 500 - 300, with 300 being 3.00 at the same factor of 100 as the prices above.
        Screens.topUp(500);
        GroupMemberInfo1Activity apply = MainScreenTest.openWithGroup(GroupMemberInfo1Activity.class, groupId);
        Screens.await(() -> ((TextView) apply.findViewById(R.id.group_userNickName_tv)).getText().length() > 0);
        assertEquals("月￥3.00元", ((TextView) apply.findViewById(R.id.group_vipMonth_tv)).getText().toString());
        apply.findViewById(R.id.action_apply_btn).performClick();
        // Applying with no level selected is refused with a toast. Tapping the month row selects
        // that level, so the second apply goes through and is paid from the balance.
        Screens.awaitToast("请至少选择一个 VIP 等级");
        apply.findViewById(R.id.group_vipMonth_rl).performClick();
        apply.findViewById(R.id.action_apply_btn).performClick();
        Screens.awaitToast("已加入");
        assertEquals(200L, UserHelper.fetchUserInfo(UserHelper.getUserId()).toBlocking().first().getData().getMoney());
    }

    @Test
    public void theOlderMemberScreenSendsAMissingCertificationToTheAuthScreenThenJoins() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("职场圈", "80006", info -> info.setAuthWork(1));

        Screens.loggedIn("路人");
        GroupMemberInfoActivity older = MainScreenTest.openWithGroup(GroupMemberInfoActivity.class, groupId);
        // This older apply screen fills three things asynchronously: the nickname, the
        // certification row for the work requirement, and the single priority grid entry. All
        // three are waited for.
        Screens.await(() -> ((TextView) older.findViewById(R.id.group_userNickName_tv)).getText().length() > 0
                && older.findViewById(R.id.group_userAuth1_ll).getVisibility() == android.view.View.VISIBLE
                && ((android.widget.GridView) older.findViewById(R.id.priorityGridView)).getCount() == 1);
        // Without the work certification, the join menu item starts the auth screen instead of
        // joining.
        shadowOf(older).clickMenuItem(R.id.action_join);
        Intent authIntent = Screens.nextStarted();
        GroupUserAuthActivity auth = Screens.start(authIntent);
        // group_content_fl lists what the group requires, with work shown and mobile hidden.
        // group_content1_fl lists the user's other certifications, where mobile already reads 已认证.
        android.view.View required = auth.findViewById(R.id.group_content_fl);
        assertEquals(android.view.View.VISIBLE, required.findViewById(R.id.group_authWork_ll).getVisibility());
        assertEquals(android.view.View.GONE, required.findViewById(R.id.group_authMobile_ll).getVisibility());
        // The work row gets its click listener only after loading, so a click before that point
        // would do nothing.
        Screens.await(() -> required.findViewById(R.id.group_authWork_ll).hasOnClickListeners());
        Screens.awaitText((TextView) auth.findViewById(R.id.group_content1_fl).findViewById(R.id.group_authMobile_tv), "已认证");
        required.findViewById(R.id.group_authWork_ll).performClick();
        assertEquals(CertifyCenterActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Work certification is completed on a CertifyWorkActivity built directly rather than
        // reached through the certify center. The code that CertifyTest.sendCode returns for the
        // address is typed in.
        com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity work =
                Robolectric.buildActivity(com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity.class).setup().get();
        String code = CertifyTest.sendCode(work, "lu@work.example", R.id.certify_workEmail_tv);
        ((android.widget.EditText) work.findViewById(R.id.certify_code_tv)).setText(code);
        work.findViewById(R.id.action_certify_btn).performClick();
        Screens.awaitToast("认证成功");

        // The same older screen is used again. With the certification now done, the join menu item
        // joins and opens the group.
        shadowOf(older).clickMenuItem(R.id.action_join);
        Intent group = Screens.nextStarted();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        assertTrue(MainScreenTest.detail(groupId).getGroup_member().isAuthWork());
    }

    @Test
    public void aMemberRenamesHimselfInTheGroup() {
        Screens.loggedIn("队长");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("登山队", "80004");
        Screens.loggedIn("路人");
        // The member joins through the API, so the profile screen opens as an existing member's,
        // with the nickname row that leads to renaming.
        MainScreenTest.joinGroup(groupId);
        GroupMemberInfo1Activity profile = MainScreenTest.openWithGroup(GroupMemberInfo1Activity.class, groupId);
        profile.findViewById(R.id.group_userNickName_ll).performClick();
        Intent rename = Screens.nextStarted();
        GroupNicknameActivity nicknameScreen = Screens.start(rename);
        ((android.widget.EditText) nicknameScreen.findViewById(R.id.group_text_et)).setText("老路");
        shadowOf(nicknameScreen).clickMenuItem(R.id.action_ok);
        // Robolectric does not pass one built activity's result to another. The nickname screen's
        // result code and intent are therefore handed to the profile before the profile's own ok
        // saves the name.
        shadowOf(profile).receiveResult(rename, shadowOf(nicknameScreen).getResultCode(), shadowOf(nicknameScreen).getResultIntent());
        shadowOf(profile).clickMenuItem(R.id.action_ok);
        // The save is asynchronous, so the test waits until the server reports the new nickname.
        Screens.await(() -> "老路".equals(MainScreenTest.detail(groupId).getGroup_member().getNickName()));
    }
}
