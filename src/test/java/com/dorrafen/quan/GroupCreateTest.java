/*
 * Covers creating a group and editing its settings through the group screens. Results are checked
 * through the group API and the backend's stored files. pickLogo answers the picker and then the
 * crop screen by hand. The other tests use MainScreenTest to create, join and open groups,
 * switching users with Screens.loggedIn to act as admin or as plain member.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Switch;

import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.ui.activity.MainActivity;
import com.dorrafen.quan.ui.activity.group.CreateGroupActivity;
import com.dorrafen.quan.ui.activity.group.GroupIntroActivity;
import com.dorrafen.quan.ui.activity.group.GroupSettingActivity;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

    /** Picks and crops a logo as the picker and the crop screen would answer. */
    static void pickLogo(Activity activity, int clickId) throws Exception {
        // Storage, camera and read permissions are granted first, so no permission request stands
        // between the click and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(clickId).performClick();
        Intent pick = Screens.nextStarted();
        // A 2,048-byte file in the cache directory serves as the picked photo.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }
        Screens.pickerAnswers(activity, pick, photo.getAbsolutePath());
        // Answering the picker makes the screen start a crop. Its EXTRA_OUTPUT names the file the
        // cropped image must be written to.
        Intent crop = Screens.nextStarted();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output's directory may not exist yet, so it is created before 1,024 bytes are
        // written there.
        new File(output.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[1024]);
        }
        // RESULT_OK carrying the same output Uri completes the crop for the screen.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    @Test
    public void createAGroupWithItsLogoAndFindItUnderGroupsICreated() throws Exception {
        Screens.loggedIn("阿强");
        MainActivity main = Screens.launch();
        main.findViewById(R.id.groups_ownGroup_tv).performClick();
        android.view.View empty = main.findViewById(R.id.groups_content_fl);
        // Waits for the empty-list text and exactly one shown empty layout under the groups'
        // content area, so the list is known to be empty before creating.
        Screens.await(() -> "^_^ 暂无记录...".equals(text(empty, R.id.list_empty_tv)) && visibleCount(empty, R.id.list_empty_rl) == 1);
        main.findViewById(R.id.groups_add_fl).performClick();
        CreateGroupActivity create = Screens.start(Screens.nextStarted());

        pickLogo(create, R.id.group_avatar_iv);
        // The logo upload reports success with a toast before the form is filled.
        Screens.awaitToast("上传成功");
        ((EditText) create.findViewById(R.id.group_name_et)).setText("晨跑团");
        ((EditText) create.findViewById(R.id.group_groupNameId_et)).setText("70001");
        ((Switch) create.findViewById(R.id.group_isCampaign_s)).setChecked(true);
        shadowOf(create).clickMenuItem(R.id.action_ok);
        Screens.awaitToast("创建成功");
        // the groups I created refresh on the creation event
        Screens.await(() -> visibleCount(empty, R.id.list_empty_rl) == 0);

        // Read back through the API: exactly one created group, named as typed, with campaigns on.
        List<GroupInfo> mine = AppContext.getInstance().getAppComponent().getGroupApi()
                .getMyCreatedGroups(UserHelper.getUserId(), UserHelper.getToken()).toBlocking().first().getData();
        assertEquals(1, mine.size());
        assertEquals("晨跑团", mine.get(0).getGroupName());
        assertTrue(mine.get(0).getCampaign());
        // the public switch was left off
        assertFalse(mine.get(0).getPublic());
        // The logo URL's last path segment is the backend's file key.
        String logo = mine.get(0).getGroupImg();
        assertTrue(Screens.backend().files.containsKey(logo.substring(logo.lastIndexOf('/') + 1)));
    }

    /** How many views with the id are shown under the parent. */
    private static int visibleCount(android.view.View parent, int id) {
        // Counts the parent and every descendant that has the id, each only if isShown().
        // isShown() needs the view and all its ancestors visible, so an empty layout inside a
        // hidden container counts 0.
        int count = 0;
        if (parent.getId() == id && parent.isShown()) {
            count++;
        }
        if (parent instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) parent).getChildCount(); i++) {
                count += visibleCount(((android.view.ViewGroup) parent).getChildAt(i), id);
            }
        }
        return count;
    }

    private static String text(android.view.View parent, int id) {
        android.view.View view = parent.findViewById(id);
        // Null when no view under parent has the id. A view with the id that isn't a TextView
        // throws ClassCastException.
        return view == null ? null : ((android.widget.TextView) view).getText().toString();
    }

    private static GroupSettingActivity settings(String groupId) {
        return MainScreenTest.openWithGroup(GroupSettingActivity.class, groupId);
    }

    @Test
    public void theAdminEditsTheGroupsSettings() {
        Screens.loggedIn("阿强");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("晨跑团", "70002");
        GroupSettingActivity settings = settings(groupId);
        // The intro editor is a real activity. Its result is read from its shadow and handed back
        // to the settings screen.
        settings.findViewById(R.id.group_intro_ll).performClick();
        Intent editIntro = Screens.nextStarted();
        GroupIntroActivity intro = Screens.start(editIntro);
        ((EditText) intro.findViewById(R.id.group_text_et)).setText("每天早上六点");
        shadowOf(intro).clickMenuItem(R.id.action_ok);
        shadowOf(settings).receiveResult(editIntro, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        Screens.awaitText((android.widget.TextView) settings.findViewById(R.id.group_intro_tv), "每天早上六点");
        settings.findViewById(R.id.group_tags_ll).performClick();
        // The tags picker is answered with a made-up result. The tags arrive comma-separated as
        // "跑步,早起" and are shown as "跑步  早起", with two spaces for the comma, while the server keeps
        // the comma form.
        shadowOf(settings).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("tag", "跑步,早起"));
        Screens.awaitText((android.widget.TextView) settings.findViewById(R.id.group_tags_tv), "跑步  早起");
        settings.findViewById(R.id.group_position_ll).performClick();
        shadowOf(settings).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("address", "西湖边"));
        Screens.awaitText((android.widget.TextView) settings.findViewById(R.id.group_position_tv), "西湖边");
        ((Switch) settings.findViewById(R.id.group_isPublic_s)).setChecked(false);
        // Turning the public switch off opens a dialog. The wait holds until it is no longer
        // showing.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a price saved afterwards keeps the earlier edits
        assertTrue(Screens.shown(settings.findViewById(R.id.group_setting_joinVips_ll)));
        // The price screen is answered with a GroupInfo that carries only a monthly price of 300.
        settings.findViewById(R.id.group_setting_joinVips_ll).performClick();
        GroupInfo prices = new GroupInfo();
        prices.setMouthPrice(300);
        shadowOf(settings).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("groupInfo", prices));
        // Integer.valueOf(300).equals leaves the check false, instead of throwing, while the price
        // is still null.
        Screens.await(() -> Integer.valueOf(300).equals(MainScreenTest.detail(groupId).getGroup().getMouthPrice()));
        // Every earlier edit must survive the price save, checked against the server's record.
        GroupInfo group = MainScreenTest.detail(groupId).getGroup();
        assertEquals(false, group.getPublic());
        assertEquals("每天早上六点", group.getGroupDesc());
        assertEquals("跑步,早起", group.getGroupTags());
        assertEquals("西湖边", group.getGroupAddress());
    }

    @Test
    public void aMemberWhoIsNotAdminSeesTheSettingsReadOnly() {
        Screens.loggedIn("阿强");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("晨跑团", "70003");
        // Switches to a second user, who joins as a plain member.
        Screens.loggedIn("小白");
        MainScreenTest.joinGroup(groupId);
        GroupSettingActivity settings = settings(groupId);
        assertFalse(settings.findViewById(R.id.group_isPublic_s).isEnabled());
        settings.findViewById(R.id.group_intro_ll).performClick();
        // For a member, tapping the intro row starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGroupWithoutALogoIsRefused() {
        Screens.loggedIn("阿强");
        // No logo is picked and the app isn't launched. The refusal toast is read at once, without
        // waiting.
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.group_name_et)).setText("晨跑团");
        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertEquals("请先上传圈子 logo", ShadowToast.getTextOfLatestToast());
    }
}
