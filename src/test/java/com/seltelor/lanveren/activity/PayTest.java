/*
 * Exercises top-up, pay channels, the low-gold and first-recharge screens, the monthly gold detail
 * and the VIP centre against backend.state. In setUp every test signs in a user with t_sex 1. Each
 * screen is reached from the launcher through splash to MainActivity, then through a mine-page
 * entry or GoldNotEnoughLauncher; the main controller is kept in main so a later step can pause
 * and resume it. Orders are created unpaid and only backend.state.markPaid completes them, after
 * which the tests expect the balance or VIP state the app reloads. awaitSheet finds the pay sheet
 * by its fragment tag, and pick switches channel and waits for the loading dialog to close.
 */
package com.seltelor.lanveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveren.util.SubmitGuard;
import com.lanveren.util.UidEncoder;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.view.QrCodeDialog;
import com.seltelor.lanveren.fragment.SZNewMineFragment;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestBase {

    private State.User user;
    /**
     * Set by fromMainBy each time it runs. The VIP purchase test pauses and resumes it to refresh
     * the mine page.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The order guard's last submission outlives the test, whose clock starts anew.
        Field lastSubmit = SubmitGuard.class.getDeclaredField("lastSubmitTime");
        lastSubmit.setAccessible(true);
        // The field is static, so setLong takes a null target.
        lastSubmit.setLong(null, -1);
        user = backend.state.createUser("13800138000");
        user.t_sex = 1;
        signIn(user, 1);
    }

    @Test
    public void topUpCreatesAnUnpaidOrderAndTheBalanceRisesOnlyOncePaid() throws Exception {
        // The purse entry on the mine page opens the top-up screen.
        SZChargeActivity charge = start(Robolectric.buildActivity(SZChargeActivity.class, fromMinePage(R.id.ll_purse)));
        TextView gold = charge.findViewById(R.id.gold_number_tv);
        RecyclerView tiers = charge.findViewById(R.id.content_rv);
        // Three tiers are expected, with a starting balance of "0".
        await(() -> tiers.getAdapter().getItemCount() == 3 && "0".equals(gold.getText().toString()));
        frame();
        // The default tier (t_is_def) is the one selected.
        assertTrue(laidOutRow(tiers, 1).findViewById(R.id.content_ll).isSelected());

        // Paying with the default channel is expected to create an order for tier 2 (setMealId 2)
        // with payType -2.
        click(charge, R.id.go_pay_tv);
        DialogFragment sheet = awaitSheet(charge);
        State.Order order = backend.state.orders.get(0);
        assertEquals(2, order.setMealId);
        assertEquals(-2, order.payType);
        assertFalse(order.paid);
        // Creating the order does not change the balance.
        assertEquals(0, user.gold);

        // Only the test pays: closing the sheet reloads the balance.
        backend.state.markPaid(order.orderNo);
        sheet.getView().findViewById(R.id.pay_close_tv).performClick();
        // After markPaid and closing the sheet, the balance reloads to 600. Tier 2 is worth 600
        // gold, which the low-gold test confirms as 5 + 600 = 605.
        await(() -> "600".equals(gold.getText().toString()));
    }

    @Test
    public void eachChannelGetsItsOwnPayStep() throws Exception {
        backend.state.payChannels.clear();
        // Four channels with ids 1 to 4 and pay types -1, -7, -9 and -10. Only the H5 channel gets
        // an h5Url.
        backend.state.addPayChannel(1, -1, "支付宝", 1);
        backend.state.addPayChannel(2, -7, "扫码", 0);
        backend.state.addPayChannel(3, -9, "网页", 0).put("h5Url", backend.url() + "/pay/h5.html");
        backend.state.addPayChannel(4, -10, "客服", 0);
        SZChargeActivity charge = start(Robolectric.buildActivity(SZChargeActivity.class, fromMinePage(R.id.ll_purse)));
        RecyclerView channels = charge.findViewById(R.id.pay_option_rv);
        RecyclerView tiers = charge.findViewById(R.id.content_rv);
        await(() -> channels.getAdapter().getItemCount() == 4 && tiers.getAdapter().getItemCount() == 3);
        frame();

        // Alipay: the pay form in the sheet.
        click(charge, R.id.go_pay_tv);
        DialogFragment sheet = awaitSheet(charge);
        // The sheet carries type "2" and a form that holds the first order's number.
        assertEquals("2", sheet.getArguments().getString("type"));
        assertTrue(sheet.getArguments().getString("form").contains(backend.state.orders.get(0).orderNo));
        sheet.dismiss();
        frame();

        // QR code: a dialog titled 微信 (the order guard lets a new order through 2 s on).
        pick(channels, 1);
        // Moves the main looper clock 2000 ms on, so the next submit comes after the guard's
        // window.
        idle(2000);
        click(charge, R.id.go_pay_tv);
        // The second order brings up the QR dialog.
        await(() -> backend.state.orders.size() == 2 && ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("微信", ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
        qr.dismiss();

        // Own H5 page: the browser, with the encoded user id; no order.
        pick(channels, 2);
        idle(2000);
        click(charge, R.id.go_pay_tv);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The expected URL is h5Url + "?uid=" + UidEncoder.encode of the user id as a string.
        assertEquals(backend.url() + "/pay/h5.html?uid=" + UidEncoder.encode(String.valueOf(user.t_id)), browser.getDataString());

        // Customer service: its WeChat id, from the app config; no order.
        pick(channels, 3);
        idle(2000);
        click(charge, R.id.go_pay_tv);
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("客服微信号：kefu001", ((TextView) service.findViewById(R.id.tv_title)).getText().toString());
        // Still 2 orders: the H5 and customer-service channels create none.
        assertEquals(2, backend.state.orders.size());
    }

    @Test
    public void goldNotEnoughShowsBalanceOfferAndPays() throws Exception {
        // With 5 gold and no paid order yet, the first-charge offer (rl_is_first) is shown.
        user.gold = 5;
        SZGoldNotEnoughActivity screen = start(Robolectric.buildActivity(SZGoldNotEnoughActivity.class, fromMainBy(GoldNotEnoughLauncher::launch)));
        RecyclerView tiers = screen.findViewById(R.id.content_rv);
        await(() -> tiers.getAdapter().getItemCount() == 3 && "5".equals(((TextView) screen.findViewById(R.id.tv_gold)).getText().toString()));
        frame();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_is_first).getVisibility());

        click(screen, R.id.charge_tv);
        awaitSheet(screen);
        assertEquals(2, backend.state.orders.get(0).setMealId);
        // The new order leaves the 5 gold untouched.
        assertEquals(5, user.gold);

        click(screen, R.id.iv_is_first);
        assertEquals(FirstChargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once a payment went through, the offer is gone.
        backend.state.markPaid(backend.state.orders.get(0).orderNo);
        SZGoldNotEnoughActivity again = start(Robolectric.buildActivity(SZGoldNotEnoughActivity.class, fromMainBy(GoldNotEnoughLauncher::launch)));
        // 5 + 600 from tier 2 gives 605, and the offer disappears.
        await(() -> "605".equals(((TextView) again.findViewById(R.id.tv_gold)).getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.rl_is_first).getVisibility());
    }

    @Test
    public void firstRechargeListsAmountsWithGiftsAndOrdersTheChosenOne() throws Exception {
        // The second amount comes without gifts.
        ((List<?>) backend.state.firstTiers.get(1).get("giveList")).clear();
        SZGoldNotEnoughActivity notEnough = start(Robolectric.buildActivity(SZGoldNotEnoughActivity.class, fromMainBy(GoldNotEnoughLauncher::launch)));
        click(notEnough, R.id.iv_is_first);
        FirstChargeActivity first = start(Robolectric.buildActivity(FirstChargeActivity.class, shadowOf(app).getNextStartedActivity()));
        RecyclerView amounts = first.findViewById(R.id.money_rv);
        RecyclerView gifts = first.findViewById(R.id.give_rv);
        await(() -> amounts.getAdapter().getItemCount() == 2 && gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 1);
        frame();
        assertEquals("6元", ((TextView) laidOutRow(amounts, 0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("玫瑰", ((TextView) laidOutRow(gifts, 0).findViewById(R.id.tv_title)).getText().toString());

        // Selecting the second amount empties the gift list, and ordering it gives setMealId 12.
        laidOutRow(amounts, 1).findViewById(R.id.content_rl).performClick();
        frame();
        assertEquals(0, gifts.getAdapter().getItemCount());
        click(first, R.id.tv_first_charge);
        awaitSheet(first);
        State.Order order = backend.state.orders.get(0);
        assertEquals(12, order.setMealId);
        assertFalse(order.paid);
        assertEquals(0, user.gold);
    }

    @Test
    public void balanceDetailSumsTheMonthsGoldInAndOut() throws Exception {
        // +600 and -40 give a balance of 560, income 600 and outgo 40.
        backend.state.changeGold(user, 600, 0, "充值金币");
        backend.state.changeGold(user, -40, 1, "视频聊天");
        // A VIP bought with money (category 8) is listed but is not gold.
        State.GoldRecord vip = new State.GoldRecord();
        vip.userId = user.t_id;
        vip.time = System.currentTimeMillis();
        vip.value = 30;
        // The record is in the current month and listed, making 3 rows, but the 30 is counted in
        // neither total.
        vip.category = 8;
        vip.detail = "开通VIP";
        backend.state.goldRecords.add(vip);
        State.GoldRecord old = new State.GoldRecord();
        old.userId = user.t_id;
        // 62 days back is more than any month's length, so this record always falls in an earlier
        // month than now.
        old.time = System.currentTimeMillis() - 62L * 24 * 3600 * 1000;
        old.value = 999;
        old.income = true;
        old.detail = "旧记录";
        backend.state.goldRecords.add(old);
        SZChargeActivity charge = start(Robolectric.buildActivity(SZChargeActivity.class, fromMinePage(R.id.ll_purse)));
        click(charge, R.id.right_text);
        SZAccountBalanceActivity detail = start(Robolectric.buildActivity(SZAccountBalanceActivity.class, shadowOf(app).getNextStartedActivity()));
        RecyclerView rows = detail.findViewById(R.id.content_rv);
        await(() -> rows.getAdapter().getItemCount() == 3 && "560".equals(((TextView) detail.findViewById(R.id.left_number_tv)).getText().toString()));
        assertEquals("600", ((TextView) detail.findViewById(R.id.income_tv)).getText().toString());
        assertEquals("40", ((TextView) detail.findViewById(R.id.out_come_tv)).getText().toString());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), backend.last("/api/app/getUserGoldDetails.html").string("month"));
        frame();
        // Row 1 is expected to be the -40 video-chat record.
        assertEquals("视频聊天", ((TextView) laidOutRow(rows, 1).findViewById(R.id.title_tv)).getText().toString());

        // year_ll picks the old record's month: the picker's rows scroll to it and confirm reloads.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(old.time);
        click(detail, R.id.year_ll);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Offsets are current minus old. Across a year end the month offset turns negative: for
        // example, now February (MONTH 1) with the record in December (MONTH 11) gives a year
        // offset of 1 and a month offset of -10.
        dragRows(picker.findViewById(R.id.left_rv), Calendar.getInstance().get(Calendar.YEAR) - then.get(Calendar.YEAR));
        dragRows(picker.findViewById(R.id.right_rv), Calendar.getInstance().get(Calendar.MONTH) - then.get(Calendar.MONTH));
        // Two seconds of looper time let the picker rows settle before confirming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        picker.findViewById(R.id.confirm_tv).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1 && "999".equals(((TextView) detail.findViewById(R.id.income_tv)).getText().toString()));
        // Calendar.MONTH counts from 0, so the month parameter is MONTH + 1.
        assertEquals(String.valueOf(then.get(Calendar.MONTH) + 1), backend.last("/api/app/getUserGoldDetails.html").string("month"));
    }

    @Test
    public void vipCentreShowsEachLevelsPricesAndPrivileges() throws Exception {
        SZNewVipCenterActivity centre = openVipCentre();
        // No "type" extra: the second level opens first.
        assertEquals("钻石VIP", ((TextView) centre.findViewById(R.id.cost_big_tv)).getText().toString());
        // Level 2 costs 98 to open and 88 to renew each month.
        assertEquals("开通98元/月", ((TextView) centre.findViewById(R.id.tv_o_vip)).getText().toString());
        assertEquals("续费88元/月", ((TextView) centre.findViewById(R.id.tv_x_vip)).getText().toString());
        assertEquals("立即开通", ((TextView) centre.findViewById(R.id.tv_open_vip)).getText().toString());

        ViewPager pager = centre.findViewById(R.id.content_vp);
        // Three levels. instantiateItem(1) returns the fragment already made for level 2's page.
        assertEquals(3, pager.getAdapter().getCount());
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        RecyclerView privileges = page.findViewById(R.id.privilege_rv);
        await(() -> privileges.getAdapter().getItemCount() == 4);
        // Level 2 has 4 of the 6 privileges.
        assertEquals("专属特权 4/6 项", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        frame();
        laidOutRow(privileges, 0).performClick();
        // Tapping a privilege shows a dialog with an image.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img));

        // beauty_ll switches to level 0, priced at 30 to open.
        click(centre, R.id.beauty_ll);
        assertEquals(0, pager.getCurrentItem());
        await(() -> "开通30元/月".equals(((TextView) centre.findViewById(R.id.tv_o_vip)).getText().toString()));
    }

    @Test
    public void buyingVipLeavesTheOrderUnpaidUntilPaidThenTheUserIsVip() throws Exception {
        SZNewVipCenterActivity centre = openVipCentre();
        click(centre, R.id.tv_open_vip);
        Intent toPay = shadowOf(app).getNextStartedActivity();
        // Level 2's meal id is 102. The order's money of 98 matches the open price.
        assertEquals(102, toPay.getIntExtra("id", 0));
        SZVipNotEnoughActivity pay = start(Robolectric.buildActivity(SZVipNotEnoughActivity.class, toPay));
        RecyclerView channels = pay.findViewById(R.id.content_pay_way);
        await(() -> channels.getAdapter().getItemCount() == 2);
        // Three channels: two shown, the rest behind "more".
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_more).getVisibility());
        assertEquals("2", backend.last("/api/app/getAppPayConfigList.html").string("type"));

        click(pay, R.id.charge_tv);
        awaitSheet(pay);
        State.Order order = backend.state.orders.get(0);
        assertEquals(102, order.setMealId);
        assertEquals(98, order.money);
        assertFalse(order.paid);
        // The test expects t_is_vip to be 1 while unpaid and waits for 0 after payment.
        assertEquals(1, user.t_is_vip);

        // Only the test pays. Back on the mine page, its refresh finds the user VIP of level 2,
        // and the centre offers a renewal of that level.
        backend.state.markPaid(order.orderNo);
        main.pause().resume();
        await(() -> SharedPrefsHelper.getLoginUser(app).t_is_vip == 0);
        main.get().findViewById(R.id.ll_vip).performClick();
        SZNewVipCenterActivity again = start(Robolectric.buildActivity(SZNewVipCenterActivity.class, shadowOf(app).getNextStartedActivity()));
        await(() -> "立即续费".equals(((TextView) again.findViewById(R.id.tv_open_vip)).getText().toString()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_end_time).getVisibility());
    }

    /** The VIP centre as the mine page's VIP entry opens it, with level 2's meal loaded. */
    private SZNewVipCenterActivity openVipCentre() throws InterruptedException {
        SZNewVipCenterActivity centre = start(Robolectric.buildActivity(SZNewVipCenterActivity.class, fromMinePage(R.id.ll_vip)));
        await(() -> ((TextView) centre.findViewById(R.id.tv_o_vip)).getText().toString().contains("98"));
        return centre;
    }

    /** From the launcher to the main screen's mine tab: the screen one of its entries opens. */
    private Intent fromMinePage(int entry) throws InterruptedException {
        // Pending intents are cleared first, so the one popped by fromMainBy is the one this entry
        // started.
        return fromMainBy(main -> {
            View page = minePage((MainActivity) main, SZNewMineFragment.class);
            shadowOf(app).clearNextStartedActivities();
            page.findViewById(entry).performClick();
        });
    }

    /**
     * Launches splash, checks that it routes to MainActivity, stores the controller in main, runs
     * open on the started activity, and returns the intent open started, which must not be null.
     */
    private Intent fromMainBy(Consumer<Activity> open) throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Robolectric.buildActivity(SplashActivity.class, launch));
        Intent toMain = awaitNext();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, toMain);
        open.accept(start(main));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Picks a pay channel and waits for its tiers (the loading dialog closes) to be shown. */
    private void pick(RecyclerView list, int position) throws InterruptedException {
        // Lays out before and after the tap and waits for the latest dialog to close, so the
        // channel's tiers are in place before paying.
        frame();
        laidOutRow(list, position).findViewById(R.id.content_rl).performClick();
        frame();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        frame();
    }

    private DialogFragment awaitSheet(FragmentActivity activity) throws InterruptedException {
        // Every pay flow here that opens the sheet is found under the PayH5Tag tag.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("PayH5Tag") != null);
        frame();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayH5Tag");
    }

    /**
     * Moves the main looper's clock forward by the given number of milliseconds.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
