/*
 * Covers the actor's media and report screens: a photo opened from the actor page, a multi-photo
 * set with its dot indicator, a paid photo unlocked with gold, the video player's like, follow,
 * gift, call and report buttons, and the report form with an uploaded picture. setUp creates the
 * signed-in viewer me and one anchor, actor, with a video price of 30. Tests change fields on
 * these objects, such as me.gold, and read backend.state (paidFiles, lauds, follows, complaints,
 * files) to confirm that each action reached the server. Screens are opened through openActorPage,
 * openVideo, openReport and openSet, and images are small PNGs built by png.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.pause.PauseConfig;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTestBase {

    /**
     * The signed-in viewer. Its fields are the backend's own record: the unlock test sets gold to
     * 50 on it and later finds 30 left.
     */
    private State.User me;
    private State.User actor;

    @Before
    public void setUp() throws Exception {
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
        // The only anchor: empty phone, t_role 1, sex 0, onlineState 0 and videoGold 30. The 30
        // shows up as the video price, and nickName is what openActorPage waits for.
        actor = backend.state.createUser("");
        actor.t_role = 1;
        actor.t_sex = 0;
        actor.nickName = "小雨";
        actor.onlineState = 0;
        actor.videoGold = 30;
        // Signs in with the viewer's own sex value, 1.
        signIn(me, me.t_sex);
    }

    @Test
    public void photoFromTheActorPageOpensFullScreenAndASetPagesFromTheTappedOne() throws Exception {
        // Image bytes are stored under the path part of the URL, "/img/p1.png". The report test
        // also looks up uploads by the URL's path.
        backend.state.files.put("/img/p1.png", png(Color.RED));
        // fastjson's JSONObject(true) keeps keys in insertion order.
        JSONObject photo = new JSONObject(true);
        photo.put("t_id", 7);
        photo.put("t_addres_url", "https://img.example/img/p1.png");
        backend.state.profile(actor.t_id).photos.add(photo);
        // The info tab is child 0 of the actor page's pager.
        View infoTab = ((ViewPager) openActorPage().findViewById(R.id.content_vp)).getChildAt(0);
        RecyclerView images = infoTab.findViewById(R.id.image_rv);
        await(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 1);
        frame();
        // Tapping the single tile passes its URL on as image_url.
        laidOutRow(images, 0).findViewById(R.id.content_iv).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("https://img.example/img/p1.png", next.getStringExtra("image_url"));
        SZPhotoActivity photoScreen = start(Robolectric.buildActivity(SZPhotoActivity.class, next));
        ImageView shown = photoScreen.findViewById(R.id.content_pv);
        await(() -> shown.getDrawable() != null);

        // A post's three photos, opened at the second as the post list builds it.
        ArrayList<SZActiveFileBean> files = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            files.add(file(i, 0));
        }
        // click_position 1 opens item 1 of 3, so dot 1 is selected. Moving to item 2 moves the
        // selection with it.
        SZPhotoViewActivity set = openSet(files, 1);
        ViewPager pager = set.findViewById(R.id.content_vp);
        LinearLayout dots = set.findViewById(R.id.indicator_ll);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());
        pager.setCurrentItem(2);
        frame();
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());
        // All three files have gold 0, so the first lock_fl the pager finds stays hidden.
        assertEquals(View.GONE, pager.findViewById(R.id.lock_fl).getVisibility());
    }

    @Test
    public void lockedPhotoUnlocksThroughThePayDialogOrLeadsToTopUpAndVip() throws Exception {
        // Paid file 5 belongs to the actor and costs 20, matching the bean file(5, 20).
        State.PaidFile paid = new State.PaidFile();
        paid.ownerId = actor.t_id;
        paid.gold = 20;
        backend.state.paidFiles.put(5, paid);
        ArrayList<SZActiveFileBean> files = new ArrayList<>();
        files.add(file(5, 20));
        ViewPager pager = openSet(files, 0).findViewById(R.id.content_vp);
        View lock = pager.findViewById(R.id.lock_fl);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // No gold: the top-up screen.
        Dialog dialog = payDialog(lock);
        // The dialog text carries the price, 20.
        assertTrue(((TextView) dialog.findViewById(R.id.des_tv)).getText().toString().contains("20"));
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        // A failed purchase leaves the photo locked.
        assertEquals(View.VISIBLE, lock.getVisibility());

        // Upgrade leads to the VIP centre.
        payDialog(lock).findViewById(R.id.update_iv).performClick();
        assertEquals(SZNewVipCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With 50 gold the purchase goes through: 50 - 20 leaves the 30 checked below, and me is
        // added to buyers.
        me.gold = 50;
        payDialog(lock).findViewById(R.id.confirm_tv).performClick();
        // The lock and the cover are both hidden after purchase.
        await(() -> lock.getVisibility() == View.GONE);
        assertEquals(View.GONE, pager.findViewById(R.id.cover_iv).getVisibility());
        assertEquals(30, me.gold);
        assertTrue(paid.buyers.contains(me.t_id));
    }

    @Test
    public void actorVideoPlaysWithLikeFollowGiftAndReportButtons() throws Exception {
        // A video entry with its cover image. Its t_id of 9 matches the file name.
        JSONObject video = new JSONObject(true);
        video.put("t_id", 9);
        video.put("t_addres_url", "https://img.example/v/9.mp4");
        video.put("t_video_img", "https://img.example/v/9.png");
        backend.state.profile(actor.t_id).videos.add(video);
        SZActorVideoPlayActivity play = openVideo();
        // The player is expected to be playing as soon as the screen has started.
        assertTrue(((com.pili.pldroid.player.widget.PLVideoView) play.findViewById(R.id.video_view)).isPlaying());
        await(() -> text(play, R.id.name_tv).equals("小雨"));
        assertEquals(View.VISIBLE, play.findViewById(R.id.status_free_tv).getVisibility());
        // The price line is videoGold (30) followed by the price string.
        assertEquals("30" + app.getString(R.string.price), text(play, R.id.gold_price_tv));

        // Liking toggles: the count goes to 1 and back to 0, and laudsOf gains and then loses me.
        click(play, R.id.love_tv);
        await(() -> text(play, R.id.love_tv).equals("1"));
        assertTrue(backend.state.laudsOf(actor.t_id).contains(me.t_id));
        click(play, R.id.love_tv);
        await(() -> text(play, R.id.love_tv).equals("0"));
        assertFalse(backend.state.laudsOf(actor.t_id).contains(me.t_id));

        // The follow button shows because me does not follow the actor yet, and it turns INVISIBLE
        // once followed.
        assertEquals(View.VISIBLE, play.findViewById(R.id.focus_fl).getVisibility());
        click(play, R.id.focus_fl);
        await(() -> play.findViewById(R.id.focus_fl).getVisibility() == View.INVISIBLE);
        assertTrue(backend.state.followsOf(me.t_id).contains(actor.t_id));

        click(play, R.id.gift_iv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The call goes to the call launcher, which first wants the socket (not connected here).
        click(play, R.id.video_chat_tv);
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog's standard message view holds the disconnected text.
        assertTrue(((TextView) call.findViewById(android.R.id.message)).getText().toString().contains("连接已断开"));

        click(play, R.id.complain_iv);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(SZReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the actor's id as actor_id.
        assertEquals(actor.t_id, report.getIntExtra("actor_id", 0));
    }

    @Test
    public void reportWithAPictureIsUploadedAndStored() throws Exception {
        // The storage permission is granted before the picker is opened.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SZReportActivity report = openReport();
        RecyclerView reasons = report.findViewById(R.id.reason_rcv);
        // Rows 1 and 2 are picked, each followed by a layout pass. The stored comment is their two
        // texts, each ending in a comma.
        laidOutRow(reasons, 1).performClick();
        frame();
        laidOutRow(reasons, 2).performClick();
        frame();

        // The upload button starts an activity for a result. The test answers it with a Matisse
        // selection list that holds one file Uri.
        click(report, R.id.upload_iv);
        ShadowActivity shadow = shadowOf(report);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull(pick);
        // A 40x40 blue PNG is written into the cache directory to act as the picked picture.
        File picture = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png(Color.BLUE));
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        LinearLayout evidence = report.findViewById(R.id.evidence_ll);
        // One evidence thumbnail appears for the one picked picture.
        await(() -> evidence.getChildCount() == 1);

        click(report, R.id.report_tv);
        await(() -> backend.state.complaints.size() == 1);
        JSONObject stored = backend.state.complaints.get(0);
        assertEquals(actor.t_id, stored.getIntValue("coverUserId"));
        assertEquals("态度恶劣,垃圾广告,", stored.getString("comment"));
        // img is the upload URL under the backend's /report/ path followed by a comma. Dropping
        // the last character and taking the path, for example "/report/a.png" from
        // "<backend>/report/a.png,", finds the uploaded bytes in files.
        String url = stored.getString("img");
        assertTrue(url, url.startsWith(backend.url() + "/report/") && url.endsWith(","));
        assertNotNull(backend.state.files.get(Uri.parse(url.substring(0, url.length() - 1)).getPath()));
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen finishes after a successful report.
        await(report::isFinishing);
    }

    @Test
    public void reportWithoutAReasonIsRefused() throws Exception {
        SZReportActivity report = openReport();
        click(report, R.id.report_tv);
        assertEquals(app.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());
        // A 100 ms sleep and a layout pass give any stray request time to arrive before the test
        // asserts that none was sent.
        Thread.sleep(100);
        frame();
        assertNull(backend.last("/api/app/saveComplaint.html"));
    }

    /** The video screen from a tile of the actor page's video grid. */
    private SZActorVideoPlayActivity openVideo() throws InterruptedException {
        // The same route as the photo test, but through the video grid.
        View infoTab = ((ViewPager) openActorPage().findViewById(R.id.content_vp)).getChildAt(0);
        RecyclerView videos = infoTab.findViewById(R.id.video_rv);
        await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        frame();
        laidOutRow(videos, 0).findViewById(R.id.content_iv).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SZActorVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        return start(Robolectric.buildActivity(SZActorVideoPlayActivity.class, next));
    }

    /** The report screen from the video screen's report button. */
    private SZReportActivity openReport() throws InterruptedException {
        // The video screen is built directly with an actor_id extra, skipping the actor page.
        SZActorVideoPlayActivity play = start(Robolectric.buildActivity(SZActorVideoPlayActivity.class,
                new Intent(app, SZActorVideoPlayActivity.class).putExtra("actor_id", actor.t_id)));
        click(play, R.id.complain_iv);
        return start(Robolectric.buildActivity(SZReportActivity.class, shadowOf(app).getNextStartedActivity()));
    }

    private SZActorInfoOneActivity openActorPage() throws InterruptedException {
        // The intent is built as the app builds it. The test then builds SZActorInfoOneActivity
        // from it whatever component it names.
        Intent intent = PauseConfig.createActorInfoIntent(app);
        intent.putExtra("actor_id", actor.t_id);
        SZActorInfoOneActivity page = start(Robolectric.buildActivity(SZActorInfoOneActivity.class, intent));
        // Once nick_tv shows the actor's name, the profile has loaded.
        await(() -> text(page, R.id.nick_tv).equals(actor.nickName));
        return page;
    }

    /** A post's photos as the post list opens them. */
    private SZPhotoViewActivity openSet(ArrayList<SZActiveFileBean> files, int position) {
        Intent intent = new Intent(app, SZPhotoViewActivity.class);
        // The bean list goes in as a Serializable under image_url, and click_position picks the
        // first page shown.
        intent.putExtra("image_url", (Serializable) files);
        intent.putExtra("click_position", position);
        intent.putExtra("actor_id", actor.t_id);
        return start(Robolectric.buildActivity(SZPhotoViewActivity.class, intent));
    }

    /**
     * gold is the unlock price: 0 in the free set and 20 for the locked photo.
     */
    private static SZActiveFileBean file(int id, int gold) {
        SZActiveFileBean bean = new SZActiveFileBean();
        bean.t_id = id;
        bean.t_file_url = "https://img.example/img/" + id + ".png";
        bean.t_gold = gold;
        return bean;
    }

    /**
     * Each call taps the lock again and returns whatever dialog was shown last.
     */
    private static Dialog payDialog(View lock) {
        lock.performClick();
        frame();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a 40x40 PNG in one colour. PNG is lossless, so the quality of 100 has no effect.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
