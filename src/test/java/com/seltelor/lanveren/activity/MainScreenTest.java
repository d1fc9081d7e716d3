/*
 * Checks the main screen and the lists reached from it against seeded backend users: tab switching
 * and the unread dot, the paged home list and its rows, an online-state event, search, the nearby
 * list sorted by device location, and the first-run guide. Most tests first call the private
 * signIn, which creates one user with t_sex 1. Anchors (t_role 1) are then created by hand or
 * through seedAnchorsIfNone. Lists are read after await, and frame plus laidOutRow give a laid-out
 * row whose views are clicked. Started screens are checked by popping the next started intent, and
 * firstAnchorId supplies the id a row is expected to open.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void launcherOpensMainWhoseTabsSwitchPagesAndClearRedHidesTheDot() throws Exception {
        // With a signed-in user, the launcher's splash is expected to lead to MainActivity.
        signIn();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent toMain = awaitNext();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class, toMain));
        ViewPager pager = main.findViewById(R.id.content_vp);

        // The mine page's index is not fixed here. The test only checks that the message tab's
        // index differs from it and that home is page 0.
        click(main, R.id.mine_ll);
        assertTrue(main.findViewById(R.id.mine_iv).isSelected());
        assertFalse(main.findViewById(R.id.home_iv).isSelected());
        int minePage = pager.getCurrentItem();
        click(main, R.id.message_ll);
        assertTrue(main.findViewById(R.id.message_iv).isSelected());
        assertTrue(pager.getCurrentItem() != minePage);
        click(main, R.id.home_ll);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.home_iv).isSelected());

        // The dot is forced visible so clearRed has something to hide; the count view must end up
        // GONE as well.
        main.findViewById(R.id.red_small_iv).setVisibility(View.VISIBLE);
        main.clearRed();
        assertEquals(View.GONE, main.findViewById(R.id.red_small_iv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.red_count_tv).getVisibility());
    }

    @Test
    public void homeListPagesFromTheServerShowsRowsAndOpensTheActorPage() throws Exception {
        signIn();
        // Twenty-five free anchors, more than one page. The first load gives 21 items (the banner
        // row plus 20 anchors), and page 2 adds the other 5, giving 26.
        for (int i = 0; i < 25; i++) {
            State.User anchor = backend.state.createUser("");
            anchor.t_role = 1;
            anchor.nickName = "主播" + i;
            anchor.onlineState = 0;
        }
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = homeList(main);
        // The banner row, then the anchors.
        await(() -> list.getAdapter().getItemCount() == 21);
        assertNotNull(backend.last("/api/app/getBannerList.html"));
        assertEquals("1", backend.last("/api/app/getHomePageList.html").string("page"));

        // The list is scrolled to its last item and laid out before pulling up on its
        // SmartRefreshLayout parent, so the pull-up loads page 2.
        list.scrollToPosition(20);
        frame();
        pullUp((SmartRefreshLayout) list.getParent());
        await(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("2", backend.last("/api/app/getHomePageList.html").string("page"));

        list.scrollToPosition(0);
        frame();
        // Position 1 is the first anchor because position 0 is the banner. With onlineState 0 the
        // row shows the free string.
        View row = laidOutRow(list, 1);
        assertEquals("主播0", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(app.getString(R.string.free), ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
        row.findViewById(R.id.content_ll).performClick();
        Intent actor = shadowOf(app).getNextStartedActivity();
        assertEquals(SZActorInfoOneActivity.class.getName(), actor.getComponent().getClassName());
        // firstAnchorId takes the first t_role 1 user in the users iteration order, so this check
        // also requires row 1 to follow that same order.
        assertEquals(firstAnchorId(), actor.getIntExtra("actor_id", -1));

        // The call button hands the anchor to the call launcher, which needs the socket first.
        row.findViewById(R.id.tv_call).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlineStateEventUpdatesTheFirstRowToo() throws Exception {
        // No anchors are created here. For firstAnchorId not to throw, backend.state must hold a
        // t_role 1 user by the time row 1 appears.
        signIn();
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = homeList(main);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);

        // The event carries the anchor id and state 1, and the test expects row 1's status to
        // switch to the busy string.
        EventBus.getDefault().post(new BaseBean(firstAnchorId(), 1));
        await(() -> list.findViewHolderForAdapterPosition(1) != null && app.getString(R.string.busy).equals(
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status_tv)).getText().toString()));
    }

    @Test
    public void homeSearchButtonOpensSearchWhichListsMatchingUsersAndARowOpensTheirPage() throws Exception {
        signIn();
        // Of the seeded anchors, exactly one is expected to match the search term.
        backend.state.seedAnchorsIfNone();
        MainActivity main = launchToMain();
        click(main, R.id.home_search_tv);
        SZSearchActivity search = start(Robolectric.buildActivity(SZSearchActivity.class, awaitNext()));
        ((EditText) search.findViewById(R.id.search_et)).setText("小雨");
        click(search, R.id.search_tv);
        RecyclerView list = search.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The typed term is sent as the condition parameter.
        assertEquals("小雨", backend.last("/api/app/getSearchList.html").string("condition"));

        frame();
        laidOutRow(list, 0).findViewById(R.id.content_ll).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SZActorInfoOneActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void nearbyListsUsersNearestToTheDeviceFirst() throws Exception {
        signIn();
        backend.state.seedAnchorsIfNone();
        // The device's last fix is where 七七 is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permissions and the last GPS fix are set before MainActivity starts, so the location
        // is already there when the nearby screen looks for it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.95);
        here.setLongitude(116.45);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = launchToMain();
        click(main, R.id.message_ll);
        // On the message tab, row 1 of quick_rv opens the nearby screen.
        laidOutRow(main.findViewById(R.id.quick_rv), 1).performClick();
        Intent toNearby = shadowOf(app).getNextStartedActivity();
        assertEquals(DistanceActivity.class.getName(), toNearby.getComponent().getClassName());
        DistanceActivity nearby = start(Robolectric.buildActivity(DistanceActivity.class, toNearby));
        RecyclerView list = nearby.findViewById(R.id.content_rv);
        // The seeded anchors are expected to give 6 rows.
        await(() -> list.getAdapter().getItemCount() == 6);
        frame();
        View first = laidOutRow(list, 0);
        assertEquals("七七", ((TextView) first.findViewById(R.id.nick_tv)).getText().toString());
    }

    @Test
    public void guideFromTheLauncherEndsAtTheLandingPage() throws Exception {
        // guide_welcome is set to 2 before launch, and the test expects the splash then to open
        // the guide.
        SharedPrefsHelper.saveInt2(app, "guide_welcome", 2);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent toGuide = awaitNext();
        assertEquals(WelcomeGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        WelcomeGuideActivity guide = start(Robolectric.buildActivity(WelcomeGuideActivity.class, toGuide));
        RecyclerView pages = guide.findViewById(R.id.content_rv);
        // The guide's pages must be bound before enter is pressed.
        await(() -> pages.getAdapter().getItemCount() > 0);

        click(guide, R.id.enter_tv);
        // The landing intent is read right after the click, with no await.
        assertEquals(SZScrollLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Creates the user the main-screen tests sign in as, with t_sex 1, and signs them in with sex
     * 1.
     */
    private void signIn() {
        State.User user = backend.state.createUser("13800138000");
        user.t_sex = 1;
        signIn(user, 1);
    }

    /**
     * Returns the t_id of the first t_role 1 user in users iteration order. When there is none it
     * throws an AssertionError, so the test fails instead of matching a made-up id.
     */
    private int firstAnchorId() {
        for (State.User user : backend.state.users.values()) {
            if (user.t_role == 1) {
                return user.t_id;
            }
        }
        throw new AssertionError("no anchor");
    }
}
