/*
 * Robolectric tests cover the fourth page of the home tab's pager, which open() reaches by
 * fake-dragging the pager three times after signing in. The first test registers two cameras and
 * gives every backend user a video URL. It then checks the list request, the round preview from
 * the front camera, swapping an anchor out, and that anchors' videos play and stop when the tab
 * changes. The second test checks what a tap on an anchor does for a non-VIP user, a VIP user and
 * a user with t_sex 0. Both tests read the list's items straight from the adapter through
 * adapterItems.
 */
package com.seltelor.lanveren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pili.pldroid.player.widget.PLVideoView;
import com.seltelor.lanveren.call.CallTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.camera.view.SZRoundTextureView;
import android.hardware.Camera;
import org.robolectric.shadows.ShadowCamera;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomChatTest extends CallTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        // The base setup runs first so its state exists before the permissions are granted.
        super.setUp();
        grantStorageAndPhoneState();
    }

    @Test
    public void fourthHomePageShowsTheOwnCameraAndThreeAnchorsSwapsOneAndStopsVideosWhenLeft() throws Exception {
        // Camera 0 keeps the default info and camera 1 faces front; the wait below for camera 1 to
        // open shows that the preview uses the front camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        peer.t_role = 0;
        // Anchors are seeded only when none exist, so the loop below also covers them.
        backend.state.seedAnchorsIfNone();
        // Every backend user gets one video served by the backend at /v/<id>.mp4, so each anchor
        // row has something to play.
        for (State.User user : backend.state.users.values()) {
            JSONObject video = new JSONObject(true);
            video.put("t_addres_url", backend.url() + "/v/" + user.t_id + ".mp4");
            backend.state.profile(user.t_id).videos.add(video);
        }
        SZRandomChatFragment page = open();
        RecyclerView list = page.getView().findViewById(R.id.content_rv);
        // Waiting for row 2's holder as well as the count makes sure all three rows are bound.
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // The page asks for its list with queryType 4 and size 3.
        assertTrue(backend.requests.stream().anyMatch(r -> r.path.equals("/api/app/getHomePageList.html")
                && "4".equals(r.string("queryType")) && "3".equals(r.string("size"))));

        // The preview runs in a round frame, as the page is shown.
        await(() -> ShadowCamera.getLastOpenedCameraId() == 1);
        // The radius is checked on the parent when the texture view sits in a RoundCornerLayout,
        // and on the view itself otherwise.
        await(() -> {
            View preview = page.getView().findViewById(R.id.rtv);
            return preview.getParent() instanceof com.seltelor.lanveren.camera.view.RoundCornerLayout
                    ? ((com.seltelor.lanveren.camera.view.RoundCornerLayout) preview.getParent()).getRadius() > 0
                    : ((SZRoundTextureView) preview).getRadius() > 0;
        });

        // Swapping the first anchor puts another one in its place.
        Object first = ((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id;
        laidOutRow(list, 0).findViewById(R.id.del_iv).performClick();
        await(() -> !first.equals(((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id));
        // The swap request names the replaced anchor as anotherId, and the list keeps 3 rows.
        assertEquals(String.valueOf(first), backend.last("/api/app/getSelectCharAnother.html").string("anotherId"));
        assertEquals(3, list.getAdapter().getItemCount());

        // The anchors' videos play on the page and stop when another tab is shown.
        PLVideoView video = laidOutRow(list, 1).findViewById(R.id.video_view);
        await(video::isPlaying);
        // Tapping message_ll shows another tab, which should stop the playing video.
        page.getActivity().findViewById(R.id.message_ll).performClick();
        await(() -> !video.isPlaying());
    }

    @Test
    public void tappingAnAnchorCallsForVipUsersOnly() throws Exception {
        SZRandomChatFragment page = open();
        RecyclerView list = page.getView().findViewById(R.id.content_rv);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Without VIP: the VIP prompt and no call.
        laidOutRow(list, 0).performClick();
        frame();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoCallFailDialog);
        // No signature request was made, so no call was attempted.
        assertEquals(null, backend.last("/api/app/getVideoChatAutograph.html"));

        // With VIP: the call menu, and video places the call to that anchor.
        com.seltelor.lanveren.base.SZAppManager.getInstance().getUserInfo().t_is_vip = 0;
        laidOutRow(list, 0).performClick();
        frame();
        // Picks the menu entry by its text.
        menuItem("视频通话").performClick();
        int anchor = ((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id;
        await(() -> backend.last("/api/app/getVideoChatAutograph.html") != null);
        // The request's parameter is spelled anthorId and carries the tapped anchor's id.
        assertEquals(String.valueOf(anchor), backend.last("/api/app/getVideoChatAutograph.html").string("anthorId"));
        // That anchor is not connected, so another one is offered.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name) != null);

        // A user with t_sex 0 cannot chat.
        com.seltelor.lanveren.base.SZAppManager.getInstance().getUserInfo().t_sex = 0;
        // This tap ends in the sex_can_not_communicate toast and is checked before any VIP
        // handling.
        laidOutRow(list, 0).performClick();
        assertEquals(app.getString(R.string.sex_can_not_communicate), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in from the launcher and swipes the home tab's pages on to the fourth. */
    private SZRandomChatFragment open() throws Exception {
        // The peer's role is set before sign-in.
        peer.t_role = 0;
        MainActivity main = signInAndConnect();
        ViewPager pager = main.findViewById(R.id.content_vp);
        // Each of the three drags moves one page, from page 0 to page 3.
        for (int i = 0; i < 3; i++) {
            // A finger drags one page width to the left, slowly enough not to fling.
            pager.beginFakeDrag();
            // Ten steps of a tenth of the width add up to one full width, with 100 ms of looper
            // time between steps, so 1 s in all.
            for (int step = 0; step < 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                pager.fakeDragBy(-pager.getWidth() / 10f);
            }
            pager.endFakeDrag();
            // The frame lets the pager settle on its new page before the next drag starts.
            frame();
        }
        assertEquals(3, pager.getCurrentItem());
        // Returns the first fragment of the page's type; the error below means none was attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SZRandomChatFragment) {
                return (SZRandomChatFragment) fragment;
            }
        }
        throw new AssertionError("no pick-to-chat page");
    }

    private static List adapterItems(RecyclerView list) {
        // getItems is read as a raw List, and callers cast each item to SZGirlListBean.
        return ((com.seltelor.lanveren.view.recycle.BaseRecycleAdapter) list.getAdapter()).getItems();
    }
}
