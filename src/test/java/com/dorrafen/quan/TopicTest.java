/*
 * Robolectric tests of posting, buying, liking, commenting on, deleting and searching topics, and
 * of the image preview, all against the shared test backend. Most tests log a user in, launch the
 * app, create a group, and drive the screens with clicks and menu items. They then check the
 * outcome both on screen and through the topic API directly. Activities the app starts are caught
 * with Screens.nextStarted and built with Screens.start, and their results are carried back to the
 * opener by hand with receiveResult. Each test uses its own group id string.
 */
package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.ui.activity.VideoActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupTipActivity;
import com.dorrafen.quan.ui.activity.topic.TopicDetailActivity;
import com.dorrafen.quan.ui.activity.topic.TopicHideDetailActivity;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivity;
import com.dorrafen.quan.ui.activity.topic.TopicSearchActivity;
import com.dorrafen.quan.ui.activity.topic.TopicVideoPostActivity;
import com.dorrafen.quan.ui.widget.SearchInput;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Reads topics straight from the API as the logged-in user, so assertions check what the
     * backend stored rather than what a screen shows.
     */
    private static List<TopicDetail> topics(String groupId) {
        return AppContext.getInstance().getAppComponent().getTopicApi()
                .listTopics(groupId, UserHelper.getUserId(), null, null, UserHelper.getToken(), 1, 10).toBlocking().first().getData();
    }

    private static TopicPostActivity post(String groupId) {
        return MainScreenTest.openWithGroup(TopicPostActivity.class, groupId);
    }

    /** The page's view for a tab of the post screen. */
    private static View page(TopicPostActivity post, int tab) {
        // Tab 0 holds the open text and pictures, tab 1 the hidden text and its price, and tab 2
        // the hidden pictures, as the publish test's checks show.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) post.findViewById(R.id.topic_pager_vp);
        // Null until the fragment has created its view, which is why the publish test waits for
        // page 2.
        return ((android.support.v4.app.Fragment) ((com.dorrafen.quan.adapter.TopicPagerAdapter) pager.getAdapter()).getItem(tab)).getView();
    }

    /** Picks the given photos through the add cell of a page's grid; answers the grid. */
    private static android.support.v7.widget.RecyclerView pick(TopicPostActivity post, View page, String... photos) {
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) page.findViewById(R.id.recyclerView);
        // Laid out at 720x720 so the RecyclerView binds holders; the add cell is always the last
        // item.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 720);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.topic_image_add_iv).performClick();
        Intent picker = Screens.nextStarted();
        // The picker's limit is whatever remains of nine. With only the add cell (1 item) it is 9
        // - 1 + 1 = 9; with two pictures plus the add cell (3 items) it would be 7.
        assertEquals(9 - grid.getAdapter().getItemCount() + 1, picker.getIntExtra("MAX_COUNT", 0));
        // The answer goes to the post activity that holds the pages.
        Screens.pickerAnswers(post, picker, photos);
        return grid;
    }

    @Test
    public void postATopicWithPicturesAndHiddenPaidContent() throws Exception {
        Screens.loggedIn("作者");
        Screens.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String groupId = MainScreenTest.createGroup("写作营", "91001");
        // Opened before posting; its feed is checked for the new topic's row afterwards.
        GroupDetailActivity group = GroupScreenTest.open(groupId);
        TopicPostActivity post = post(groupId);
        // All three pages' views are used below, so wait for the last one.
        Screens.await(() -> page(post, 2) != null);
        ((EditText) page(post, 0).findViewById(R.id.topic_content_et)).setText("第一章开头");
        // Two pictures plus the add cell make 3 items.
        assertEquals(3, pick(post, page(post, 0), file("a.jpg", 1024).getAbsolutePath(), file("b.jpg", 2048).getAbsolutePath())
                .getAdapter().getItemCount());
        ((EditText) page(post, 1).findViewById(R.id.topic_content_et)).setText("付费的后续");
        ((EditText) page(post, 1).findViewById(R.id.topic_price_et)).setText("1.5");
        pick(post, page(post, 2), file("c.jpg", 512).getAbsolutePath());
        shadowOf(post).clickMenuItem(R.id.action_publish);
        // The post screen finishing marks the end of publishing; only then are the API and the
        // stored files checked.
        Screens.await(post::isFinishing);
        TopicDetail topic = topics(groupId).get(0);
        assertEquals("第一章开头", topic.getTopic().getContent());
        assertEquals("付费的后续", topic.getTopic().getH_content());
        // The price typed as 1.5 is stored as 150, in hundredths.
        assertEquals("150", topic.getTopic().getPrice());
        // The open pictures come back as one comma-separated string of keys, two here. The hidden
        // page's single picture is in h_imgs.
        String[] imgs = topic.getTopic().getImgs().split(",");
        assertEquals(2, imgs.length);
        assertEquals(true, stored(imgs[0]) && stored(imgs[1]) && stored(topic.getTopic().getH_imgs()));
        // the open feed shows the new topic, and no failure follows the success
        android.widget.GridView pictures = (android.widget.GridView) GroupScreenTest.topicRow(group, "第一章开头").findViewById(R.id.priorityGridView);
        assertEquals("发布成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // a tap on a picture shows it in the app
        pictures.performItemClick(null, 1, 1);
        Intent preview = Screens.nextStarted();
        assertEquals(com.dorrafen.base.app.ui.activities.ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(imgs[1], preview.getStringExtra("imageUrl"));
    }

    @Test
    public void emptyContentIsRefused() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91002");
        TopicPostActivity post = post(groupId);
        // Publishes with no text on any page.
        shadowOf(post).clickMenuItem(R.id.action_publish);
        Screens.awaitToast("内容不能为空");
        // The backend holds no topic for the group.
        assertEquals(0, topics(groupId).size());
    }

    private static File file(String name, int size) throws Exception {
        // Written to the app's cache directory as size zero bytes; a file of the same name from an
        // earlier test is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static boolean stored(String key) {
        // Only the part after the last '/' is the backend's file key. A key with no '/' is used
        // whole, since lastIndexOf then gives -1.
        return Screens.backend().files.containsKey(key.substring(key.lastIndexOf('/') + 1));
    }

    @Test
    public void aCameraRefusedForGoodOnTheVideoPageOffersTheSettings() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91009");
        TopicVideoPostActivity post = MainScreenTest.openWithGroup(TopicVideoPostActivity.class, groupId);
        // The thumbnail view exists only once the page's view is built.
        Screens.await(() -> post.findViewById(R.id.topic_videoThumb_iv) != null);
        post.findViewById(R.id.topic_videoThumb_iv).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The test doesn't single out the page that asked, so every fragment receives the denial.
        // 52 is the request code the page is expected to have used, and both permissions are
        // reported denied.
        for (android.support.v4.app.Fragment page : post.getSupportFragmentManager().getFragments()) {
            page.onRequestPermissionsResult(52, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        }
        TextView settings = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // After the denial, a dialog offering the settings names both permissions.
        assertEquals("请求读取外部存储卡和使用相机的权限", settings.getText().toString());
    }

    @Test
    public void postAVideoTopicPickedFromTheGalleryAndPlayIt() throws Exception {
        Screens.loggedIn("作者");
        Screens.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String groupId = MainScreenTest.createGroup("写作营", "91004");
        TopicVideoPostActivity post = MainScreenTest.openWithGroup(TopicVideoPostActivity.class, groupId);
        Screens.await(() -> post.findViewById(R.id.topic_videoThumb_iv) != null);
        post.findViewById(R.id.topic_videoThumb_iv).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the chooser picks from the gallery.
        Intent gallery = Screens.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File video = file("clip.mp4", 4096);
        // The gallery answers with the chosen file as a file: Uri.
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // With a video chosen, a tap on the thumbnail plays it instead of offering the chooser
        // again.
        post.findViewById(R.id.topic_videoThumb_iv).performClick();
        Intent play = Screens.nextStarted();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file:///" + video.getAbsolutePath(), play.getStringExtra("url"));

        ((EditText) post.findViewById(R.id.topic_content_et)).setText("一段视频");
        shadowOf(post).clickMenuItem(R.id.action_publish);
        Screens.await(post::isFinishing);
        TopicDetail topic = topics(groupId).get(0);
        assertEquals("一段视频", topic.getTopic().getContent());
        // The topic's video key must name a file the backend stored.
        assertEquals(true, stored(topic.getTopic().getVideo()));
    }

    private static long balance() {
        // Balance in hundredths, read through the API rather than a screen.
        return UserHelper.fetchUserInfo(UserHelper.getUserId()).toBlocking().first().getData().getMoney();
    }

    @Test
    public void hiddenContentIsBoughtFromTheBalanceThenShown() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91005");
        // Posted as the author, with the hidden part priced at 150, which the tip screen shows as
        // 1.50.
        GroupScreenTest.postTopic(groupId, "公开的开头", "付费的结局", "150");
        Screens.loggedIn("读者");
        MainScreenTest.joinGroup(groupId);
        GroupDetailActivity group = GroupScreenTest.open(groupId);
        GroupScreenTest.topicRow(group, "公开的开头").findViewById(R.id.topic_hideText_ll).performClick();
        // The intent is kept so the tip screen's result can later be sent back to the group
        // screen.
        Intent tipIntent = Screens.nextStarted();
        GroupTipActivity tip = Screens.start(tipIntent);
        assertEquals("1.50", ((TextView) tip.findViewById(R.id.moneyTv)).getText().toString());
        tip.findViewById(R.id.action_tip_btn).performClick();
        // The reader has no balance yet, so the first payment is refused and the tip screen stays
        // open.
        Screens.awaitToast("余额不足");
        assertEquals(false, tip.isFinishing());

        // 500 in hundredths; after paying 150, the balance is 350.
        Screens.topUp(500);
        tip.findViewById(R.id.action_tip_btn).performClick();
        Screens.await(tip::isFinishing);
        assertEquals(350L, balance());
        // Results are not routed between activities here, so the tip screen's result is handed to
        // the group screen by hand.
        shadowOf(group).receiveResult(tipIntent, shadowOf(tip).getResultCode(), shadowOf(tip).getResultIntent());
        View row = GroupScreenTest.topicRow(group, "公开的开头");
        // Once paid, the row shows 已支付, and a tap opens the hidden content itself instead of the
        // tip screen.
        assertEquals("已支付", ((TextView) row.findViewById(R.id.topic_hideTextPrice_tv)).getText().toString());
        row.findViewById(R.id.topic_hideText_ll).performClick();
        TopicHideDetailActivity hidden = Screens.start(Screens.nextStarted());
        assertEquals("付费的结局", ((TextView) hidden.findViewById(R.id.topic_content_tv)).getText().toString());
    }

    @Test
    public void hiddenContentWithoutAPriceIsTippedARandomAmount() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91006");
        // With no price on the hidden part, the tip screen proposes an amount of its own.
        GroupScreenTest.postTopic(groupId, "随意打赏", "谢谢支持", null);
        Screens.loggedIn("读者");
        MainScreenTest.joinGroup(groupId);
        Screens.topUp(500);
        GroupDetailActivity group = GroupScreenTest.open(groupId);
        GroupScreenTest.topicRow(group, "随意打赏").findViewById(R.id.topic_hideText_ll).performClick();
        GroupTipActivity tip = Screens.start(Screens.nextStarted());
        // The shown amount in hundredths: "1.23" becomes 123 by moving the decimal point two
        // places.
        long amount = new java.math.BigDecimal(((TextView) tip.findViewById(R.id.moneyTv)).getText().toString()).movePointRight(2).longValue();
        // Between 1 and 299 hundredths, below the 500 topped up.
        assertEquals(true, amount > 0 && amount < 300);
        tip.findViewById(R.id.action_tip_btn).performClick();
        Screens.await(tip::isFinishing);
        // Exactly the shown amount is taken from the balance.
        assertEquals(500L - amount, balance());
    }

    @Test
    public void theDetailTakesALikeAndACommentHandsTheTopicBackAndDeletesIt() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91007");
        GroupScreenTest.postTopic(groupId, "详情页的话题");
        GroupDetailActivity group = GroupScreenTest.open(groupId);
        View row = GroupScreenTest.topicRow(group, "详情页的话题");
        ListView list = (ListView) group.findViewById(R.id.list_listView);
        // The row's adapter position, so the item click opens this topic.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Intent detailIntent = Screens.nextStarted();
        TopicDetailActivity detail = Screens.start(detailIntent);
        // Tapping the like count likes the topic, and the count turns to 1.
        detail.findViewById(R.id.topic_zanCount_tv).performClick();
        Screens.awaitText((TextView) detail.findViewById(R.id.topic_zanCount_tv), "1");
        // Opens the comment input before its text is set.
        detail.findViewById(R.id.topic_commentCount_tv).performClick();
        ((EditText) detail.findViewById(R.id.comment_et)).setText("写得好");
        detail.findViewById(R.id.action_send_btn).performClick();
        Screens.awaitText((TextView) detail.findViewById(R.id.topic_commentCount_tv), "1");
        // The detail screen's result goes back to the group screen, whose row then shows the new
        // comment count.
        shadowOf(group).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Screens.awaitText((TextView) GroupScreenTest.topicRow(group, "详情页的话题").findViewById(R.id.topic_commentCount_tv), "1");

        detail.findViewById(R.id.topic_del_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(detail::isFinishing);
        // The backend no longer lists the topic.
        assertEquals(0, topics(groupId).size());
        // the feed drops the topic on the deletion event
        Screens.await(() -> ((ListView) group.findViewById(R.id.list_listView)).getAdapter().getCount() == 2);
    }

    @Test
    public void searchFindsTheTopicsMatchingAKey() {
        Screens.loggedIn("作者");
        Screens.launch();
        String groupId = MainScreenTest.createGroup("写作营", "91008");
        GroupScreenTest.postTopic(groupId, "周末去郊外");
        GroupScreenTest.postTopic(groupId, "今晚读书会");
        TopicSearchActivity search = MainScreenTest.openWithGroup(TopicSearchActivity.class, groupId);
        // the screen first lists every topic
        Screens.list(search, 2);
        ((SearchInput) search.findViewById(R.id.searchInput)).getOnSearchListener().onSearch("读书");
        // After the search, which is called on the listener directly instead of typed, exactly one
        // row remains.
        ListView list = Screens.list(search, 1);
        // getChildAt works because Screens.list laid the list out.
        assertEquals("今晚读书会", ((TextView) list.getChildAt(0).findViewById(R.id.topic_content_tv)).getText().toString());
    }

    @Test
    public void theImagePreviewSaysSoWhenThePictureCannotBeFetched() {
        // Only the launcher is set up, with no login; the preview is then opened straight from an
        // intent.
        Robolectric.buildActivity(com.dorrafen.quan.ui.activity.LauncherActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.dorrafen.base.app.ui.activities.ImagePreviewActivity.class)
                .putExtra("imageUrl", Screens.backend().baseUrl() + "files/missing.png");
        Activity preview = Robolectric.buildActivity(com.dorrafen.base.app.ui.activities.ImagePreviewActivity.class, intent).setup().get();
        // The URL names a file the backend never stored, so loading fails with this toast.
        Screens.awaitToast("加载失败，请稍后重试");
        // The progress bar is hidden on failure as well.
        assertEquals(View.GONE, preview.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theImagePreviewShowsAFileAndClosesOnATap() throws Exception {
        // A real 40x30 PNG, so the preview gets an image it can decode.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.dorrafen.base.app.ui.activities.ImagePreviewActivity.class)
                .putExtra("image", png.getAbsolutePath());
        Activity preview = Robolectric.buildActivity(com.dorrafen.base.app.ui.activities.ImagePreviewActivity.class, intent).setup().get();
        View image = preview.findViewById(R.id.subsamplingScaleImageView);
        // An exact 720x1280 measure and layout give the view a size to load into.
        image.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 720, 1280);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        // Drawing on every poll gives the view draw passes, as a screen would; the wait ends once
        // the progress bar is hidden.
        Screens.await(() -> {
            image.draw(canvas);
            return preview.findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
        image.performClick();
        // A single tap closes the preview.
        assertEquals(true, preview.isFinishing());
    }
}
