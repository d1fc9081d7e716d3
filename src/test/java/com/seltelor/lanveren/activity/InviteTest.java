/*
 * Drives the invite, channel, guild-earnings and withdrawal screens under Robolectric against the
 * in-process backend. Each test seeds backend.state directly, starts an activity, clicks, rebuilds
 * the next activity from the intent the app started, waits for the asynchronous load, and asserts
 * on views or on what the backend recorded. The private helpers sign the user in through saved
 * prefs, seed invitations and earnings, and post encrypted requests straight to the backend
 * without going through the app's screens. setUp must run first because every test uses the user
 * it creates.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.fragment.SZAnchorMineFragment;
import com.seltelor.lanveren.fragment.SZNewMineFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import backend.SocketServer;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTestBase {

    /**
     * The signed-in user, created fresh by setUp; tests change its role and gold fields before
     * calling signIn.
     */
    private State.User me;

    @Before
    public void setUp() throws Exception {
        me = backend.state.createUser("13800138000");
        me.nickName = "小明";
    }

    @Test
    public void inviteFriendsShowsTheCodeAndStatsSharesTheLinkAndListsTheRecords() throws Exception {
        // Role 0 is an ordinary user, whose main screen carries SZNewMineFragment; the anchor
        // tests below sign in with 1 and look for SZAnchorMineFragment instead.
        signIn(0);
        State.User friend = invite(me, "小红");
        // Share gold keyed by the invitee is what appears as the inviter's 30 on the share page.
        backend.state.shareGold.put(friend.t_id, 30);
        View page = minePage(start(Robolectric.buildActivity(MainActivity.class)), SZNewMineFragment.class);
        page.findViewById(R.id.rlt_share).performClick();
        // Rebuilding from the intent the row started hands its extras to the new activity, as a
        // real launch would.
        ShareUserActivity share = start(Robolectric.buildActivity(ShareUserActivity.class, shadowOf(app).getNextStartedActivity()));
        // The stats load asynchronously, so the test polls until the count of one invitee shows
        // before checking the other fields.
        await(() -> "1".equals(text(share, R.id.tv_num)));
        assertEquals("我的邀请码：" + me.t_id, text(share, R.id.tv_yqm));
        assertEquals("30", text(share, R.id.tv_gold));
        // No rate is seeded in this test, and the page shows 10%.
        assertEquals("10%", text(share, R.id.tv_charge));

        share.findViewById(R.id.iv_join).performClick();
        // The join button shares through a chooser, so the link sits in the wrapped intent; its
        // shareUserId is the same parameter the sign-up request in the next test accepts.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(backend.url() + "/share/register.html?shareUserId=" + me.t_id, sent.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.tv_detail).performClick();
        ShareDetailActivity detail = start(Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(app).getNextStartedActivity()));
        RecyclerView list = detail.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Checks that the list was asked for the signed-in user's id, not only that one row came
        // back.
        assertEquals(String.valueOf(me.t_id), backend.last("/api/app/getUserShareList.html").string("userId"));
    }

    @Test
    public void aCodeGivenAtSignUpCountsForTheInviterOnly() throws Exception {
        backend.state.smsCodes.put("13900139000", "123456");
        backend.state.smsCodes.put("13700137000", "123456");
        // One sign-up names a real inviter and the other names an id with no user; only the first
        // is stored, so inviterOf ends with a single entry mapping the new user to me.
        post("/api/app/login.html", "{\"phone\":\"13900139000\",\"smsCode\":\"123456\",\"shareUserId\":\"" + me.t_id + "\"}");
        post("/api/app/login.html", "{\"phone\":\"13700137000\",\"smsCode\":\"123456\",\"shareUserId\":\"999999\"}");
        assertEquals(Integer.valueOf(me.t_id), backend.state.inviterOf.get(backend.state.userByPhone("13900139000").t_id));
        assertEquals(1, backend.state.inviterOf.size());
    }

    @Test
    public void inviteAndEarnListsInviteesAndTheirInviteesThenTheCpsApplicationAndStats() throws Exception {
        signIn(0);
        State.User friend = invite(me, "小红");
        // A second-level invitee, who belongs on the pager's second tab and is not counted as a
        // direct invitee.
        invite(friend, "小刚");
        backend.state.shareGold.put(friend.t_id, 20);
        // The home banner's "InviteEarn" link opens it with a plain intent.
        SZInviteEarnActivity earn = start(Robolectric.buildActivity(SZInviteEarnActivity.class));
        await(() -> "20".equals(text(earn, R.id.earn_gold_tv)));
        // Only the direct invitee counts, so the total is 1 although two users sit under me.
        assertEquals("1", text(earn, R.id.invite_man_tv));
        ViewPager pager = earn.findViewById(R.id.content_vp);
        RecyclerView tudi = pager.getChildAt(0).findViewById(R.id.content_rv);
        await(() -> tudi.getAdapter().getItemCount() == 1);
        // A frame lets the RecyclerView lay out; an item count alone does not mean a bound row
        // exists for laidOutRow.
        frame();
        assertEquals("小红", ((TextView) laidOutRow(tudi, 0).findViewById(R.id.name_tv)).getText().toString());
        pager.setCurrentItem(1);
        // After switching tabs, a frame runs before the second page's list is read.
        frame();
        RecyclerView tusun = pager.getChildAt(1).findViewById(R.id.content_rv);
        await(() -> tusun.getAdapter().getItemCount() == 1);
        frame();
        assertEquals("小刚", ((TextView) laidOutRow(tusun, 0).findViewById(R.id.name_tv)).getText().toString());

        // No channel yet: the CPS page hands over to the application.
        click(earn, R.id.earn_tv);
        // With no channel yet, SZMyCpsActivity starts the application screen and finishes itself;
        // awaitNext waits for that second intent.
        SZMyCpsActivity cps = start(Robolectric.buildActivity(SZMyCpsActivity.class, shadowOf(app).getNextStartedActivity()));
        SZApplyCPSActivity apply = start(Robolectric.buildActivity(SZApplyCPSActivity.class, awaitNext()));
        assertTrue(cps.isFinishing());
        type(apply, R.id.channel_name_et, "小明推广");
        type(apply, R.id.active_number_et, "300");
        // One press of add shows 15%, the proportion later stored with the application.
        click(apply, R.id.add_tv);
        assertEquals("15%", text(apply, R.id.percent_tv));
        click(apply, R.id.apply_tv);
        // Only the channel fields are filled, so the submission is refused with a toast.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.real_name_et, "王小明");
        type(apply, R.id.account_et, "wxm@example.com");
        type(apply, R.id.contact_et, "13800138000");
        click(apply, R.id.apply_tv);
        await(apply::isFinishing);
        JSONObject application = backend.state.cpsApplications.get(me.t_id);
        assertEquals(15, application.getIntValue("proportions"));

        // Marking the stored application approved lets the gift below credit the channel and the
        // CPS page show its stats.
        application.put("t_status", 1);
        // The invitee spends 20 gold on a gift: 15% of it is the channel's.
        friend.gold = 100;
        // The asserted earnings of 3 are 15% of 20; the invitee is the one promoted user.
        post("/api/app/userGiveGift.html", signed(friend) + ",\"coverConsumeUserId\":" + me.t_id + ",\"giftId\":2,\"giftNum\":1}");
        SZMyCpsActivity approved = start(Robolectric.buildActivity(SZMyCpsActivity.class));
        await(() -> "推广用户：1".equals(text(approved, R.id.user_total_tv)));
        assertEquals("累计收益：3", text(approved, R.id.earn_total_tv));
    }

    @Test
    public void anchorEarningsShowTheTotalsByAnchorAndEachAnchorsRecords() throws Exception {
        signIn(0);
        // An anchor with no phone, placed in my guild so the guild pages list it.
        State.User anchor = backend.state.createUser("");
        anchor.t_role = 1;
        anchor.nickName = "小雨";
        backend.state.guildAnchors.put(me.t_id, Arrays.asList(anchor.t_id));
        // One earning stamped with the current minute and one dated 2020, so today's figure (300)
        // differs from the overall total.
        earn(anchor, 300, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        earn(anchor, 200, "2020-01-01 10:00");
        // A rose (10 gold) given two days ago counts in the total, not today.
        State.User giver = backend.state.createUser("");
        giver.gold = 100;
        post("/api/app/userGiveGift.html", signed(giver) + ",\"coverConsumeUserId\":" + anchor.t_id + ",\"giftId\":1,\"giftNum\":1}");
        // The last charge is the rose just posted; moving it two days back keeps it out of today
        // but in the total.
        backend.state.charges.get(backend.state.charges.size() - 1).put("time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        View page = minePage(launchToMain(), SZNewMineFragment.class);
        page.findViewById(R.id.rlt_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_actor_tv).performClick();
        SZMyActorActivity actors = start(Robolectric.buildActivity(SZMyActorActivity.class, awaitNext()));
        await(() -> "主播人数：1".equals(text(actors, R.id.number_tv)));
        // 510 = 300 + 200 + 10: both earnings plus the rose.
        assertEquals("贡献：510", text(actors, R.id.gold_tv));
        RecyclerView list = actors.findViewById(R.id.content_rv);
        frame();
        laidOutRow(list, 0).findViewById(R.id.content_ll).performClick();
        SZActorEarnDetailActivity detail = start(Robolectric.buildActivity(SZActorEarnDetailActivity.class, shadowOf(app).getNextStartedActivity()));
        // Today's figure counts only the 300 stamped with the current time.
        await(() -> "今日收益：300".equals(text(detail, R.id.today_tv)));
        assertEquals("总收益：510", text(detail, R.id.total_tv));
        assertEquals("小雨", text(detail, R.id.nick_tv));
        // Three records: the two earnings and the rose.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.content_rv)).getAdapter().getItemCount());
    }

    @Test
    public void anAnchorReachesItsGuildFromItsMinePage() throws Exception {
        me.t_role = 1;
        signIn(1);
        // A single guild anchor, so the list reports one.
        backend.state.guildAnchors.put(me.t_id, Arrays.asList(backend.state.createUser("").t_id));
        View page = minePage(launchToMain(), SZAnchorMineFragment.class);
        page.findViewById(R.id.rlt_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_actor_tv).performClick();
        SZMyActorActivity actors = start(Robolectric.buildActivity(SZMyActorActivity.class, awaitNext()));
        await(() -> "主播人数：1".equals(text(actors, R.id.number_tv)));
        // Opening the company dialog a second time and confirming leads to the guild application
        // instead of the anchor list.
        page.findViewById(R.id.rlt_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(SZApplyCompanyActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void callMinutesAndGiftsCreditTheAnchorAndShowInItsWithdrawal() throws Exception {
        me.t_role = 1;
        // With videoGold at 20, the user's 100 falls to 70: the 10-gold rose plus 20 more, and the
        // anchor's gold rises by the same 30.
        me.videoGold = 20;
        signIn(1);
        // The anchor calls a user, whose app starts the billing and sends a rose (10 gold).
        State.User user = backend.state.createUser("");
        user.gold = 100;
        // Placing the call through the socket server gives a room id for the billing request to
        // name.
        int roomId = SocketServer.of(backend).call(me.t_id, user.t_id);
        post("/api/app/videoCharBeginTiming.html", signed(user) + ",\"roomId\":" + roomId + ",\"userId\":" + user.t_id
                + ",\"anthorId\":" + me.t_id + ",\"chatType\":1}");
        post("/api/app/userGiveGift.html", signed(user) + ",\"coverConsumeUserId\":" + me.t_id + ",\"giftId\":1,\"giftNum\":1}");
        assertEquals(70, user.gold);
        assertEquals(30, me.gold);

        View page = minePage(launchToMain(), SZAnchorMineFragment.class);
        page.findViewById(R.id.tv_recharge).performClick();
        SZWithDrawActivity withdraw = start(Robolectric.buildActivity(SZWithDrawActivity.class, shadowOf(app).getNextStartedActivity()));
        // The withdrawal page reads the 30 gold credited by the call and the gift.
        await(() -> "30".equals(text(withdraw, R.id.gold_tv)));
    }

    @Test
    public void withdrawNeedsAnAlipayAccountStaysWithinTheEarningsAndShowsInTheMonthsHistory() throws Exception {
        me.t_role = 1;
        signIn(1);
        // 1500 gold dated 2020, so the withdrawal made later is this month's only history entry.
        earn(me, 1500, "2020-01-01 10:00");
        View page = minePage(start(Robolectric.buildActivity(MainActivity.class)), SZAnchorMineFragment.class);
        page.findViewById(R.id.tv_recharge).performClick();
        SZWithDrawActivity withdraw = start(Robolectric.buildActivity(SZWithDrawActivity.class, shadowOf(app).getNextStartedActivity()));
        await(() -> "1500".equals(text(withdraw, R.id.gold_tv)));
        RecyclerView amounts = withdraw.findViewById(R.id.content_rv);
        frame();
        // The first amount row, which the later assertions show to be 1000 gold.
        laidOutRow(amounts, 0).findViewById(R.id.content_ll).performClick();
        frame();
        click(withdraw, R.id.with_draw_tv);
        // No account is bound yet, so the withdrawal is refused with a toast.
        assertEquals("请先绑定提现账号", ShadowToast.getTextOfLatestToast());

        click(withdraw, R.id.bind_tv);
        SZAlipayAccountActivity bind = start(Robolectric.buildActivity(SZAlipayAccountActivity.class, shadowOf(app).getNextStartedActivity()));
        type(bind, R.id.alipay_account_et, "wxm@example.com");
        type(bind, R.id.real_name_et, "王小明");
        // Granting storage access up front lets the code picker open straight away for the result
        // fed in below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(bind, R.id.code_fl);
        // A real 4x4 PNG in the cache directory serves as the picked payment-code picture, so the
        // bind screen has an actual file to upload.
        File picture = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            out.write(png.toByteArray());
        }
        ArrayList<Uri> picked = new ArrayList<>(Arrays.asList(Uri.fromFile(picture)));
        // Hands the picker's result back to the request the bind screen started, as a selection
        // list holding the PNG's file uri.
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        // Waits for submit to become enabled once the picture has been taken in.
        await(() -> bind.findViewById(R.id.submit_tv).isEnabled());
        click(bind, R.id.submit_tv);
        await(bind::isFinishing);
        String code = backend.state.withdrawAccounts.get(me.t_id).getString("alipayCode");
        // The saved code is a URL whose path must name a file the backend received, so the picture
        // was uploaded, not only named.
        assertTrue(code, backend.state.files.containsKey(Uri.parse(code).getPath()));
        // Calling onResume by hand makes the page reload the account, as returning from the bind
        // screen would.
        withdraw.onResume();
        await(() -> withdraw.findViewById(R.id.nick_name_tv).getVisibility() == View.VISIBLE);
        assertEquals("账号：wxm@example.com", text(withdraw, R.id.nick_name_tv));

        click(withdraw, R.id.with_draw_tv);
        // 1500 - 1000 leaves 500 shown, and exactly one withdrawal of 1000 gold is recorded.
        await(() -> "500".equals(text(withdraw, R.id.gold_tv)));
        assertEquals(1, backend.state.withdrawals.size());
        assertEquals(1000, backend.state.withdrawals.get(0).getIntValue("t_gold"));
        // 1000 more than the 500 left is refused.
        click(withdraw, R.id.with_draw_tv);
        assertEquals("可提现金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state.withdrawals.size());

        click(withdraw, R.id.right_text);
        SZWithDrawDetailActivity history = start(Robolectric.buildActivity(SZWithDrawDetailActivity.class, shadowOf(app).getNextStartedActivity()));
        RecyclerView rows = history.findViewById(R.id.content_rv);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The 1000 gold shows as 10 yuan in this month's history.
        assertEquals("本月提现（元）：10", text(history, R.id.number_tv));
        assertEquals(View.GONE, history.findViewById(R.id.no_history_tv).getVisibility());
    }

    @Test
    public void theServerRefusesAWithdrawalBeyondTheEarningsOrWithoutAccount() throws Exception {
        earn(me, 900, "2020-01-01 10:00");
        // A raw request for withdrawal option dataId 1, reused unchanged for every attempt below.
        String ask = "{\"tokenId\":" + me.t_id + ",\"t_token\":\"" + me.token + "\",\"dataId\":1,\"putForwardId\":0}";
        // -2 comes back while no withdrawal account exists, before the balance matters.
        assertEquals(-2, post("/api/app/confirmPutforward.html", ask).getIntValue("m_istatus"));
        JSONObject account = new JSONObject();
        account.put("alipayAccount", "a@example.com");
        backend.state.withdrawAccounts.put(me.t_id, account);
        // With an account, 900 gold is not enough for option 1, so the status is -1.
        assertEquals(-1, post("/api/app/confirmPutforward.html", ask).getIntValue("m_istatus"));
        earn(me, 100, "2020-01-01 10:00");
        // At 1000 gold the withdrawal succeeds (1) and uses the gold, so the same request fails
        // with -1 right after.
        assertEquals(1, post("/api/app/confirmPutforward.html", ask).getIntValue("m_istatus"));
        assertEquals(-1, post("/api/app/confirmPutforward.html", ask).getIntValue("m_istatus"));
    }

    /**
     * Saves a login for me with the given role into shared prefs, so activities started afterward
     * run signed in; call it after changing the fields of me that the test relies on.
     */
    private void signIn(int role) {
        LanveRenUserInfo info = login(me, 1);
        info.t_role = role;
        SharedPrefsHelper.saveLoginUser(app, info);
    }

    /**
     * Creates a user with no phone and records the inviter in inviterOf, the same map the sign-up
     * request fills.
     */
    private State.User invite(State.User inviter, String nickName) {
        State.User user = backend.state.createUser("");
        user.nickName = nickName;
        backend.state.inviterOf.put(user.t_id, inviter.t_id);
        return user;
    }

    /**
     * Appends an earning whose time is a yyyy-MM-dd HH:mm string; callers pass the current time
     * for today's figures and an old date for totals only.
     */
    private void earn(State.User user, int gold, String time) {
        JSONObject earning = new JSONObject();
        earning.put("userId", user.t_id);
        earning.put("gold", gold);
        earning.put("t_change_time", time);
        backend.state.earnings.add(earning);
    }

    /** The opening of a request's fields, signed in as the user. */
    private static String signed(State.User user) {
        // Leaves the object open: callers append further fields and the closing brace.
        return "{\"tokenId\":" + user.t_id + ",\"t_token\":\"" + user.token + "\"";
    }

    /**
     * Posts the JSON encrypted with ParamEncryptor as the single form field param, the way the
     * app's requests go, then blocks for the reply and parses it as JSON.
     */
    private JSONObject post(String path, String param) throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.url() + path)
                .post(new okhttp3.FormBody.Builder().add("param", com.lanveren.util.ParamEncryptor.encrypt(param)).build())
                .build()).execute();
        return JSONObject.parseObject(response.body().string());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
