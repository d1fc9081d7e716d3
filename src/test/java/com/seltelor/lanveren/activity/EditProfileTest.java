/*
 * Runs the profile screens end to end against the backend the tests start: the user's own profile
 * editor, the anchor's full profile form, the two verified-anchor applications and the guild
 * application. Each test starts a screen and drives it by clicks. It answers the screens opened
 * for a result (image picker, cropper, text editor) with pick, crop and modifyText. Then it awaits
 * the screen finishing and checks what the backend state holds. Uploads and requests run in the
 * background, so checks go through await and not right after a click.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.fragment.SZAnchorMineFragment;
import com.seltelor.lanveren.fragment.SZNewMineFragment;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTestBase {

    /**
     * The backend's record of the signed-in user. Tests set fields on it before a screen starts
     * and read it after a submit.
     */
    private State.User user;

    @Before
    public void setUp() throws Exception {
        // Granted on the application before any screen starts. The user is then signed in with sex
        // 1, so every screen reads them as the current user.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = backend.state.createUser("13800138000");
        user.nickName = "小明";
        signIn(user, 1);
    }

    @Test
    public void editOwnProfileFromTheMinePage() throws Exception {
        // MainActivity is started directly, without the splash. The mine page then loads the
        // nickname from the backend, which the await waits for.
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        View page = minePage(main, SZNewMineFragment.class);
        await(() -> "小明".equals(text(page, R.id.tv_user_name)));
        page.findViewById(R.id.iv_gai).performClick();
        // The editor is built from the intent that the mine page's click started.
        SZEditUserInfoActivity edit = start(Robolectric.buildActivity(SZEditUserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
        await(() -> "小明".equals(text(edit, R.id.nick_tv)));

        click(edit, R.id.head_ll);
        pick(edit, image("head.png", Color.RED));
        // crop gives back the cropped head file, which the screen uploads on submit.
        File head = crop(edit);
        // A head that fails to upload says so and closes the loading dialog; the next submit retries.
        File aside = new File(head.getPath() + ".aside");
        // Moving the cropped file aside makes its upload fail; it is moved back before the next
        // submit.
        assertTrue(head.renameTo(aside));
        click(edit, R.id.submit_tv);
        awaitToast(app.getString(R.string.upload_fail));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(aside.renameTo(head));
        click(edit, R.id.nick_rl);
        modifyText(edit, "小红");
        // The nickname check goes out only once the clock moves on. 1.1 s of clock lets it go
        // before the request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> backend.last("/api/app/getNickRepeat.html") != null);
        click(edit, R.id.age_rl);
        confirmPicker();
        click(edit, R.id.star_rl);
        confirmPicker();
        // A city, then another province: its first city goes with it.
        click(edit, R.id.city_rl);
        Dialog cities = ShadowDialog.getLatestDialog();
        // A drag of -1 rows moves the finger up by one row height, which brings the next entry up.
        // The 2 s of clock let the scroll settle before the province list is dragged the same way.
        dragRows(cities.findViewById(R.id.right_rv), -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dragRows(cities.findViewById(R.id.left_rv), -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        confirmPicker();
        click(edit, R.id.sign_rl);
        modifyText(edit, "今天很开心");
        // The pickers confirmed as they first show give age 18 and 白羊座.
        assertEquals("18", text(edit, R.id.age_tv));
        assertEquals("白羊座", text(edit, R.id.star_tv));
        assertEquals("上海黄浦区", text(edit, R.id.city_tv));

        // This submit uploads the head again, now that the file is back, and sends the profile;
        // the screen finishes on success.
        click(edit, R.id.submit_tv);
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", user.nickName);
        assertEquals(18, user.age);
        assertEquals("今天很开心", user.autograph);
        assertEquals("上海黄浦区", backend.state.profile(user.t_id).city);
        // The head URL points into the backend's /head/ path, and a file is stored under that
        // path.
        assertTrue(user.headUrl, user.headUrl.startsWith(backend.url() + "/head/"));
        assertNotNull(backend.state.files.get(Uri.parse(user.headUrl).getPath()));

        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> "小红".equals(text(page, R.id.tv_user_name)));
    }

    @Test
    public void aTakenNicknameIsRefused() throws Exception {
        // A second user already holds 小红, so the check for that name answers with nick_repeat.
        backend.state.createUser("13900139000").nickName = "小红";
        // Started without an intent, the editor still loads the signed-in user's profile.
        SZEditUserInfoActivity edit = start(Robolectric.buildActivity(SZEditUserInfoActivity.class));
        await(() -> "小明".equals(text(edit, R.id.nick_tv)));
        click(edit, R.id.nick_rl);
        modifyText(edit, "小红");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> app.getString(R.string.nick_repeat).equals(ShadowToast.getTextOfLatestToast()));
        click(edit, R.id.submit_tv);
        // The refusal toast comes straight from the click, with no request made.
        assertEquals(app.getString(R.string.please_input_nick_des), ShadowToast.getTextOfLatestToast());
        // The sleep and the frame give any request the submit could have sent time to reach the
        // backend before the test asserts that none did.
        Thread.sleep(100);
        frame();
        assertNull(backend.last("/api/app/updatePersonalData.html"));
        assertEquals("小明", user.nickName);
    }

    @Test
    public void anchorFillsTheFullProfileFormAndSavesIt() throws Exception {
        // The role is set both on the backend user and in the stored login, so the mine tab shows
        // the anchor page; t_label starts as 温柔.
        user.t_role = 1;
        LanveRenUserInfo info = SharedPrefsHelper.getLoginUser(app);
        info.t_role = 1;
        SharedPrefsHelper.saveLoginUser(app, info);
        backend.state.personal(user.t_id).put("t_label", "温柔");
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        View page = minePage(main, SZAnchorMineFragment.class);
        page.findViewById(R.id.rl_head).performClick();
        SZModifyUserInfoActivity form = start(Robolectric.buildActivity(SZModifyUserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
        await(() -> "小明".equals(text(form, R.id.nick_tv)));
        assertEquals("温柔", text(form, R.id.tag_tv));

        // Each picker confirmed as it first shows gives job 网红, height 160 and weight 30. The tag
        // picker's confirm removes 温柔, as the assert on t_label checks.
        click(form, R.id.job_ll);
        confirmPicker();
        click(form, R.id.high_rl);
        confirmPicker();
        click(form, R.id.body_rl);
        confirmPicker();
        click(form, R.id.tag_rl);
        confirmPicker();
        click(form, R.id.we_chat_rl);
        modifyText(form, "wx123");
        click(form, R.id.qq_rl);
        modifyText(form, "10001");
        click(form, R.id.upload_iv);
        pick(form, image("cover.png", Color.GREEN));
        crop(form);
        // evidence_rv holds one item once the cropped cover is uploaded. RecyclerView is named in
        // full because it is not imported.
        await(() -> ((android.support.v7.widget.RecyclerView) form.findViewById(R.id.evidence_rv)).getAdapter().getItemCount() == 1);

        click(form, R.id.submit_tv);
        await(form::isFinishing);
        State.Profile profile = backend.state.profile(user.t_id);
        JSONObject personal = backend.state.personal(user.t_id);
        assertEquals("网红", user.vocation);
        assertEquals("160", personal.getString("t_height"));
        assertEquals("30", personal.getString("t_weight"));
        assertEquals("wx123", profile.weixin);
        assertEquals("10001", profile.qq);
        // Picking a tag that is already there takes it off.
        assertEquals("", personal.getString("t_label"));
        assertEquals(1, profile.covers.size());
        String cover = profile.covers.get(0);
        assertTrue(cover, cover.startsWith(backend.url() + "/cover/"));
        assertNotNull(backend.state.files.get(Uri.parse(cover).getPath()));
    }

    @Test
    public void applyToBeAVerifiedAnchorAfterARejection() throws Exception {
        // Review state 2 comes with an earlier application. The form is filled from that
        // application, and the rejection reason t_reject is shown in a dialog.
        backend.state.anchorReview.put(user.t_id, 2);
        JSONObject earlier = new JSONObject();
        earlier.put("t_nickName", "小明");
        earlier.put("t_phone", "13800138000");
        earlier.put("t_height", "165");
        earlier.put("t_weight", "45");
        earlier.put("t_birthday", "22");
        earlier.put("t_cover_img", "https://img.example/cover/1.png");
        earlier.put("t_reject", "照片不清晰");
        backend.state.anchorApplications.put(user.t_id, earlier);
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        View page = minePage(main, SZNewMineFragment.class);
        await(() -> "小明".equals(text(page, R.id.tv_user_name)));
        frame();
        page.findViewById(R.id.rlt_focus).performClick();
        SZUpdateUserInfoActivity apply = start(Robolectric.buildActivity(SZUpdateUserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
        await(() -> "165".equals(text(apply, R.id.high_tv)));
        // The rejection dialog is the latest one. hasText matches on part of a view's text, unlike
        // findText, which needs the whole text.
        Dialog rejected = ShadowDialog.getLatestDialog();
        assertTrue(hasText(rejected.getWindow().getDecorView(), "照片不清晰"));
        rejected.dismiss();

        click(apply, R.id.card_rl);
        // The card button opens SZApplyVerifyHandActivity for a result. Its intent builds that
        // screen, and the screen's result is handed back once it finishes.
        ShadowActivity.IntentForResult cards = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(SZApplyVerifyHandActivity.class.getName(), cards.intent.getComponent().getClassName());
        SZApplyVerifyHandActivity hand = start(Robolectric.buildActivity(SZApplyVerifyHandActivity.class, cards.intent));
        int[] photos = {R.id.front_iv, R.id.back_iv, R.id.hold_iv};
        for (int photo : photos) {
            click(hand, photo);
            // The three card photos are picked with no crop step.
            pick(hand, image("card" + photo + ".png", Color.BLUE));
        }
        // Each photo is uploaded in the background; the screen refuses until all three are up.
        await(() -> {
            // The click sits inside the awaited condition, so each step tries it again until the
            // screen finishes.
            hand.findViewById(R.id.submit_tv).performClick();
            return hand.isFinishing();
        });
        shadowOf(apply).receiveResult(cards.intent, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        assertEquals("已上传", text(apply, R.id.job_tv));

        click(apply, R.id.upload_iv);
        pick(apply, image("cover.png", Color.GREEN));
        crop(apply);
        // The list holds two items: the earlier application's cover and the new one.
        await(() -> ((android.support.v7.widget.RecyclerView) apply.findViewById(R.id.evidence_rv)).getAdapter().getItemCount() == 2);

        click(apply, R.id.video_rl);
        // The picked video is a 4096-byte file in the cache; only its upload and storage are
        // checked.
        File video = new File(app.getCacheDir(), "auth.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        pick(apply, video);
        await(() -> "上传成功".equals(text(apply, R.id.video_tv)));

        click(apply, R.id.submit_tv);
        await(apply::isFinishing);
        assertEquals(SZActorVerifyingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // On submit the review state goes from 2 to 0, and the verifying screen is the next one
        // started.
        assertEquals(Integer.valueOf(0), backend.state.anchorReview.get(user.t_id));
        JSONObject sent = backend.state.anchorApplications.get(user.t_id);
        assertEquals("165", sent.getString("t_height"));
        for (String key : new String[]{"t_idcard_front", "t_idcard_back", "t_idcard_hold"}) {
            assertTrue(sent.getString(key), sent.getString(key).startsWith(backend.url() + "/idcard/"));
        }
        // t_cover_img joins the covers with commas. The earlier cover stays first and the new
        // upload comes second.
        String[] covers = sent.getString("t_cover_img").split(",");
        assertEquals(2, covers.length);
        assertTrue(covers[1], covers[1].startsWith(backend.url() + "/cover/"));
        String videoUrl = sent.getString("t_video_auth");
        assertNotNull(videoUrl, backend.state.files.get(Uri.parse(videoUrl).getPath()));
    }

    @Test
    public void guildApplicationFromTheMinePageNeedsTheAgreement() throws Exception {
        // Goes through the splash to the main screen. The company row opens a dialog, and its
        // confirm starts the application screen.
        View page = minePage(launchToMain(), SZNewMineFragment.class);
        page.findViewById(R.id.rlt_company).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        SZApplyCompanyActivity apply = start(Robolectric.buildActivity(SZApplyCompanyActivity.class, awaitNext()));
        String[] values = {"星光公会", "王经理", "13700137000", "20"};
        int[] fields = {R.id.name_et, R.id.contact_et, R.id.phone_et, R.id.number_et};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) apply.findViewById(fields[i])).setText(values[i]);
        }
        // With the checkbox unticked the submit only shows a toast, checked right after the click.
        // The second submit, after ticking it, sends the form.
        click(apply, R.id.submit_tv);
        assertEquals("请先同意公会协议", ShadowToast.getTextOfLatestToast());
        click(apply, R.id.agree_cb);
        click(apply, R.id.submit_tv);
        await(apply::isFinishing);
        // The backend keeps the form by user id, with the typed guild name and anchor number.
        JSONObject sent = backend.state.guildApplications.get(user.t_id);
        assertEquals("星光公会", sent.getString("guildName"));
        assertEquals("20", sent.getString("anchorNumber"));
    }

    @Test
    public void anAnchorNoLongerVerifiedAppliesAgainWithAHeadPhotoAndASelfie() throws Exception {
        // Only the stored login is made an anchor here, with review state 2, so the anchor page
        // offers apply_actor on tv_anchor.
        LanveRenUserInfo info = SharedPrefsHelper.getLoginUser(app);
        info.t_role = 1;
        SharedPrefsHelper.saveLoginUser(app, info);
        backend.state.anchorReview.put(user.t_id, 2);
        View page = minePage(launchToMain(), SZAnchorMineFragment.class);
        await(() -> app.getString(R.string.apply_actor).equals(text(page, R.id.tv_anchor)));
        page.findViewById(R.id.tv_anchor).performClick();
        SZApplyVerifyOneActivity one = start(Robolectric.buildActivity(SZApplyVerifyOneActivity.class, awaitNext()));
        click(one, R.id.head_img_iv);
        pick(one, image("head.png", Color.RED));
        click(one, R.id.self_iv);
        pick(one, image("self.png", Color.BLUE));
        // Each photo is uploaded in the background; the screen refuses until both are up.
        await(() -> {
            // The toast is cleared before each try. An accepted submit then leaves either another
            // toast or none, and both end the loop; an old refusal left in place would not.
            ShadowToast.reset();
            click(one, R.id.submit_now_tv);
            return !"请上传头像和自拍照".equals(ShadowToast.getTextOfLatestToast());
        });
        await(one::isFinishing);
        assertEquals(SZActorVerifyingActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(Integer.valueOf(0), backend.state.anchorReview.get(user.t_id));
        JSONObject sent = backend.state.anchorApplications.get(user.t_id);
        // The head photo is stored under /head/ and the selfie under /verify/.
        assertTrue(sent.getString("t_handImg"), sent.getString("t_handImg").startsWith(backend.url() + "/head/"));
        assertTrue(sent.getString("t_self_img"), sent.getString("t_self_img").startsWith(backend.url() + "/verify/"));
    }

    /** Answers the picker the screen opened with one file. */
    private static void pick(Activity screen, File file) {
        // The screen must have opened something for a result. It is answered with RESULT_OK and a
        // one-item Matisse selection list, and a frame runs the work that the result posts.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(pick);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(file));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));
        frame();
    }

    /** Runs the crop the screen opened, hands its result back and gives the cropped file. */
    private static File crop(Activity screen) {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // setup runs the cropper on the intent the screen built, and its result code and intent go
        // back as they are. UCrop.getOutput reads the file path from that intent.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        frame();
        return new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
    }

    /** Types text into the text editor the screen opened and hands it back. */
    private void modifyText(Activity screen, String content) {
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SZModifyTwoActivity.class.getName(), next.intent.getComponent().getClassName());
        // The editor must be SZModifyTwoActivity, and finish_tv must close it. Its result goes
        // back to the screen that opened it.
        SZModifyTwoActivity modify = start(Robolectric.buildActivity(SZModifyTwoActivity.class, next.intent));
        ((EditText) modify.findViewById(R.id.input_et)).setText(content);
        click(modify, R.id.finish_tv);
        assertTrue(modify.isFinishing());
        shadowOf(screen).receiveResult(next.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        frame();
    }

    /** Confirms the open picker dialog as it first shows. */
    private static void confirmPicker() {
        // The latest dialog is taken, so this must run right after the click that opened the
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_tv).performClick();
        frame();
    }

    private File image(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 60 by 40 bitmap filled with one colour and written as PNG into the cache gives each
        // pick a real image file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Matches any TextView whose text contains this text, searching the whole tree depth first.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
