/*
 * Exercises SZVideoPagerActivity, reached the way a user reaches it: pause home, find tab, video
 * tab, then a tap on the grid. setUp creates a viewer with sex 1 and an actor with role 1, sex 0
 * and a nickname, then signs the viewer in. video adds album entries, and paid files for priced
 * ones, to the backend before open runs. The tests cover paging and the next-page load, likes,
 * follows, gifts and calls, the same-sex block, and paying for a private video with gold or
 * through the VIP path. The page and text helpers give null or empty for pages not yet laid out,
 * so await can poll them safely.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pili.pldroid.player.widget.PLVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.dialog.GiftDialog;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest extends AppTestBase {

    private State.User me;
    private State.User actor;
    private LanveRenUserInfo info;

    @Before
    public void setUp() throws Exception {
        me = backend.state.createUser("13800138000");
        me.t_sex = 1;
        // The actor's phone is an empty string, not null.
        actor = backend.state.createUser("");
        actor.t_role = 1;
        actor.t_sex = 0;
        actor.nickName = "小雨";
        actor.onlineState = 0;
        // The saved user info is kept so tests can change fields and save it again.
        info = signIn(me, me.t_sex);
    }

    @Test
    public void videosPageOneByOneAndTheNextPageLoadsAtTheEnd() throws Exception {
        // Eleven videos: the first page holds ten, so position 9 is its end, and the eleventh
        // arrives only with the page=2 request.
        for (int i = 1; i <= 11; i++) {
            video(i, 0);
        }
        SZVideoPagerActivity pager = open(0);
        RecyclerView rv = pager.findViewById(R.id.rv);
        // The pages fill from a server reply, so the test waits for the first title.
        await(() -> "视频1".equals(text(page(rv, 0), R.id.title_tv)));
        assertEquals("小雨", text(page(rv, 0), R.id.name_tv));
        assertEquals("0", text(page(rv, 0), R.id.love_tv));
        assertEquals(View.VISIBLE, page(rv, 0).findViewById(R.id.focus_tv).getVisibility());
        // Pause mode shows no online state.
        assertEquals(View.GONE, page(rv, 0).findViewById(R.id.status_free_tv).getVisibility());
        assertTrue(player(rv, 0).isPlaying());
        // The cover hides once playback has started.
        await(() -> page(rv, 0).findViewById(R.id.cover_iv).getVisibility() == View.GONE);

        // Tapping pauses and tapping again plays on.
        page(rv, 0).findViewById(R.id.click_view).performClick();
        assertFalse(player(rv, 0).isPlaying());
        assertEquals(View.VISIBLE, page(rv, 0).findViewById(R.id.pause_iv).getVisibility());
        page(rv, 0).findViewById(R.id.click_view).performClick();
        assertTrue(player(rv, 0).isPlaying());

        // At the last page, a pull up brings the next page, which plays when paged to.
        rv.scrollToPosition(9);
        frame();
        long now = SystemClock.uptimeMillis();
        SmartRefreshLayout layout = pager.findViewById(R.id.refreshLayout);
        // A down event at y 2000 and an up at y 0, with the same timestamp, make a 2000 px pull up
        // on the refresh layout, which asks for the next page.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 2000, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        await(() -> rv.getAdapter().getItemCount() == 11);
        // The load-more request asks for page "2".
        assertEquals("2", backend.last("/api/app/getVideoList.html").string("page"));
        // A smooth scroll pages to the new item, so it is the one that starts playing.
        rv.smoothScrollToPosition(10);
        await(() -> page(rv, 10) != null && player(rv, 10).isPlaying());
        await(() -> "视频11".equals(text(page(rv, 10), R.id.title_tv)));
    }

    @Test
    public void likeFollowGiftAndCallFromAVideo() throws Exception {
        asReviewUser();
        // A free video, id 1, opened at grid position 0.
        RecyclerView rv = openOne(1, 0);
        View item = page(rv, 0);
        item.findViewById(R.id.love_tv).performClick();
        // Each tap flips the like through the server: the count goes to 1 and back to 0, matching
        // the backend's set of lauds.
        await(() -> text(item, R.id.love_tv).equals("1"));
        assertTrue(backend.state.laudsOf(actor.t_id).contains(me.t_id));
        item.findViewById(R.id.love_tv).performClick();
        await(() -> text(item, R.id.love_tv).equals("0"));
        assertFalse(backend.state.laudsOf(actor.t_id).contains(me.t_id));

        item.findViewById(R.id.focus_tv).performClick();
        // Once following, the follow button turns INVISIBLE.
        await(() -> item.findViewById(R.id.focus_tv).getVisibility() == View.INVISIBLE);
        assertTrue(backend.state.followsOf(me.t_id).contains(actor.t_id));

        item.findViewById(R.id.gift_iv).performClick();
        frame();
        // A frame lets the dialog show before it is read.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The call goes to the call launcher, which first wants the socket (not connected here).
        item.findViewById(R.id.video_chat_tv).performClick();
        frame();
        Dialog call = ShadowDialog.getLatestDialog();
        // The call attempt fails without a socket connection, and the reason appears in the
        // message of the latest dialog.
        assertTrue(((TextView) call.findViewById(android.R.id.message)).getText().toString().contains("连接已断开"));
    }

    @Test
    public void aUserOfTheActorsSexCanNeitherFollowNorCall() throws Exception {
        // The backend record and the saved user both get the actor's sex, 0, so the app and the
        // server agree.
        me.t_sex = 0;
        info.t_sex = 0;
        asReviewUser();
        RecyclerView rv = openOne(1, 0);
        View item = page(rv, 0);
        item.findViewById(R.id.focus_tv).performClick();
        assertEquals(app.getString(R.string.sex_can_not_communicate), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts proves the next toast comes from the call tap and not from the
        // follow tap.
        ShadowToast.reset();
        item.findViewById(R.id.video_chat_tv).performClick();
        frame();
        assertEquals(app.getString(R.string.sex_can_not_communicate), ShadowToast.getTextOfLatestToast());
        // The block stops the follow before any request is made.
        assertNull(backend.last("/api/app/saveFollow.html"));
    }

    @Test
    public void privateVideoPlaysOnlyAfterPayingAndWithoutGoldOpensTopUp() throws Exception {
        // Video 5 costs 20 gold and the viewer has the gold they were created with, which opens
        // top-up here.
        RecyclerView rv = openOne(5, 20);
        View lock = page(rv, 0).findViewById(R.id.lock_fl);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(player(rv, 0).isPlaying());

        Dialog dialog = payDialog(lock);
        // The pay dialog names the price.
        assertTrue(((TextView) dialog.findViewById(R.id.des_tv)).getText().toString().contains("20"));
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals(SZGoldNotEnoughActivity.class.getName(), awaitNext().getComponent().getClassName());
        // A failed payment leaves the lock in place.
        assertEquals(View.VISIBLE, page(rv, 0).findViewById(R.id.lock_fl).getVisibility());

        // With 50 gold the payment goes through and leaves 30, that is 50 minus 20.
        me.gold = 50;
        payDialog(lock).findViewById(R.id.confirm_tv).performClick();
        await(() -> page(rv, 0).findViewById(R.id.lock_fl).getVisibility() == View.GONE && player(rv, 0).isPlaying());
        assertEquals(30, me.gold);
        // The backend records the viewer as a buyer of file 5.
        assertTrue(backend.state.paidFiles.get(5).buyers.contains(me.t_id));
    }

    @Test
    public void aVipWatchesAPrivateVideoFreeThroughVipSeeData() throws Exception {
        // t_is_vip is set to 0 on the backend record and the saved user, and the saved copy is
        // written back before open so the pager reads it.
        me.t_is_vip = 0;
        info.t_is_vip = 0;
        SharedPrefsHelper.saveLoginUser(app, info);
        RecyclerView rv = openOne(5, 20);
        payDialog(page(rv, 0).findViewById(R.id.lock_fl)).findViewById(R.id.confirm_tv).performClick();
        await(() -> player(rv, 0).isPlaying());
        // The unlock goes through vipSeeData for source 5, never through seeVideoConsume, so no
        // gold moves.
        assertEquals("5", backend.last("/api/app/vipSeeData.html").string("sourceId"));
        assertNull(backend.last("/api/app/seeVideoConsume.html"));
        assertEquals(0, me.gold);
    }

    /** An album video of the actor in the stand-in, which the video list hands out. */
    private void video(int id, int gold) {
        // The true flag keeps the keys in insertion order.
        JSONObject album = new JSONObject(true);
        album.put("t_id", id);
        album.put("t_title", "视频" + id);
        album.put("t_video_img", "https://img.example/v/" + id + ".png");
        album.put("t_addres_url", "https://img.example/v/" + id + ".mp4");
        // A price above zero marks the video private.
        album.put("t_is_private", gold > 0 ? 1 : 0);
        album.put("t_money", gold);
        backend.state.profile(actor.t_id).videos.add(album);
        // Only priced videos get a PaidFile, keyed by the video id.
        if (gold > 0) {
            State.PaidFile paid = new State.PaidFile();
            paid.ownerId = actor.t_id;
            paid.gold = gold;
            backend.state.paidFiles.put(id, paid);
        }
    }

    /** The pager as a tap on the video grid opens it: from the pause home's dynamics page, video tab. */
    private SZVideoPagerActivity open(int position) throws InterruptedException {
        // A saved review of "1" takes the pause-home launch path; any other value takes the plain
        // pause launch.
        SZPauseActivity home = "1".equals(info.review) ? launchToPauseHome() : launchToPause();
        click(home, R.id.pause_find_tv);
        ViewPager pages = home.findViewById(R.id.content_vp);
        // instantiateItem returns the pager's existing fragment at index 3, the find page that the
        // pause_find_tv tab shows.
        View find = ((Fragment) pages.getAdapter().instantiateItem(pages, 3)).getView();
        // The video tab is found by its label text, and the grid then loads.
        findText(find, app.getString(R.string.video)).performClick();
        frame();
        RecyclerView grid = find.findViewById(R.id.video_rv);
        // The grid fills from a server reply, so the test waits until the position exists.
        await(() -> grid.getAdapter().getItemCount() > position);
        laidOutRow(grid, position).findViewById(R.id.content_fl).performClick();
        return start(Robolectric.buildActivity(SZVideoPagerActivity.class, awaitNext()));
    }

    /**
     * Gifts, calls and the online state show only with pause mode off, as for a review user, whom
     * the launcher sends to the pause home all the same.
     */
    private void asReviewUser() {
        me.review = "1";
        info.review = "1";
        SharedPrefsHelper.saveLoginUser(app, info);
    }

    private RecyclerView openOne(int id, int gold) throws InterruptedException {
        video(id, gold);
        RecyclerView rv = open(0).findViewById(R.id.rv);
        // The test waits for this video's title so the first page is known to be laid out.
        await(() -> ("视频" + id).equals(text(page(rv, 0), R.id.title_tv)));
        return rv;
    }

    private static View page(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a position not laid out.
        return holder == null ? null : holder.itemView;
    }

    private static PLVideoView player(RecyclerView rv, int position) {
        // Callers wait for a laid-out page first, since page returns null for one that is not.
        return page(rv, position).findViewById(R.id.video_view);
    }

    private static Dialog payDialog(View lock) {
        lock.performClick();
        frame();
        // A frame lets the pay dialog show before it is taken as the latest.
        return ShadowDialog.getLatestDialog();
    }

    /** Like the shared text, but empty for a page not laid out yet. */
    protected static String text(View view, int id) {
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }
}
