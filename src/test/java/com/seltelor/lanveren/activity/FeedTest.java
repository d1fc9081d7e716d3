/*
 * Robolectric tests that drive the app's dynamics screens against an in-process backend whose
 * `backend.state` the tests seed and then inspect. Each test adds users, posts, files and comments
 * straight into that state, opens a screen through the launcher or with a built intent, waits for
 * the lists to fill, and then clicks views and checks both the rows and the changed state. The
 * private helpers build the post and file JSON, move between screens, and make sure a list row is
 * bound before it is read. Gold, likes, gifts, buyers and comments are read back from the same
 * state objects that the screens changed.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.State;

/**
 * The base class supplies the shared `app`, `backend` and helpers such as `login`, `await`,
 * `frame`, `awaitNext`, `start` and `click`.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTestBase {

    /**
     * The logged-in user: every like, gift, purchase, comment and own post in these tests is made
     * as this user.
     */
    private State.User me;
    /**
     * Author of most posts; its `t_sex` of 0 is the case whose rows the tests expect to show the
     * woman's gender icon.
     */
    private State.User actor;
    /**
     * Second author with `t_sex` 1, which the tests expect to show the man's icon; also used as
     * liker, commenter and followed user.
     */
    private State.User fan;
    /**
     * Cached so that a test opening the feed twice goes through the same main screen; JUnit makes
     * a new instance for each test, so this starts as null every time.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        me = backend.state.createUser("13800138000");
        me.nickName = "阿杰";
        actor = backend.state.createUser("");
        actor.t_role = 1;
        actor.t_sex = 0;
        actor.nickName = "小雨";
        fan = backend.state.createUser("");
        fan.nickName = "阿明";
        fan.t_sex = 1;
        // The saved login user is given the same nickname as the backend user, so both sources
        // agree on the name the liker and giver lines are checked for.
        LanveRenUserInfo info = login(me, me.t_sex);
        info.nickName = me.nickName;
        SharedPrefsHelper.saveLoginUser(app, info);
    }

    @Test
    public void feedShowsPostsWithLikersCommentsAndLockedPaidFiles() throws Exception {
        // Posts are added oldest first, and the feed shows them newest first: row 0 is "三张", row 1
        // the video, row 2 "两张" and row 3 this one.
        State.Post text = post(actor, "今天天气好", file(0, "/img/a.png", 0));
        text.likes.add(fan.t_id);
        comment(text, fan, "好看");
        post(actor, "两张", file(0, "/img/b.png", 0), file(0, "/img/c.png", 20));
        post(fan, "", video("00:15"));
        post(actor, "三张", file(0, "/img/d.png", 0), file(0, "/img/e.png", 0), file(0, "/img/f.png", 30));
        SZInfoActiveActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 4);

        RecyclerView three = row(list, 0).findViewById(R.id.three_rv);
        // Lets the nested three-picture list lay out its children before `getChildAt` reads them;
        // the first picture costs 0 gold and stays unlocked, the third costs 30 and shows the
        // lock.
        frame();
        assertEquals(View.GONE, three.getChildAt(0).findViewById(R.id.lock_iv).getVisibility());
        assertEquals(View.VISIBLE, three.getChildAt(2).findViewById(R.id.lock_iv).getVisibility());
        View video = row(list, 1);
        assertEquals("阿明", text(video, R.id.nick_tv));
        assertEquals("00:15", text(video, R.id.video_time_tv));
        // The man's post shows the man's sign, the woman's the woman's.
        assertEquals(R.mipmap.gender_man, shadowOf(((ImageView) video.findViewById(R.id.gender_iv)).getDrawable()).getCreatedFromResId());
        View two = row(list, 2);
        assertEquals(View.GONE, two.findViewById(R.id.two_lock_one_iv).getVisibility());
        assertEquals(View.VISIBLE, two.findViewById(R.id.two_lock_two_iv).getVisibility());
        View first = row(list, 3);
        assertEquals("今天天气好", text(first, R.id.expand_tv));
        assertEquals(R.mipmap.gender_woman, shadowOf(((ImageView) first.findViewById(R.id.gender_iv)).getDrawable()).getCreatedFromResId());
        // The single picture costs 0 gold, so no lock frame is shown.
        assertEquals(View.GONE, first.findViewById(R.id.one_lock_fl).getVisibility());
        assertEquals("1", text(first, R.id.heart_tv));
        assertTrue(text(first, R.id.dz).contains("阿明"));
        RecyclerView comments = first.findViewById(R.id.content_rv);
        assertEquals("好看", text(comments.getChildAt(0), R.id.content_tv));

        // The following tab shows only the posts of followed users.
        backend.state.followsOf(me.t_id).add(fan.t_id);
        feed.findViewById(R.id.focus_ll).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("阿明", text(row(list, 0), R.id.nick_tv));
    }

    @Test
    public void likeRaisesTheCountAndPutsTheUserFirstAmongTheLikers() throws Exception {
        State.Post post = post(actor, "你好", file(0, "/img/a.png", 0));
        RecyclerView list = openFeed().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        // With no likes yet, the liker row is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_dz).getVisibility());
        row(list, 0).findViewById(R.id.heart_ll).performClick();
        await(() -> text(row(list, 0), R.id.heart_tv).equals("1"));
        assertTrue(row(list, 0).findViewById(R.id.dz).isShown());
        assertTrue(text(row(list, 0), R.id.dz).startsWith("阿杰"));
        assertEquals(1, post.likes.size());
        assertTrue(row(list, 0).findViewById(R.id.heart_iv).isSelected());
        // A rebound row still shows the like.
        list.getAdapter().notifyItemChanged(0);
        frame();
        assertEquals("1", text(row(list, 0), R.id.heart_tv));
        assertTrue(row(list, 0).findViewById(R.id.heart_iv).isSelected());
    }

    @Test
    public void paidPictureUnlocksWithGoldOrLeadsToTopUpAndVipSeesItFree() throws Exception {
        State.Post post = post(actor, "", file(0, "/img/a.png", 0), file(0, "/img/b.png", 20));
        // `addPost` gives each file a `t_id`; that id is the key for the purchase record checked
        // below.
        int fileId = post.files.get(1).getIntValue("t_id");
        RecyclerView list = openFeed().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);

        // No gold: the pay dialog leads to the top-up screen and the file stays locked.
        Dialog pay = payDialog(row(list, 0));
        // The dialog text carries the file's price of 20 gold.
        assertTrue(text(pay.findViewById(R.id.des_tv)).contains("20"));
        pay.findViewById(R.id.confirm_tv).performClick();
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.two_lock_two_iv).getVisibility());

        // With 50 gold the purchase succeeds: 50 − 20 leaves 30, the photo screen opens on the
        // bought file, and this user is added to that file's buyers.
        me.gold = 50;
        payDialog(row(list, 0)).findViewById(R.id.confirm_tv).performClick();
        Intent photo = awaitNext();
        assertEquals(SZPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("image_url").endsWith("/img/b.png"));
        frame();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.two_lock_two_iv).getVisibility());
        assertEquals(30, me.gold);
        assertTrue(backend.state.paidFiles.get(fileId).buyers.contains(me.t_id));

        // A VIP opens a locked file without the pay dialog.
        State.Post other = post(actor, "", file(0, "/img/c.png", 0), file(0, "/img/d.png", 20));
        LanveRenUserInfo info = SharedPrefsHelper.getLoginUser(app);
        // Setting `t_is_vip` to 0 in the stored user and in the app manager is what makes the next
        // feed open locked files straight away, as the asserts below show.
        info.t_is_vip = 0;
        com.seltelor.lanveren.base.SZAppManager.getInstance().setUserInfo(info);
        // A fresh feed is opened on the same main screen; the new post is newest, so it is row 0
        // of the two.
        RecyclerView again = openFeed().findViewById(R.id.content_rv);
        await(() -> again.getAdapter().getItemCount() == 2);
        row(again, 0).findViewById(R.id.two_image_two_fl).performClick();
        // The VIP path opens a different photo screen from the paid one and leaves the buyers of
        // the file unchanged.
        assertEquals(SZPhotoViewActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertFalse(backend.state.paidFiles.get(other.files.get(1).getIntValue("t_id")).buyers.contains(me.t_id));
    }

    @Test
    public void popularityGiftCostsOneGoldAfterConfirming() throws Exception {
        State.Post post = post(actor, "人气", file(0, "/img/a.png", 0));
        RecyclerView list = openFeed().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.gift_ll).performClick();
        // The first confirm dialog is kept so that it can be checked later as no longer showing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_tv).performClick();
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        // Without gold the gift count stays at 0 and the top-up screen opens instead.
        assertEquals("0", text(row(list, 0), R.id.gift_tv));

        // One gift takes one gold: 5 becomes 4, and this user is added to the post's `gifts`.
        me.gold = 5;
        row(list, 0).findViewById(R.id.gift_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        await(() -> text(row(list, 0), R.id.gift_tv).equals("1"));
        assertFalse(confirm.isShowing());
        assertTrue(text(row(list, 0), R.id.lw).contains("阿杰"));
        assertEquals(4, me.gold);
        assertTrue(post.gifts.contains(me.t_id));

        // A second gift keeps the giver first among the givers, also when the row is rebound.
        row(list, 0).findViewById(R.id.gift_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        await(() -> text(row(list, 0), R.id.gift_tv).equals("2"));
        list.getAdapter().notifyItemChanged(0);
        frame();
        assertEquals("2", text(row(list, 0), R.id.gift_tv));
        assertTrue(text(row(list, 0), R.id.lw).startsWith("阿杰"));
    }

    @Test
    public void commentFromTheFeedIsSentListedAndDeleted() throws Exception {
        State.Post post = post(actor, "说说", file(0, "/img/a.png", 0));
        comment(post, fan, "第一");
        RecyclerView list = openFeed().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.comment_ll).performClick();
        // The comment button opens the comment screen with the post's id as `active_id`; that
        // intent is then built into a real activity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(post.id, open.getIntExtra("active_id", 0));
        SZActiveCommentActivity screen = start(Robolectric.buildActivity(SZActiveCommentActivity.class, open));
        RecyclerView comments = screen.findViewById(R.id.content_rv);
        // Both counts are awaited: the adapter must hold the comment and the list must have laid
        // out a child before `getChildAt(0)` is read.
        await(() -> comments.getAdapter().getItemCount() == 1 && comments.getChildCount() == 1);
        assertEquals("1" + app.getString(R.string.comment_number_unit), text(screen.findViewById(R.id.number_tv)));
        // The delete button is hidden on a comment by another user; on this user's own comment it
        // is clicked further down.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.delete_tv).getVisibility());

        // An empty comment is not sent.
        screen.findViewById(R.id.send_iv).performClick();
        frame();
        assertEquals(1, post.comments.size());

        ((EditText) screen.findViewById(R.id.comment_et)).setText("真不错");
        screen.findViewById(R.id.send_iv).performClick();
        await(() -> comments.getAdapter().getItemCount() == 2);
        // The new comment is listed first, and the count text goes from 1 to 2.
        assertEquals("真不错", text(comments.getChildAt(0), R.id.content_tv));
        assertEquals("2" + app.getString(R.string.comment_number_unit), text(screen.findViewById(R.id.number_tv)));
        // The sent text is also recorded in the backend's `commentMessages`.
        assertEquals("真不错", backend.state.commentMessages.get(0).getString("t_comment"));

        comments.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        await(() -> comments.getAdapter().getItemCount() == 1 && comments.getChildCount() == 1);
        assertEquals(1, post.comments.size());
    }

    @Test
    public void photosFromTheCameraAndTheGalleryArePricedPublishedAndShownInTheFeed() throws Exception {
        // The pause home's dynamics page: its post button, then shoot.
        SZPauseActivity home = openPostDialog();
        // Storage, audio and camera permissions are granted first, so the shoot button starts the
        // camera instead of asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        ShadowDialog.getLatestDialog().findViewById(R.id.shoot_tv).performClick();
        Intent toCamera = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<SZCameraActivity> camera = Robolectric.buildActivity(SZCameraActivity.class, toCamera);
        start(camera).findViewById(R.id.shoot_tv).performClick();
        frame();
        // The camera finishes with result code 101 and an `imagePath` extra that points to a file
        // it wrote.
        assertEquals(101, shadowOf(camera.get()).getResultCode());
        String imagePath = shadowOf(camera.get()).getResultIntent().getStringExtra("imagePath");
        assertTrue(new java.io.File(imagePath).exists());
        // Robolectric does not pass results between activities, so the camera's result is handed
        // to the home screen by hand; that result then starts the post screen.
        shadowOf(home).receiveResult(toCamera, 101, shadowOf(camera.get()).getResultIntent());
        Intent open = shadowOf(app).getNextStartedActivity();
        // The camera path sends `pass_type` 17, while the album video test below sends 18.
        assertEquals(17, open.getIntExtra("pass_type", 0));
        SZPostActiveActivity post = start(Robolectric.buildActivity(SZPostActiveActivity.class, open));
        RecyclerView picked = post.findViewById(R.id.content_rv);
        // Two items: the shot picture and a second item, clicked further down, that opens the
        // gallery picker.
        assertEquals(2, picked.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.free_one), text(row(picked, 0), R.id.charge_tv));
        row(picked, 0).findViewById(R.id.charge_tv).performClick();
        // Choosing item 3 of the price list sets the picture's price to 20 gold.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        frame();
        assertEquals("20", text(row(picked, 0), R.id.charge_tv));

        // A second picture from the gallery.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(picked, 1).findViewById(R.id.content_fl).performClick();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(post);
        java.io.File picture = new java.io.File(app.getCacheDir(), "pick.png");
        // An empty file is enough for the picker result to point at an existing picture.
        new java.io.FileOutputStream(picture).close();
        ArrayList<android.net.Uri> chosen = new ArrayList<>();
        chosen.add(android.net.Uri.fromFile(picture));
        // The picker's result is sent back in the extra key that the Matisse library uses for its
        // list of chosen URIs.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION, chosen));
        frame();
        // The gallery picture raises the count from 2 to 3, with the picker item still present.
        assertEquals(3, picked.getAdapter().getItemCount());
        ((EditText) post.findViewById(R.id.content_et)).setText("新照片");
        post.findViewById(R.id.right_text).performClick();
        // The post screen finishes once the post has been published.
        await(post::isFinishing);

        State.Post stored = backend.state.posts.get(0);
        assertEquals(me.t_id, stored.authorId);
        assertEquals("新照片", stored.content);
        // The files keep the order in which they were picked: the priced camera picture first at
        // 20 gold, then the free gallery picture at 0.
        assertEquals(20, stored.files.get(0).getIntValue("t_gold"));
        assertEquals(0, stored.files.get(1).getIntValue("t_gold"));
        // The stored URL's path is the key under which the backend keeps uploaded files, so this
        // shows the picture was uploaded.
        String path = java.net.URI.create(stored.files.get(0).getString("t_file_url")).getPath();
        assertTrue(backend.state.files.containsKey(path));
        RecyclerView list = openFeed().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("新照片", text(row(list, 0), R.id.expand_tv));
    }

    @Test
    public void aVideoFromTheAlbumOfThePauseDynamicsPageIsPublished() throws Exception {
        SZPauseActivity home = openPostDialog();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        java.io.File video = new java.io.File(app.getCacheDir(), "pick.mp4");
        new java.io.FileOutputStream(video).close();
        ArrayList<android.net.Uri> chosen = new ArrayList<>();
        chosen.add(android.net.Uri.fromFile(video));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION, chosen));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(18, open.getIntExtra("pass_type", 0));
        SZPostActiveActivity post = start(Robolectric.buildActivity(SZPostActiveActivity.class, open));
        assertEquals(1, ((RecyclerView) post.findViewById(R.id.content_rv)).getAdapter().getItemCount());
        post.findViewById(R.id.right_text).performClick();
        await(post::isFinishing);
        // A picked video is stored with `t_file_type` 1, the same type the `video` helper uses.
        assertEquals(1, backend.state.posts.get(0).files.get(0).getIntValue("t_file_type"));
    }

    @Test
    public void ownPostsAreListedAndOneIsDeleted() throws Exception {
        post(me, "第一条", file(0, "/img/a.png", 0));
        post(me, "第二条", file(0, "/img/b.png", 0));
        post(actor, "别人的", file(0, "/img/c.png", 0));
        SZUserSelfActiveActivity own = start(Robolectric.buildActivity(SZUserSelfActiveActivity.class));
        RecyclerView list = own.findViewById(R.id.content_rv);
        // Only this user's two posts are listed, newest first, though the backend holds three.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("第二条", text(row(list, 0), R.id.expand_tv));
        row(list, 0).findViewById(R.id.delete_tv).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("第一条", text(row(list, 0), R.id.expand_tv));
        // Deleting removes the post from the backend as well: two of the three posts remain, and
        // none of them is "第二条".
        assertEquals(2, backend.state.posts.size());
        assertFalse(backend.state.posts.stream().anyMatch(p -> p.content.equals("第二条")));
    }

    /** From the launcher, the main screen's focus tab opens the feed. */
    private SZInfoActiveActivity openFeed() throws InterruptedException {
        // The main screen is launched once per test and reused on later calls.
        if (main == null) {
            main = launchToMain();
        }
        // Clears earlier started intents so that `awaitNext` returns the one started by the focus
        // click.
        shadowOf(app).clearNextStartedActivities();
        click(main, R.id.focus_ll);
        return start(Robolectric.buildActivity(SZInfoActiveActivity.class, awaitNext()));
    }

    /**
     * Copies the file objects in order into a list and stores the post through the backend, which
     * returns the stored `State.Post` that the tests later read.
     */
    private State.Post post(State.User author, String content, JSONObject... files) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject file : files) {
            list.add(file);
        }
        return backend.state.addPost(author.t_id, content, list);
    }

    private JSONObject file(int type, String path, int gold) {
        // An ordered fastjson object; `t_gold` is the file's price, 0 meaning free, and the URL is
        // made absolute against the backend's address.
        JSONObject file = new JSONObject(true);
        file.put("t_file_type", type);
        file.put("t_file_url", backend.url() + path);
        file.put("t_gold", gold);
        return file;
    }

    /**
     * A type-1 file with a cover image and a duration text, which the feed shows as the video
     * time.
     */
    private JSONObject video(String time) {
        JSONObject file = file(1, "/v/1.mp4", 0);
        file.put("t_cover_img_url", backend.url() + "/v/1.png");
        file.put("t_video_time", time);
        return file;
    }

    /** From the launcher to the pause home, whose dynamics page's post button shows the post dialog. */
    private SZPauseActivity openPostDialog() throws Exception {
        SZPauseActivity home = launchToPause();
        // Opens the dynamics tab, then gets the fragment at page index 3 from the pager's adapter
        // so that its post button can be clicked.
        click(home, R.id.pause_find_tv);
        ViewPager pages = home.findViewById(R.id.content_vp);
        ((Fragment) pages.getAdapter().instantiateItem(pages, 3)).getView().findViewById(R.id.post_iv).performClick();
        frame();
        return home;
    }

    private void comment(State.Post post, State.User author, String text) {
        JSONObject comment = new JSONObject(true);
        // The post-increment gives each comment the current id and moves the counter on, so
        // comment ids do not repeat.
        comment.put("comId", backend.state.nextCommentId++);
        comment.put("userId", author.t_id);
        comment.put("t_comment", text);
        comment.put("t_create_time", System.currentTimeMillis());
        post.comments.add(comment);
    }

    /**
     * Clicks the second picture of a two-picture row; for a priced file not yet bought this shows
     * the pay dialog, which is then returned as the latest dialog.
     */
    private static Dialog payDialog(View row) {
        row.findViewById(R.id.two_image_two_fl).performClick();
        frame();
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then running a frame makes sure the holder at `position` is laid out and
        // bound; otherwise `findViewHolderForAdapterPosition` could return null and the next step
        // would fail.
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view must be a `TextView`; any other type throws `ClassCastException`.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
