/*
 * Runs a matching screen where the user picks video or audio mode and starts an automatic call.
 * Two radio buttons switch the shared SZAutoCallManager between call and answer mode. The call
 * button starts a call only while the socket is connected, and the stored "videoChatType" value
 * picks which call screen opens. While the manager reports a running call, the button shows its
 * countdown text. A card-list request can add a coupon hint to the button, and recall is enabled
 * only while the screen is resumed and its parent reports showing.
 */
package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.CardBean;
import com.seltelor.lanveren.helper.SZAutoCallManager;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.socket.ConnectHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the manager's single CallStateListener in onContentAdded and clears that
 * registration in onDestroy, so running-state and time callbacks reach only a live screen.
 */
public class OrderActivty extends SZBaseActivity implements SZAutoCallManager.CallStateListener {

    @BindView(R.id.call_tv)
    TextView callTv;

    @BindView(R.id.video_rb)
    RadioButton videoRb;

    @BindView(R.id.audio_rb)
    RadioButton audioRb;
    @BindView(R.id.close_iv)
    ImageView close_iv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_order);
    }


    @OnClick(R.id.call_tv)
    public void onClick() {

        // When disconnected, only a dialog is shown and no call screen opens; confirming it
        // dismisses the dialog and asks the socket to reconnect.
        boolean connected = ConnectHelper.get().isConnected();
        if (!connected) {
            new AlertDialog.Builder(this)
                    .setMessage("当前连接已断开，正在为您重连中")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        ConnectHelper.get().resConnect();
                    }).create().show();
            return;
        }

        // The stored type defaults to "3" when unset. In video mode "1" opens the IO screen, "3"
        // does nothing and any other value, for example "2", opens the PO screen. In audio mode
        // only "1" opens a call.
        if (SZAutoCallManager.getInstance().sz_is_video_mode()) {
            if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("1")) {
                SZVideoChatAutoIOActivity.start(SZAppManager.getInstance().getUserInfo().t_role == 1);
            } else if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("3")) {
                // type "3": no automatic video call is started
            } else {
                SZVideoChatAutoPOActivity.start(SZAppManager.getInstance().getUserInfo().t_role == 1);
            }
        } else {
            if (SharedPrefsHelper.getString2(SZAppManager.getInstance(), "videoChatType", "3").equals("1")) {
                // The audio screen gets the inverted role test (t_role != 1), while both video
                // screens get t_role == 1.
                SZAutoAudioIOChatActivity.startCall(SZAppManager.getInstance().getUserInfo().t_role != 1);
            }
        }

    }


    @Override
    protected void onContentAdded() {
        needHeader(false);
        SZAutoCallManager.getInstance().sz_set_callback(this);
        // Call mode is set before the radio buttons read sz_is_video_mode. The change listener is
        // attached only after both setChecked calls, so the initial state applies no text size,
        // typeface or mode change.
        SZAutoCallManager.getInstance().sz_set_call_mode();
        videoRb.setChecked(SZAutoCallManager.getInstance().sz_is_video_mode());
        audioRb.setChecked(!SZAutoCallManager.getInstance().sz_is_video_mode());

        // Only videoRb carries a listener, so checking it puts the manager in call mode and
        // unchecking it puts it in answer mode; the checked side is drawn at 19 and bold, the
        // other at 14 and normal.
        videoRb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                videoRb.setTextSize(19);
                audioRb.setTextSize(14);
                videoRb.setTypeface(Typeface.DEFAULT_BOLD);
                audioRb.setTypeface(Typeface.DEFAULT);
                SZAutoCallManager.getInstance().sz_set_call_mode();
            } else {
                videoRb.setTextSize(14);
                audioRb.setTextSize(19);
                videoRb.setTypeface(Typeface.DEFAULT);
                audioRb.setTypeface(Typeface.DEFAULT_BOLD);
                SZAutoCallManager.getInstance().sz_set_answer_mode();
            }
        });


        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the card list once on creation; resetUi reloads it each time a call stops running.
        getCardList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the manager's countdown and detaches the listener, so no onTime or onRunning
        // callback arrives after the views are gone.
        SZAutoCallManager.getInstance().stopCountdown();
        SZAutoCallManager.getInstance().sz_set_callback(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks this screen as hidden, which turns recall off whatever the parent reports.
        show(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as visible; recall turns on only if the parent also reports showing.
        show(true);
    }


    /**
     * Recall is on only while this screen is resumed and the parent reports it showing.
     * The screen is its own parent, so isParentShowing starts true.
     */
    private boolean isParentShowing = true, isShowing;

    /**
     * Does nothing when the parent state is unchanged; otherwise it stores the new state and
     * recomputes recall from the screen's last own visibility. Example: while resumed, a parent
     * report of false disables recall and a later true enables it again.
     */
    public final void isParentShowing(boolean isShowing) {
        if (isParentShowing == isShowing) {
            return;
        }
        isParentShowing = isShowing;
        show(this.isShowing);
    }

    /**
     * Stores this screen's visibility, then enables recall only when both flags are true and
     * disables it in every other case.
     */
    private void show(boolean isShowing) {
        this.isShowing = isShowing;
        if (isParentShowing && isShowing) {
            SZAutoCallManager.getInstance().sz_set_recall_enabled(true);
        } else {
            SZAutoCallManager.getInstance().sz_set_recall_enabled(false);
        }
    }

    /**
     * Running switches the button to countdown mode; stopping restores it to a clickable start
     * button.
     */
    @Override
    public void onRunning(boolean isRunning) {
        if (isRunning)
            startUi();

        else
            resetUi();
    }

    @Override
    public void onTime(String time) {
        // Each tick from the manager replaces the button text with the formatted time.
        callTv.setText(time);
    }

    private final void startUi() {
        // Makes the button unclickable while a call runs, so a second tap can't start another
        // call.
        callTv.setClickable(false);
        callTv.setText(SZAutoCallManager.getInstance().sz_get_formatted_time());
    }

    private final void resetUi() {

        // Skips all work when the button is gone, including the card-list reload.
        if (callTv != null) {
            callTv.setClickable(true);
            callTv.setText("开始匹配");

            getCardList();
        }

    }

    /**
     * Posts the user id, signed into one "param" value. It only acts on status 1 with a non-null
     * object. Any card with useType 1 sets the hint text. A non-empty list with no such card
     * leaves the text unchanged, and an empty list resets it to the plain label.
     */
    private void getCardList() {
        Map<String, String> treeMap = new HashMap<String, String>();
        treeMap.put("userId", getLoginUserId());

        OkHttpUtils.post()
                .url("https://app.example/api/app/getCardList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(treeMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<CardBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<CardBean> result, int serialVersionUID) {
                        // The reply can arrive after the screen closed, so it is dropped then
                        // instead of touching views.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (result != null && result.m_istatus == 1) {

                            CardBean cardBean = result.m_object;

                            if (cardBean != null) {
                                if (cardBean.availableCrads.size() > 0) {

                                    // a usable card of use type 1 gets a hint on the call button
                                    for (int i = 0; i < cardBean.availableCrads.size(); i++) {
                                        if (cardBean.availableCrads.get(i).useType == 1)
                                            callTv.setText("开始匹配\n(使用体验券)");
                                    }
                                } else {
                                    callTv.setText("开始匹配");
                                }
                            }
                        }
                    }
                });
    }
}
