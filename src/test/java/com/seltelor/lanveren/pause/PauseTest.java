/*
 * Robolectric tests of the app's pause mode: a home of its own with meet, square, find, message
 * and mine pages, and a chat whose messages SharedPrefsHelper stores on the device. setUp and
 * tearDown both switch PauseConfig on. Most tests call signIn to create a backend user and save
 * its login, start SZPauseActivity directly or through the launcher, then reach a page by clicking
 * its tab and taking the page fragment's view with pageView. Helpers build backend data (poster,
 * post), send touch gestures (drag), count recorded requests and search view trees.
 */
package com.seltelor.lanveren.pause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.SZReportActivity;
import com.seltelor.lanveren.activity.SZScrollLoginActivity;
import com.seltelor.lanveren.activity.SZUserAlbumListActivity;
import com.seltelor.lanveren.activity.SplashActivity;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZMessageBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.seltelor.lanveren.pause.swipefriends.SZSwipeFlingAdapterView;
import com.xbywyltjy.ag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class PauseTest extends AppTestBase {

    /**
     * Positions of the pages that the tab buttons select in the home pager; position 0 is the page
     * the home opens on.
     */
    private static final int PAGE_MEET = 1;
    private static final int PAGE_SQUARE = 2;
    private static final int PAGE_FIND = 3;
    private static final int PAGE_MESSAGE = 4;
    private static final String PHONE = "13900139000";
    private static final int PAGE_MINE = 5;

    /**
     * Set by signIn; the login test never calls it and makes its user through the login screens
     * instead.
     */
    private State.User user;

    @Before
    public void setUp() throws Exception {
        // PauseConfig is static state, so it is set before and after every test and a value
        // changed in one test does not carry over.
        PauseConfig.setPauseEnabled(true);
    }

    @After
    public void tearDown() {
        PauseConfig.setPauseEnabled(true);
    }

    @Test
    public void launcherInPauseModeOpensThePauseHomeWhoseTabsSwitchPages() throws Exception {
        signIn("0");
        backend.state.config.put("t_showAction", false);
        // The package's launch intent starts SplashActivity as a real launch would, and awaitNext
        // returns the activity the splash starts next.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent next = awaitNext();
        assertEquals(SZPauseActivity.class.getName(), next.getComponent().getClassName());

        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class, next));
        ViewPager pager = home.findViewById(R.id.content_vp);
        // The home opens on page 0 with its tab selected; clicking the mine tab must move the
        // pager and the selection together.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.pause_home_tv).isSelected());
        click(home, R.id.pause_mine_tv);
        assertEquals(PAGE_MINE, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.pause_mine_tv).isSelected());
        assertFalse(home.findViewById(R.id.pause_home_tv).isSelected());
    }

    @Test
    public void aReviewUserGetsThePauseHomeEvenWhenTheServerTurnsPauseOff() throws Exception {
        signIn("1");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent next = awaitNext();
        // shouldUsePauseActivity reports false, so reaching the pause home here rests only on the
        // "1" that signIn stored for the user.
        assertFalse(PauseConfig.shouldUsePauseActivity());
        assertEquals(SZPauseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rightSwipeFollowsTapOpensThePauseActorPageAndChatOpensTheLocalChat() throws Exception {
        signIn("0");
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        SZSwipeFlingAdapterView cards = home.findViewById(R.id.swipe_view);
        // Cards come from a request, so the adapter and a first child are awaited.
        await(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        // Adapter item 0 is the card on top, and its anchor is looked up for the follow checks.
        State.User first = anchor(((com.seltelor.lanveren.bean.SZGirlListBean) cards.getAdapter().getItem(0)).t_id);
        int before = cards.getAdapter().getCount();

        // A drag of half the view's width to the right is a right swipe. It must follow that
        // anchor, drop one card and show a toast naming the anchor.
        drag(topCard(cards), cards.getWidth() / 2f);
        await(() -> backend.state.followsOf(user.t_id).contains(first.t_id));
        assertEquals(before - 1, cards.getAdapter().getCount());
        await(() -> ShadowToast.showedToast("关注了" + first.nickName));

        // After the swipe the next card is on top; a drag of 0 is a tap and must open the actor
        // page with that card's id.
        View top = topCard(cards);
        int topId = ((com.seltelor.lanveren.bean.SZGirlListBean) cards.getAdapter().getItem(0)).t_id;
        drag(top, 0);
        Intent actor = shadowOf(app).getNextStartedActivity();
        assertEquals(SZPauseActorInfoOneActivity.class.getName(), actor.getComponent().getClassName());
        assertEquals(topId, actor.getIntExtra("actor_id", -1));

        // The tap leaves the same view on top, and its chat button opens the local chat with the
        // id passed as a string extra.
        top.findViewById(R.id.chat_her_tv).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(topId), chat.getStringExtra("id"));
    }

    @Test
    public void leftSwipePassesWithoutFollowing() throws Exception {
        signIn("0");
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        SZSwipeFlingAdapterView cards = home.findViewById(R.id.swipe_view);
        await(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        int before = cards.getAdapter().getCount();
        // Minus half the width is a left swipe: one card goes and nothing is followed on the
        // backend.
        drag(topCard(cards), -cards.getWidth() / 2f);
        frame();
        assertEquals(before - 1, cards.getAdapter().getCount());
        assertTrue(backend.state.followsOf(user.t_id).isEmpty());
    }

    @Test
    public void localChatKeepsTheConversationTheMessageTabListsItAndReportOpensTheReportPage() throws Exception {
        signIn("0");
        // The partner's name and id are passed as strings; the test puts nothing about this chat
        // on the backend.
        Intent open = new Intent(app, MineChatActivity.class)
                .putExtra("name", "小雨").putExtra("id", "10021").putExtra("img", "");
        MineChatActivity chat = start(Robolectric.buildActivity(MineChatActivity.class, open));
        ((EditText) chat.findViewById(R.id.et_content)).setText("你好");
        // Sending must add one row, empty the input and store the conversation through
        // SharedPrefsHelper with the partner id and the last line.
        click(chat, R.id.btn_send);
        RecyclerView messages = chat.findViewById(R.id.rv_chat_list);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
        List<SZMessageBean> stored = SharedPrefsHelper.getImMessageList();
        assertEquals(1, stored.size());
        assertEquals("10021", stored.get(0).t_id);
        assertEquals("你好", stored.get(0).lastMessage);

        // Opened again, the chat shows its history.
        MineChatActivity again = start(Robolectric.buildActivity(MineChatActivity.class, open));
        // A new instance with the same intent reads the stored history back, so it starts with one
        // row.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount());

        // more opens a dialog; clickText finds the report entry by its text and taps it.
        click(again, R.id.more);
        clickText(ShadowDialog.getLatestDialog(), "举报");
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(SZReportActivity.class.getName(), report.getComponent().getClassName());

        // The message page reads the same stored list, so it shows one row with the partner's name
        // and last line.
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_message_tv);
        ViewPager pager = home.findViewById(R.id.content_vp);
        RecyclerView list = pageView(pager, PAGE_MESSAGE).findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        frame();
        View row = laidOutRow(list, 0);
        assertEquals("小雨", ((TextView) row.findViewById(R.id.nick_tv)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        // Tapping the row reopens the local chat with the same id.
        row.performClick();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("10021", reopen.getStringExtra("id"));

        // Clearing empties the stored list, so the reload after it shows nothing.
        pageView(pager, PAGE_MESSAGE).findViewById(R.id.clear_tv).performClick();
        // Advancing the main looper 600 ms runs the reload that follows clearing, before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void mineShowsTheProfileAndDeletingTheAccountReturnsToTheLandingPage() throws Exception {
        signIn("0");
        // The nickname changes only on the backend record, so the mine page can show it only by
        // loading the profile from the backend.
        user.nickName = "阿明";
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_mine_tv);
        View mine = pageView(home.findViewById(R.id.content_vp), PAGE_MINE);
        TextView nick = mine.findViewById(R.id.nick_name_tv);
        await(() -> "阿明".equals(nick.getText().toString()));

        // Deleting asks for confirmation. On confirm, the user must be gone from the backend, the
        // home must be finishing and the landing page must open.
        mine.findViewById(R.id.cancellation_account).performClick();
        frame();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        Intent next = awaitNext();
        assertEquals(SZScrollLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(backend.state.users.containsKey(user.t_id));
    }

    @Test
    public void pauseLoginBySmsWithTheImageCodeAndByPasswordOpenThePauseHome() throws Exception {
        // No signIn here: the user is created through the SMS login below. The agreement box is
        // checked before phone_tv is tapped.
        SZScrollLoginActivity landing = start(Robolectric.buildActivity(SZScrollLoginActivity.class));
        ((android.widget.CheckBox) landing.findViewById(R.id.ck)).setChecked(true);
        click(landing, R.id.phone_tv);
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(PauseLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        PauseLoginActivity login = start(Robolectric.buildActivity(PauseLoginActivity.class, toLogin));
        ((EditText) login.findViewById(R.id.mobile_et)).setText(PHONE);
        // Asking for the SMS code first opens the image-code dialog. The backend keeps the image
        // code per phone, and the test reads it from there and types it in.
        click(login, R.id.send_verify_tv);
        Dialog imageCode = ShadowDialog.getLatestDialog();
        await(() -> backend.state.imageCodes.containsKey(PHONE));
        String shown = backend.state.imageCodes.get(PHONE);
        ((EditText) imageCode.findViewById(R.id.code_et)).setText(shown);
        // Confirming sends the image code to getVerifyCodeIsCorrect, and only after that does the
        // backend store an SMS code for the phone.
        imageCode.findViewById(R.id.confirm_tv).performClick();
        await(() -> backend.state.smsCodes.containsKey(PHONE));
        assertEquals(shown, backend.last("/api/app/getVerifyCodeIsCorrect.html").string("verifyCode"));
        ((EditText) login.findViewById(R.id.code_et)).setText(backend.state.smsCodes.get(PHONE));
        // The SMS login creates the user on the backend, saves it as the login user and opens the
        // pause home; the login request must carry "1".
        click(login, R.id.login_tv);
        assertEquals(SZPauseActivity.class.getName(), awaitNext().getComponent().getClassName());
        State.User made = backend.state.userByPhone(PHONE);
        assertEquals("1", backend.last("/api/app/login.html").string("review"));
        assertEquals(made.t_id, SharedPrefsHelper.getLoginUser(app).t_id);

        // The password is set on the backend record. account_ll switches the same form to password
        // login, with code_et holding the password, and the request goes to userLogin instead.
        made.password = "secret12";
        PauseLoginActivity again = start(Robolectric.buildActivity(PauseLoginActivity.class));
        click(again, R.id.account_ll);
        ((EditText) again.findViewById(R.id.mobile_et)).setText(PHONE);
        ((EditText) again.findViewById(R.id.code_et)).setText("secret12");
        click(again, R.id.login_tv);
        assertEquals(SZPauseActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertNotNull(backend.last("/api/app/userLogin.html"));
    }

    @Test
    public void soulPlanetTurnsAndAMatchShowsBothAvatarsThenChatOpensTheLocalChat() throws Exception {
        signIn("0");
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_meet_tv);
        View meet = pageView(home.findViewById(R.id.content_vp), PAGE_MEET);
        com.seltelor.lanveren.pause.SoulPlanet.view.SZSoulPlanetsView planet = meet.findViewById(R.id.soulPlanetView);
        // The planet is built with 50 labels.
        assertEquals(50, planet.getChildCount());
        // spread sums the label positions, so a different sum after ten frames shows the labels
        // moved.
        float before = spread(planet);
        for (int i = 0; i < 10; i++) {
            frame();
        }
        assertTrue(before != spread(planet));

        // tv_sp starts a search: the tips show and the planet hides while getHomePageList is
        // asked.
        meet.findViewById(R.id.tv_sp).performClick();
        assertEquals(View.VISIBLE, meet.findViewById(R.id.tv_sp_tips).getVisibility());
        assertEquals(View.GONE, planet.getVisibility());
        await(() -> backend.last("/api/app/getHomePageList.html") != null);
        // The short real-time sleep lets the answer arrive. The match panel rl_sp must still be
        // hidden just after it.
        Thread.sleep(300);
        frame();
        assertEquals(View.GONE, meet.findViewById(R.id.rl_sp).getVisibility());
        // The match shows 5 s after the answer, which may come late on a busy machine.
        await(() -> {
            // Each poll advances the main looper by one second, so the delay before the match
            // panel runs out over several polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return meet.findViewById(R.id.rl_sp).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, meet.findViewById(R.id.tv_sp_tips).getVisibility());

        // tv_chat opens the local chat with the matched user, whose id must belong to a backend
        // user, and the planet shows again.
        meet.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertNotNull(anchor(Integer.parseInt(chat.getStringExtra("id"))));
        assertEquals(View.VISIBLE, planet.getVisibility());
    }

    @Test
    public void soulPlanetWithNoOneToMatchSaysSoAndReturnsToThePlanet() throws Exception {
        signIn("0");
        // backend.on replaces the getHomePageList answer with an empty data list.
        backend.on("/api/app/getHomePageList.html", request -> {
            com.alibaba.fastjson.JSONObject page = new com.alibaba.fastjson.JSONObject();
            page.put("data", new java.util.ArrayList<>());
            return Backend.Reply.ok(page);
        });
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_meet_tv);
        View meet = pageView(home.findViewById(R.id.content_vp), PAGE_MEET);
        meet.findViewById(R.id.tv_sp).performClick();
        // With no one to match, the page shows a toast and returns to the planet with the tips
        // hidden.
        await(() -> ShadowToast.showedToast("暂时无合适人选!"));
        assertEquals(View.VISIBLE, meet.findViewById(R.id.soulPlanetView).getVisibility());
        assertEquals(View.GONE, meet.findViewById(R.id.tv_sp_tips).getVisibility());

        // A failed answer returns to the planet too.
        backend.on("/api/app/getHomePageList.html", request -> Backend.Reply.fail(0, "系统繁忙"));
        meet.findViewById(R.id.tv_sp).performClick();
        // The planet hides right after the tap and comes back once the failed answer is handled.
        assertEquals(View.GONE, meet.findViewById(R.id.soulPlanetView).getVisibility());
        await(() -> meet.findViewById(R.id.soulPlanetView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, meet.findViewById(R.id.tv_sp_tips).getVisibility());
    }

    @Test
    public void randomMatchSpendsTheDailyQuotaOpensTheLocalChatAndAtZeroSaysComeBackTomorrow() throws Exception {
        signIn("0");
        SZPauseActivity home = launchToPause();
        click(home, R.id.pause_meet_tv);
        // tv_sp_random on the meet page opens SpActivity.
        pageView(home.findViewById(R.id.content_vp), PAGE_MEET).findViewById(R.id.tv_sp_random).performClick();
        SpActivity match = start(Robolectric.buildActivity(SpActivity.class, awaitNext()));
        // tv_btn shows the quota dialog, read from the Pipei key with 3 as the default. Confirming
        // lowers the stored count to "2" and shows the searching panel lls.
        click(match, R.id.tv_btn);
        Dialog quota = ShadowDialog.getLatestDialog();
        assertEquals("今日剩余匹配次数：3", ((TextView) quota.findViewById(R.id.tv_cs)).getText().toString());
        quota.findViewById(R.id.tv_btn).performClick();
        assertEquals("2", SharedPrefsHelper.getString2(app, "Pipei", "3"));
        assertEquals(View.VISIBLE, match.findViewById(R.id.lls).getVisibility());
        // Two seconds of main-looper time finish the search: the local chat opens and the ll panel
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent chat = awaitNext();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(View.VISIBLE, match.findViewById(R.id.ll).getVisibility());

        // With the stored count at 0 the dialog shows 0, and confirming only shows the come-back
        // toast and leaves lls hidden.
        SharedPrefsHelper.saveString2(app, "Pipei", "0");
        click(match, R.id.tv_btn);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("今日剩余匹配次数：0", ((TextView) none.findViewById(R.id.tv_cs)).getText().toString());
        none.findViewById(R.id.tv_btn).performClick();
        assertEquals("今日无匹配机会了，明天再来。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, match.findViewById(R.id.lls).getVisibility());
    }

    @Test
    public void squareShowsTheCoverBannerAndItsButtonOpensAChatWhileTheAnchorGridRefreshes() throws Exception {
        signIn("0");
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_square_tv);
        ViewPager tabs = pageView(home.findViewById(R.id.content_vp), PAGE_SQUARE).findViewById(R.id.view_pager);
        View live = pageView(tabs, 0);
        // The banner widget wraps its ViewPager, which findPager digs out; it must reach six
        // pages, and getAnoCoverImg must have been asked.
        ViewPager banner = findPager((ViewGroup) live.findViewById(R.id.banner));
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 6);
        assertNotNull(backend.last("/api/app/getAnoCoverImg.html"));

        // iv_sp on the live tab opens the local chat.
        live.findViewById(R.id.iv_sp).performClick();
        Intent chat = awaitNext();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());

        // Page 1 of the square's tabs is the anchor grid, which fills with four anchors.
        RecyclerView anchors = pageView(tabs, 1).findViewById(R.id.moments_rv);
        await(() -> anchors.getAdapter().getItemCount() == 4);
        // The grid asks getHomePageList again on a timer. The number of requests so far is kept,
        // six seconds of main-looper time pass, and the count must then rise.
        int asked = count("/api/app/getHomePageList.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> count("/api/app/getHomePageList.html") > asked);
    }

    @Test
    public void squareReleaseButtonsOpenTheUsersAlbumVideosFromTheLiveTabAndPhotosFromTheAnchorTab() throws Exception {
        signIn("0");
        // post(31, 1, 0, 0) is a free video file; its t_addres_url is what the album row must pass
        // on as video_url.
        com.alibaba.fastjson.JSONObject video = post(31, 1, 0, 0);
        video.put("t_addres_url", "https://img.example/v/31.mp4");
        backend.state.profile(user.t_id).videos.add(video);
        // File type 0 makes this one a photo, passed on as image_url.
        com.alibaba.fastjson.JSONObject photo = post(32, 0, 0, 0);
        photo.put("t_addres_url", "https://img.example/p/32.png");
        backend.state.profile(user.t_id).photos.add(photo);
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_square_tv);
        View square = pageView(home.findViewById(R.id.content_vp), PAGE_SQUARE);

        // On the live tab img_release opens the user's album list with data_type "1", the videos.
        square.findViewById(R.id.img_release).performClick();
        Intent videos = shadowOf(app).getNextStartedActivity();
        assertEquals("1", videos.getStringExtra("data_type"));
        Activity videoList = start(Robolectric.buildActivity(SZUserAlbumListActivity.class, videos));
        RecyclerView videoRows = videoList.findViewById(R.id.content_rv);
        await(() -> videoRows.getAdapter().getItemCount() == 1);
        frame();
        laidOutRow(videoRows, 0).findViewById(R.id.content_iv).performClick();
        assertEquals("https://img.example/v/31.mp4", shadowOf(app).getNextStartedActivity().getStringExtra("video_url"));

        ((ViewPager) square.findViewById(R.id.view_pager)).setCurrentItem(1);
        // On tab 1 the floating button opens the album list with data_type "2", the photos.
        square.findViewById(R.id.NavigationView_FABtn).performClick();
        Intent photos = shadowOf(app).getNextStartedActivity();
        assertEquals("2", photos.getStringExtra("data_type"));
        Activity photoList = start(Robolectric.buildActivity(SZUserAlbumListActivity.class, photos));
        RecyclerView photoRows = photoList.findViewById(R.id.content_rv);
        await(() -> photoRows.getAdapter().getItemCount() == 1);
        frame();
        laidOutRow(photoRows, 0).findViewById(R.id.content_iv).performClick();
        assertEquals("https://img.example/p/32.png", shadowOf(app).getNextStartedActivity().getStringExtra("image_url"));
    }

    @Test
    public void profileCardLikeConfirmsThenOffersChatAndDislikeClearsTheActions() throws Exception {
        signIn("0");
        // The poster's one text post makes it the single row of the follow tab.
        State.User poster = poster("小雨", "今天去看海");
        RecyclerView follows = followList(launchToPause());
        await(() -> follows.getAdapter().getItemCount() == 1);
        // Tapping the avatar opens PersonDataActivity for the poster.
        laidOutRow(follows, 0).findViewById(R.id.head_img).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        PersonDataActivity card = start(Robolectric.buildActivity(PersonDataActivity.class, open));
        assertEquals("小雨", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        // iv_yes asks in a dialog. Confirming hides the yes/no row and shows the bottom bar, whose
        // chat opens the local chat with the poster's id.
        click(card, R.id.iv_yes);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        frame();
        assertEquals(View.GONE, card.findViewById(R.id.rr_yes_no).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_bottom).getVisibility());
        click(card, R.id.img_chat);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(poster.t_id), chat.getStringExtra("id"));

        // A second card built from the same intent starts with its choices again; iv_no hides both
        // the choice row and the bottom bar.
        PersonDataActivity other = start(Robolectric.buildActivity(PersonDataActivity.class, open));
        click(other, R.id.iv_no);
        assertEquals(View.GONE, other.findViewById(R.id.rr_yes_no).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void followTabListsPostersWhereLikeOffersTheLocalChatAndDislikeDropsTheRow() throws Exception {
        signIn("0");
        poster("小雨", "今天去看海");
        State.User second = poster("阿月", "周末爬山");
        RecyclerView follows = followList(launchToPause());
        await(() -> follows.getAdapter().getItemCount() == 2);
        // Row 0 holds the poster created second.
        View row = laidOutRow(follows, 0);
        assertEquals("阿月", text(row, R.id.tv_name));
        assertEquals("周末爬山", text(row, R.id.tv_signed));
        // iv_love shows ll_chat on the liked row, and that chat opens with the liked poster's id.
        row.findViewById(R.id.iv_love).performClick();
        frame();
        View liked = laidOutRow(follows, 0);
        assertEquals(View.VISIBLE, liked.findViewById(R.id.ll_chat).getVisibility());
        liked.findViewById(R.id.ll_chat).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MineChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(second.t_id), chat.getStringExtra("id"));

        // iv_un_love on row 1 removes that row at once, leaving only the liked poster.
        laidOutRow(follows, 1).findViewById(R.id.iv_un_love).performClick();
        assertEquals(1, follows.getAdapter().getItemCount());
        assertEquals("阿月", text(laidOutRow(follows, 0), R.id.tv_name));
    }

    @Test
    public void aFollowRowsTextOpensTheAnswerSheetWhichSendsOnlyAnAnswer() throws Exception {
        signIn("0");
        poster("小雨", "你最想去哪座城市？");
        RecyclerView follows = followList(launchToPause());
        await(() -> follows.getAdapter().getItemCount() == 1);
        // Tapping the post text opens the answer sheet with that text as its question.
        laidOutRow(follows, 0).findViewById(R.id.tv_signed).performClick();
        frame();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("你最想去哪座城市？", ((TextView) sheet.findViewById(R.id.textView29)).getText().toString());
        // textView22 sends. With an empty answer it shows a toast and keeps the sheet open.
        sheet.findViewById(R.id.textView22).performClick();
        assertEquals("回答内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.editTxt)).setText("成都");
        // tvWordNumber counts the typed characters: 2 for the two-character answer.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tvWordNumber)).getText().toString());
        // A nonempty answer shows the success toast and closes the sheet.
        sheet.findViewById(R.id.textView22).performClick();
        frame();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void dynamicsLeaveOutPaidAndVideoPostsAndAnAnchorSeesItsNewCommentCount() throws Exception {
        signIn("0");
        // With role 1 and one comment notice for this user, the dynamics tab must show a
        // one-new-message label.
        user.t_role = 1;
        com.alibaba.fastjson.JSONObject notice = new com.alibaba.fastjson.JSONObject();
        notice.put("userId", user.t_id);
        notice.put("t_comment", "拍得真好");
        backend.state.commentMessages.add(notice);
        // Three posts are served: a free photo, a photo with t_gold 5, and a free video with
        // t_file_type 1. Only the free photo may be listed.
        backend.on("/api/app/getUserDynamicList.html", request -> {
            List<com.alibaba.fastjson.JSONObject> rows = new java.util.ArrayList<>();
            rows.add(post(1, 0, 0, 0));
            rows.add(post(2, 0, 5, 0));
            rows.add(post(3, 1, 0, 0));
            com.alibaba.fastjson.JSONObject page = new com.alibaba.fastjson.JSONObject();
            page.put("data", rows);
            return Backend.Reply.ok(page);
        });
        SZPauseActivity home = start(Robolectric.buildActivity(SZPauseActivity.class));
        click(home, R.id.pause_find_tv);
        // The find page has its own pager, and its tab 0 is the dynamics list.
        ViewPager tabs = pageView(home.findViewById(R.id.content_vp), PAGE_FIND).findViewById(R.id.content_vp);
        View dynamics = pageView(tabs, 0);
        RecyclerView list = dynamics.findViewById(R.id.content_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        TextView newMessages = dynamics.findViewById(R.id.new_message_tv);
        await(() -> newMessages.getVisibility() == View.VISIBLE);
        assertEquals("1条新消息", newMessages.getText().toString());
    }

    private void signIn(String review) {
        // Each call creates a fresh backend user under the same phone. The flag goes into both the
        // backend record and the saved login info, so server and session agree.
        user = backend.state.createUser("13800138000");
        user.t_sex = 1;
        user.review = review;
        LanveRenUserInfo info = login(user, 1);
        info.review = review;
        SharedPrefsHelper.saveLoginUser(app, info);
    }

    /** A user with one text post, which the follow tab lists. */
    private State.User poster(String name, String text) {
        State.User poster = backend.state.createUser("");
        poster.nickName = name;
        // The post has an empty file list, so it is text only.
        backend.state.addPost(poster.t_id, text, new java.util.ArrayList<>());
        return poster;
    }

    /** The square's follow tab, opened by its title. */
    private RecyclerView followList(SZPauseActivity home) {
        click(home, R.id.pause_square_tv);
        View square = pageView(home.findViewById(R.id.content_vp), PAGE_SQUARE);
        // The follow tab is picked by tapping the view with its title text; it is page 2 of the
        // square's inner pager.
        findText(square, "关注").performClick();
        frame();
        return pageView(square.findViewById(R.id.view_pager), 2).findViewById(R.id.content_rv);
    }

    private State.User anchor(int id) {
        return backend.state.user(id);
    }

    private static View topCard(SZSwipeFlingAdapterView cards) {
        // The swipe view draws its last child on top, so that child is the card the user would
        // touch.
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    /** A finger on the card moved by dx and lifted; 0 is a tap. */
    private static void drag(View card, float dx) {
        // All events share one down time and step 10 ms apart. Two moves, halfway then all the
        // way, make a continuous drag before the up; with dx 0 only down and up are sent.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        if (dx != 0) {
            card.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        // A frame runs after the up so that the swipe or tap result is applied before the caller
        // checks it.
        frame();
    }

    /** The root view of a pager page, found by its fragment's place in the adapter. */
    private static View pageView(ViewPager pager, int page) {
        // With a fragment adapter, instantiateItem hands back the fragment already held for that
        // position. Its view is null if that fragment has not created one yet.
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView();
    }

    /** A post of one file: t_file_type 1 is a video, t_gold above 0 a paid file. */
    private static com.alibaba.fastjson.JSONObject post(int id, int fileType, int gold, int consumed) {
        // t_file_type, t_gold and isConsume come from the arguments, and the file URL is built
        // from the id. The row's author is always anchor 20001 whatever the id.
        com.alibaba.fastjson.JSONObject file = new com.alibaba.fastjson.JSONObject();
        file.put("t_id", id);
        file.put("t_file_type", fileType);
        file.put("t_gold", gold);
        file.put("isConsume", consumed);
        file.put("t_file_url", "https://img.example/post/" + id + ".png");
        com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
        row.put("dynamicId", id);
        row.put("t_id", 20001);
        row.put("t_nickName", "小雨");
        row.put("t_content", "动态" + id);
        row.put("dynamicFiles", java.util.Collections.singletonList(file));
        row.put("praiseNameList", new java.util.ArrayList<>());
        row.put("giftNameList", new java.util.ArrayList<>());
        row.put("commentList", new java.util.ArrayList<>());
        return row;
    }

    /** Where the planet's labels stand, summed. */
    private static float spread(ViewGroup planet) {
        float sum = 0;
        for (int i = 0; i < planet.getChildCount(); i++) {
            // Each x is weighted by its index plus one, so two labels trading places still change
            // the sum. Only whether two sums differ is used.
            sum += planet.getChildAt(i).getX() * (i + 1) + planet.getChildAt(i).getY();
        }
        return sum;
    }

    private int count(String path) {
        int n = 0;
        // Counts every recorded request to that path, repeats included.
        for (Backend.Request request : backend.requests) {
            if (path.equals(request.path)) {
                n++;
            }
        }
        return n;
    }

    private static ViewPager findPager(ViewGroup group) {
        // Searches depth-first and returns the first ViewPager met, or null when the tree has
        // none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager found = findPager((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(Dialog dialog, String text) {
        // Searches the dialog's whole decor view and fails with the missing text in the message;
        // otherwise it clicks the view and runs a frame.
        View found = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, found);
        found.performClick();
        frame();
    }

}
