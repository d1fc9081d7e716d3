/*
 * Drives an automatic audio-call screen on top of SZAudioChatPOActivity. While SZAutoCallManager
 * picks a call target, it shows a looping SVGA background and the avatar from SZAppManager's user
 * info, and getSoundRing plays the sz_auto_call raw resource. Matching goes through resCall, which
 * starts when no room id is set, after a refusal and when the timer ends. Its callback keeps the
 * screen, retries or closes it. userJoined hides the matching overlay, and onDestroy restarts the
 * manager's countdown when the inherited isStarted flag is still false.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.net.callback.ResultCallback;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.bean.SZAudioUserBean;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.LogUtils;
import com.lanveren.util.RingtonePlayer;
import com.seltelor.lanveren.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;

public class SZAutoAudioPOChatActivity extends SZAudioChatPOActivity {

    private static final String TAG = "AutoAudioChatActivity";
    @BindView(R.id.auto_fl)
    View autoFl;
    @BindView(R.id.gif_bg)
    SVGAImageView gif_bg;
    @BindView(R.id.iv_to)
    CircleImageView iv_to;
    private ArrayList<ImageView> mUserIvList = new ArrayList<>();


    /**
     * A refusal hangs up the current call with true and goes straight back to matching.
     */
    @Override
    protected void brokenVIPLineRes() {
        ToastUtil.showToastRes(R.string.other_refuse);
        hangUp(true);
        resCall();
    }



    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_audio_chat_auto);
    }

    @Override
    protected void onContentAdded() {
        super.onContentAdded();
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {
            finish();
        }
    });

        if (mRoomId == 0) {
            resCall();
        }
        startGif("order_bg_start.svga");

        GlideImageLoader.loadHeadImage(this, SZAppManager.getInstance().getUserInfo().headUrl,iv_to);

    }





    /**
     * True while a fetchCallTarget request is pending; it is cleared first in the callback so the
     * -5 retry can pass the guard.
     */
    private boolean resCalling = false;

    private void resCall() {
        // Drops a call made while a fetch is pending or the activity is finishing, so timeFinish
        // and a refusal arriving together produce one request.
        if (resCalling || isFinishing()) {
            return;
        }
        resCalling = true;
        LogUtils.logMessage("resCall");
        stopTime();
        nameTv.setText("正在匹配中...");
        headIv.setImageDrawable(null);
        bgIv.setImageDrawable(null);
        SZAutoCallManager.getInstance().fetchCallTarget(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                resCalling = false;
                if (isFinishing()) {
                    return;
                }
                // Result 1 keeps the screen as it is. Otherwise -4 opens GoldNotEnoughLauncher and
                // finishes, -7 shows AutoCallFailDialog and finishes when it is dismissed, -5
                // fetches again, and any other value finishes.
                if (result == 1) {
                    return;
                }
                if (result == -4) {
                    GoldNotEnoughLauncher.launch(SZAutoAudioPOChatActivity.this);
                    finish();
                } else if (result == -7) {
                    Dialog dialog = new AutoCallFailDialog(SZAutoAudioPOChatActivity.this);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else if (result == -5) {
                    // resCalling was reset at the top of this callback, so the guard lets this
                    // retry through; it repeats for as long as the manager returns -5.
                    resCall();
                } else {
                    finish();
                }


            }
        });
    }

    @Override
    protected void userJoined() {
        autoFl.setVisibility(View.GONE);
        gif_bg.stopAnimation();
    }

    @Override
    protected void otherBroken() {

    }

    @Override
    protected void timeFinish(boolean autoClose) {
        resCall();
        ToastUtil.showToastRes(R.string.no_response_next);
    }

    /**
     * The raw ArrayList cast lets a list of Object go into putParcelableArrayListExtra, so its
     * elements must be Parcelable once the intent is sent; NEW_TASK allows starting from a
     * non-activity context.
     */
    public static void start(Context context, int actorId, int roomId, boolean isUser, ArrayList<Object> actorIdList) {
        Intent intent = new Intent(context, SZAutoAudioPOChatActivity.class);
        intent.putExtra("state", 0);
        intent.putExtra("roomId", roomId);
        intent.putExtra("actorId", actorId);
        intent.putExtra("isUser", isUser);
        intent.putExtra("isAutoCall", true);
        intent.putParcelableArrayListExtra("actor_id_list", (ArrayList) actorIdList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * A fresh RingtonePlayer is built on every call.
     */
    @Override
    protected RingtonePlayer getSoundRing() {
        return new RingtonePlayer(R.raw.sz_auto_call);
    }

    public static void startCall(boolean b) {
        Intent intent = new Intent(SZAppManager.getInstance(), SZAutoAudioPOChatActivity.class);
        intent.putExtra("state", 0);
        intent.putExtra("isUser", b);
        intent.putExtra("isAutoCall", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SZAppManager.getInstance().startActivity(intent);
    }

    @Override
    protected void updateUser(SZAudioUserBean user) {
        super.updateUser(user);
    }

    /**
     * Decodes the asset asynchronously; on success, loops 0 makes SVGAPlayer repeat it endlessly,
     * while a decode error is ignored and leaves the view blank.
     */
    private void startGif(String name) {
        SVGAParser parser = new SVGAParser(this);

        parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {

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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isStarted) {
            SZAutoCallManager.getInstance().startCountdown();
        }
    }

    @Override
    protected void changeActorId(long actorId) {
        super.changeActorId(actorId);
        mActorId = (int) actorId;
        getUserInfo();
    }
}
