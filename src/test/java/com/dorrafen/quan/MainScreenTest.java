/*
 * Tests the main screen's two tabs, the "me" editing screens and group invites passed through the
 * clipboard, and holds the group helpers the other screen tests call. createGroup, joinGroup and
 * detail call the group API directly with the logged-in user's id and token and block on the first
 * answer, so setup is done before any screen is built. openWithGroup then starts a screen with a
 * freshly fetched GroupDetail. visible and findEdit locate the shown fragment and a dialog's text
 * field.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.ui.activity.LauncherActivity;
import com.dorrafen.quan.ui.activity.MainActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupTagsActivity;
import com.dorrafen.quan.ui.activity.user.MyInfoActivity;
import com.dorrafen.quan.ui.fragment.GroupsFragment;
import com.dorrafen.quan.ui.fragment.MineFragment;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A group created through the app's API by the logged-in user. */
    static String createGroup(String name, String nameId) {
        // The empty Consumer leaves every default set below unchanged.
        return createGroup(name, nameId, info -> { });
    }

    /** The same, with settings of the group's own (join conditions, campaigns) set on it. */
    static String createGroup(String name, String nameId, java.util.function.Consumer<GroupCreateInfo> settings) {
        GroupCreateInfo info = new GroupCreateInfo();
        info.setUserid(UserHelper.getUserId());
        info.setToken(UserHelper.getToken());
        info.setGroupName(name);
        info.setGroupNameId(nameId);
        info.setGroupImg("group/logo.png");
        info.setIsPublic(1);
        // Settings are applied after the defaults, so a test can override any of them.
        settings.accept(info);
        // Only completion of editGroup's reply is awaited. The new group's id is looked up from
        // the creator's list afterwards.
        AppContext.getInstance().getAppComponent().getGroupApi().editGroup(info).toBlocking().first();
        List<GroupInfo> mine = AppContext.getInstance().getAppComponent().getGroupApi()
                .getMyCreatedGroups(UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData();
        // The last entry of the creator's list is taken as the new group. An empty list makes
        // get(-1) throw.
        return mine.get(mine.size() - 1).getId();
    }

    /** Joins a group through the app's API as the logged-in user. */
    static void joinGroup(String groupId) {
        com.dorrafen.quan.model.GroupMember member = new com.dorrafen.quan.model.GroupMember();
        member.setGroupId(groupId);
        member.setUserid(UserHelper.getUserId());
        member.setToken(UserHelper.getToken());
        member.setNickName("圈友");
        // Blocking on the answer means a screen opened next already sees the user as a member
        // named 圈友.
        AppContext.getInstance().getAppComponent().getGroupApi().joinGroup(member).toBlocking().first();
    }

    /** A screen opened with the group's detail under "groupDetail", as the app opens its group screens. */
    static <T extends android.app.Activity> T openWithGroup(Class<T> screen, String groupId) {
        // detail runs at call time, so the screen gets the group as the server holds it then,
        // including the logged-in user's join state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("groupDetail", detail(groupId));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The detail is asked for with the logged-in user's id, so getIsjoin and getGroup_member
     * describe that user's membership.
     */
    static GroupDetail detail(String groupId) {
        return AppContext.getInstance().getAppComponent().getGroupApi()
                .getGroupDetail(groupId, UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData();
    }

    /**
     * Returns the first fragment whose isVisible holds, or null when none does. Null fails every
     * instanceof check, so an await on it keeps polling until a tab is shown.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theBottomBarSwitchesBetweenGroupsAndMe() {
        Screens.loggedIn("阿青");
        MainActivity main = Screens.launch();
        assertTrue(visible(main) instanceof GroupsFragment);
        main.findViewById(R.id.linearLayoutBar2).performClick();
        Screens.await(() -> visible(main) instanceof MineFragment);
        // Selecting the second tab colours its text and its indicator with colorNavAccentSelected
        // and shows only that indicator.
        assertEquals(main.getResources().getColor(R.color.colorNavAccentSelected),
                ((TextView) main.findViewById(R.id.textViewBar2)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorNavAccentSelected),
                ((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.viewBar2).getBackground()).getColor());
        assertTrue(Screens.shown(main.findViewById(R.id.viewBar2)) && !Screens.shown(main.findViewById(R.id.viewBar1)));
        main.findViewById(R.id.linearLayoutBar1).performClick();
        Screens.await(() -> visible(main) instanceof GroupsFragment);
    }

    @Test
    public void theGroupsTabListsMyGroupsAndOpensOne() {
        Screens.loggedIn("阿青");
        createGroup("读书会", "60001");
        opensTheOnlyGroup(Screens.launch());
    }

    @Test
    public void afterTheScreenIsRecreatedTheGroupsTabStillOpensAGroup() {
        Screens.loggedIn("阿青");
        createGroup("读书会", "60003");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Main is built from the intent the launcher started, as a real launch would do.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup();
        // recreate puts main through a configuration change, so the groups grid must be found and
        // filled again on the new instance.
        main.recreate();
        opensTheOnlyGroup(main.get());
    }

    @Test
    public void aClosedMainScreenNoLongerActsOnACopiedInvite() throws Exception {
        Screens.loggedIn("群主");
        String groupId = createGroup("晨跑群", "60004");
        String invite = AppContext.getInstance().getAppComponent().getGroupApi().inviteMember(groupId,
                detail(groupId).getGroup_member().getId(), UserHelper.getUserId(), UserHelper.getToken())
                .toBlocking().first().getData().getInviteToken();
        Screens.loggedIn("新人");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Main is destroyed before the invite reaches the clipboard.
        Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup().destroy();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The text puts the invite token between # marks, as a copied invite does, so only main
        // having been closed keeps it from joining.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "圈友#" + invite + "#"));
        // The sleep gives any clipboard listener 1.5 seconds before membership is read.
        // Boolean.TRUE.equals counts a null join state as not joined.
        Thread.sleep(1500);
        assertFalse(Boolean.TRUE.equals(detail(groupId).getIsjoin()));
    }

    /** The groups tab lists the one group, and a tap opens it. */
    private static void opensTheOnlyGroup(MainActivity main) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        Screens.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Robolectric does not lay views out on its own. Measuring and laying the grid out at 720
        // by 1000 creates the view holders, and without them findViewHolderForAdapterPosition
        // returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1000);
        TextView name = (TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_name_tv);
        assertEquals("读书会", name.getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        // The groups tab passes a GroupInfo under "groupInfo", unlike the "groupDetail" the member
        // screens take.
        assertEquals("读书会", ((GroupInfo) next.getSerializableExtra("groupInfo")).getGroupName());
    }

    @Test
    public void theMeTabShowsMyInfoAndEditingTheNicknameSavesIt() {
        Screens.loggedIn("阿青");
        MainActivity main = Screens.launch();
        main.findViewById(R.id.linearLayoutBar2).performClick();
        Screens.await(() -> visible(main) instanceof MineFragment);
        Screens.awaitText((TextView) main.findViewById(R.id.mine_nickName_tv), "阿青");
        assertTrue(((TextView) main.findViewById(R.id.mine_code_tv)).getText().toString().startsWith("邀请码："));

        main.findViewById(R.id.action_myInfo_tv).performClick();
        MyInfoActivity info = Screens.start(Screens.nextStarted());
        Screens.awaitText((TextView) info.findViewById(R.id.info_userNickName_tv), "阿青");
        info.findViewById(R.id.info_userNickName_ll).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        edit.setText("青青");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the "me" tab refreshes on the update event
        Screens.awaitText((TextView) main.findViewById(R.id.mine_nickName_tv), "青青");
        assertEquals("青青", UserHelper.fetchUserInfo(UserHelper.getUserId()).toBlocking().first().getData().getName());
        // an age too long for a number is refused with a toast
        info.findViewById(R.id.info_userAge_ll).performClick();
        android.support.v7.app.AlertDialog age = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(age.getWindow().getDecorView()).setText("99999999999");
        age.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The eleven-digit age never reaches the server; the dialog's save ends in this toast.
        Screens.awaitToast("年龄格式不正确");
    }

    @Test
    public void myTagsAreEditedOnTheTagsScreenWithTheSuggestedTagsShown() {
        Screens.loggedIn("阿青");
        // The fourth argument stores 跑步 as the user's personal tags before any screen opens, so
        // the tags view starts with exactly that text.
        AppContext.getInstance().getAppComponent().userApi().updateUser(UserHelper.getUserId(), "阿青", null, "跑步",
                null, null, null, UserHelper.getToken()).toBlocking().first();
        MainActivity main = Screens.launch();
        main.findViewById(R.id.linearLayoutBar2).performClick();
        Screens.await(() -> visible(main) instanceof MineFragment);
        main.findViewById(R.id.action_myInfo_tv).performClick();
        MyInfoActivity info = Screens.start(Screens.nextStarted());
        com.dorrafen.quan.ui.widget.TagsTextView tagsView = (com.dorrafen.quan.ui.widget.TagsTextView) info.findViewById(R.id.tagsTextView);
        Screens.await(() -> "跑步".equals(tagsView.getText()));
        tagsView.performClick();
        Intent editTags = Screens.nextStarted();
        GroupTagsActivity tags = Screens.start(editTags);
        // Both grids share the priorityGridView id, so each is looked up under its own container:
        // suggestions under group_tags_fragment, and the user's tags under group_mytags_fl.
        android.widget.GridView suggested = (android.widget.GridView) tags.findViewById(R.id.group_tags_fragment).findViewById(R.id.priorityGridView);
        Screens.await(() -> suggested.getAdapter().getCount() == 8);

        tags.findViewById(R.id.action_createTag_btn).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("读书");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.widget.GridView mine = (android.widget.GridView) tags.findViewById(R.id.group_mytags_fl).findViewById(R.id.priorityGridView);
        // The count goes from the one saved tag, 跑步, to 2 once 读书 is added.
        Screens.await(() -> mine.getAdapter().getCount() == 2);
        org.robolectric.Shadows.shadowOf(tags).clickMenuItem(R.id.action_ok);
        // The tags screen's result is handed to the info screen by hand, because Robolectric
        // delivers none. The info screen then saves, and the wait re-reads the server until both
        // tags appear.
        org.robolectric.Shadows.shadowOf(info).receiveResult(editTags, org.robolectric.Shadows.shadowOf(tags).getResultCode(),
                org.robolectric.Shadows.shadowOf(tags).getResultIntent());
        Screens.await(() -> {
            String saved = UserHelper.fetchUserInfo(UserHelper.getUserId()).toBlocking().first().getData().getPersonal_tags();
            return saved != null && saved.contains("跑步") && saved.contains("读书");
        });
    }

    /**
     * Depth-first search in child order that returns the first EditText, or null when the tree has
     * none. The dialogs it is used on hold a single input.
     */
    static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anInviteCopiedFromTheMemberMenuJoinsAnotherUserToTheGroup() {
        Screens.loggedIn("群主");
        Screens.launch();
        String groupId = createGroup("夜跑群", "60002");
        // memberMenu opens the group's member menu. The invite entry shows a popup, and its
        // share-as-text row copies the invite.
        GroupScreenTest.memberMenu(groupId).findViewById(R.id.group_invite_tv).performClick();
        Screens.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_text_ll).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the assertion message, so a failure shows what was actually copied.
        assertTrue(text, text.startsWith("【群主】邀请您加入【夜跑群】") && text.contains("打开圈友APP即可"));

        Screens.loggedIn("新人");
        // Launching as 新人 with the invite still on the clipboard joins the group and opens it
        // directly.
        Screens.launch();
        Intent next = Screens.nextStarted();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        GroupDetail joined = (GroupDetail) next.getSerializableExtra("groupDetail");
        assertEquals("夜跑群", joined.getGroup().getGroupName());
        assertTrue(joined.getIsjoin());
        assertNotNull(joined.getGroup_member());
        // The joined detail belongs to the new user, not the owner who created the group.
        assertFalse(UserHelper.getUserId().equals(joined.getGroup().getGroupCreater()));
    }
}
