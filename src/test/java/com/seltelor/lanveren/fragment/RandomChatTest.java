package com.seltelor.lanveren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltelor.lanveren.call.CallTestBase;
import com.seltelor.lanveren.activity.WelcomeGuideActivity;
import com.seltelor.lanveren.fragment.SZRandomChatFragment;
import com.seltelor.lanveren.camera.view.SZRoundTextureView;
import android.hardware.Camera;
import org.robolectric.shadows.ShadowCamera;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomChatTest extends CallTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        grantStorageAndPhoneState();
    }

    @Test
    public void pageShowsTheOwnCameraInACircleAndThreeAnchorsAndSwapsOne() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        SZRandomChatFragment page = open();
        RecyclerView list = page.getView().findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("4", backend.last("/api/app/getHomePageList.html").string("queryType"));
        assertEquals("3", backend.last("/api/app/getHomePageList.html").string("size"));

        // The preview runs in a round frame once the host shows the page.
        page.isParentShowing(true);
        await(() -> ShadowCamera.getLastOpenedCameraId() == 1);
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
        assertEquals(String.valueOf(first), backend.last("/api/app/getSelectCharAnother.html").string("anotherId"));
        assertEquals(3, list.getAdapter().getItemCount());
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
        assertEquals(null, backend.last("/api/app/getVideoChatAutograph.html"));

        // With VIP: the call menu, and video places the call to that anchor.
        com.seltelor.lanveren.base.SZAppManager.getInstance().getUserInfo().t_is_vip = 0;
        laidOutRow(list, 0).performClick();
        frame();
        menuItem("视频通话").performClick();
        int anchor = ((com.seltelor.lanveren.bean.SZGirlListBean) adapterItems(list).get(0)).t_id;
        await(() -> backend.last("/api/app/getVideoChatAutograph.html") != null);
        assertEquals(String.valueOf(anchor), backend.last("/api/app/getVideoChatAutograph.html").string("anthorId"));
        // That anchor is not connected, so another one is offered.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name) != null);

        // A user with t_sex 0 cannot chat.
        com.seltelor.lanveren.base.SZAppManager.getInstance().getUserInfo().t_sex = 0;
        laidOutRow(list, 0).performClick();
        assertEquals(app.getString(R.string.sex_can_not_communicate), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in and shows the page in a screen, as a host screen does. */
    private SZRandomChatFragment open() throws Exception {
        peer.t_role = 0;
        signInAndConnect();
        WelcomeGuideActivity host = start(Robolectric.buildActivity(WelcomeGuideActivity.class));
        SZRandomChatFragment page = new SZRandomChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        frame();
        return page;
    }

    private static List adapterItems(RecyclerView list) {
        return ((com.seltelor.lanveren.view.recycle.BaseRecycleAdapter) list.getAdapter()).getItems();
    }
}
