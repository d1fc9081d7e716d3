/*
 * Runs a video-chat screen in automatic-call mode on top of SZVideoChatIOOneActivity. start()
 * opens it with extras that mark an auto call, and onContentAdded() hides the call controls and
 * intro panels, plays a looping SVGA background, and, while there is no room yet, asks
 * SZAutoCallManager for a call target through resCall(). When the base class reports a broken line
 * or an expired countdown, the screen hangs up and calls resCall() again. userJoined() brings the
 * controls back and stops the animation. The resCalling flag keeps at most one fetch in flight,
 * and onDestroy() starts the manager's countdown again if nobody joined.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.net.callback.ResultCallback;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.lanveren.util.RingtonePlayer;
import com.seltelor.lanveren.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.TIMMessageListener;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;

public class SZVideoChatAutoIOActivity extends SZVideoChatIOOneActivity implements TIMMessageListener {
    /**
     * The application instance is the Context here, so FLAG_ACTIVITY_NEW_TASK is required for
     * startActivity to work outside an Activity. from_type is 2 when isAnchor is true and 0
     * otherwise, and sz_auto_call is always true.
     */
    public static void start(boolean isAnchor) {
        Intent intent = new Intent(SZAppManager.getInstance(), SZVideoChatAutoIOActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_type", isAnchor ? 2 : 0);
        intent.putExtra("sz_auto_call", true);
        SZAppManager.getInstance().startActivity(intent);
    }


    private static final String TAG = "VideoChatAutoActivity";

    @BindView(R.id.auto_fl)
    View autoFl;
    @BindView(R.id.gif_bg)
    SVGAImageView gif_bg;
    @BindView(R.id.iv_to)
    CircleImageView iv_to;
    private ArrayList<ImageView> mUserIvList = new ArrayList<>();
    /**
     * True while a fetchCallTarget request is pending. resCall() returns at once while it is set,
     * and the callback clears it before acting on the result.
     */
    private boolean resCalling = false;

    /**
     * Ends the current call and goes straight to fetching another target; the screen stays open.
     */
    @Override
    protected void brokenVIPLineRes() {
        hangUp(true);
        resCall();
    }

    /**
     * After the base class records the id, the (int) cast keeps only its low 32 bits, so
     * 4294967297 becomes 1. That value drives the actor-info reload and the IM re-initialisation
     * with false.
     */
    @Override
    protected void changeActorId(long id) {
        super.changeActorId(id);
        mActorId = (int) id;
        getActorInfo(mActorId);
        initIm(false);
    }

    /**
     * Same recovery as a broken line: hang up first, so the old call is closed before resCall()
     * looks for a new target.
     */
    @Override
    protected void countDownFinish() {
        hangUp(true);
        resCall();
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_video_chat_auto);
    }

    @Override
    protected RingtonePlayer getSoundRing() {
        return new RingtonePlayer(R.raw.sz_auto_call);
    }

    @Override
    protected void onContentAdded() {
        super.onContentAdded();
        // Controls stay hidden and the remote view stays unclickable until userJoined() calls
        // setBtns(true).
        setBtns(false);
        mRuleLl.setVisibility(View.GONE);
        mHeadLl.setVisibility(View.GONE);
        initUI();
        //还没有房间时发起自动呼叫
        if (mRoomId == 0) {
            resCall();
        }
        // Starts whether or not a room already existed; only userJoined() stops it.
        startGif("order_bg_start.svga");
        // Loads the signed-in user's own head image into iv_to, not the remote party's.
        GlideImageLoader.loadHeadImage(this,SZAppManager.getInstance().getUserInfo().headUrl,iv_to);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When no user ever joined, the manager's countdown is started again after the base
        // teardown has run.
        if (!mHaveUserJoin) {
            SZAutoCallManager.getInstance().startCountdown();
        }
    }

    @Override
    protected void updateUser(SZPersonBean personBean) {
        super.updateUser(personBean);

    }

    @Override
    protected void userJoined() {
        // Reverses what onContentAdded set up: controls return, the auto-call overlay is hidden
        // and the endless background loop is stopped.
        setBtns(true);
        autoFl.setVisibility(View.GONE);
        //关闭动画
        gif_bg.stopAnimation();
    }

    /**
     * autoFl is selected only when t_role is 1, and btnUserMeiYan is hidden only when t_role is 0.
     * Any other value leaves the overlay unselected and the button as laid out. close_iv simply
     * finishes the activity.
     */
    private void initUI() {
        autoFl.setSelected(SZAppManager.getInstance().getUserInfo().t_role == 1);
        if (SZAppManager.getInstance().getUserInfo().t_role == 0) {
            btnUserMeiYan.setVisibility(View.GONE);
        }
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Cancels the auto timer, then asks SZAutoCallManager for a target. A result of 1 leaves the
     * screen waiting, -4 opens the gold launcher and finishes, -7 shows AutoCallFailDialog and
     * finishes on dismiss, -5 retries, and any other value finishes.
     */
    private void resCall() {
        // Guard against overlapping fetches and against starting one after finish() has been
        // requested.
        if (resCalling || isFinishing()) {
            return;
        }
        resCalling = true;
        cancelAutoTimer();
        SZAutoCallManager.getInstance().fetchCallTarget(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Cleared before the branches so the -5 path can pass the guard when it calls
                // resCall() again.
                resCalling = false;
                // The activity may have been finished while the request was pending; in that case
                // no dialog or launcher is opened.
                if (isFinishing()) {
                    return;
                }
                if (result != 1) {
                    if (result == -4) {
                        //提示充值
                        GoldNotEnoughLauncher.launch(SZVideoChatAutoIOActivity.this);
                        finish();
                    } else if (result == -7) {
                        final Dialog d = new AutoCallFailDialog(SZVideoChatAutoIOActivity.this);
                        d.show();
                        // finish() waits for the dialog's dismissal, so the dialog stays on screen
                        // until the user closes it.
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    } else if (result == -5) {
                        // Retries immediately with no counter, so this repeats for as long as the
                        // manager keeps answering -5; each retry cancels the auto timer again.
                        resCall();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Toggles the remote view's clickability together with the message, reward and small-game
     * buttons. Passing false uses GONE, so the hidden buttons take no layout space.
     */
    private void setBtns(boolean enable) {
        mRemoteFl.setClickable(enable);
        findViewById(R.id.message_iv).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(R.id.reward_iv).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_user_small_game).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Decodes the named SVGA asset asynchronously and on completion plays it in gif_bg with loop
     * count 0, which SVGAImageView treats as endless. On a decode error, gif_bg gets no animation.
     */
    private void startGif(String pathName) {
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets(pathName, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                gif_bg.setVideoItem(videoItem);
                gif_bg.setLoops(0);
                gif_bg.startAnimation();
            }
        });
    }
}
