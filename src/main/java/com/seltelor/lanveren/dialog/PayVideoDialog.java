/*
 * Shows a centered dialog that quotes a video's price in gold and lets the user open the VIP
 * center, cancel, or confirm. The video must be set through showVideo before the first show,
 * because onCreate and the confirm handler read it. On confirm, the user's t_is_vip flag picks one
 * of two signed POST requests. Both success paths set video.is_see to 1 and call the subclass's
 * onPaid; status -1 opens the not-enough-gold flow, and other outcomes show a system-error toast.
 * The dialog closes as soon as a request is sent, so the callbacks report through the Activity.
 */
package com.seltelor.lanveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;
import okhttp3.Call;

public abstract class PayVideoDialog extends Dialog {

    /**
     * Starts the VIP center and is the context for toasts and the gold launcher; those callbacks
     * run after this dialog has been dismissed.
     */
    private Activity activity;

    /**
     * Set only by showVideo; onCreate and the confirm handler dereference it.
     */
    private SZVideoBean video;

    public PayVideoDialog(Activity context) {
        super(context, R.style.DialogStyle_Dark_Background);
        this.activity = context;
    }

    /**
     * A null video returns without showing, so onCreate never runs against a missing video through
     * this path.
     */
    public void showVideo(SZVideoBean video) {
        if (video == null) return;
        this.video = video;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sz_dialog_pay_video_layout);
        getWindow().setGravity(Gravity.CENTER);

        // Builds the text as see_video_need + price + gold, so a price of 20 reads
        // "<see_video_need>20<gold>".
        int price = video.t_money;
        ((TextView) findViewById(R.id.des_tv)).setText(getContext().getString(R.string.see_video_need) + price + getContext().getString(R.string.gold));

        findViewById(R.id.update_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the VIP center also closes this dialog, and no request is sent.
                Intent intent = new Intent(getContext(), SZNewVipCenterActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去消耗
                int vip = SZAppManager.getInstance().getUserInfo().t_is_vip;

                // t_is_vip 0 goes to vipWatchVideo and 1 goes to consumeVideo; any other value
                // sends nothing, though the dialog still closes.
                if (vip == 0) {
                    vipWatchVideo(video);
                } else if (vip == 1) {
                    consumeVideo(video);
                }
                // Runs right after the request is queued, without waiting for its result.
                dismiss();
            }
        });
    }

    /**
     * Sends the current user's id, the video owner's id as coverConsumeUserId and the video id.
     */
    private void consumeVideo(SZVideoBean video) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        map.put("coverConsumeUserId", String.valueOf(video.t_user_id));
        map.put("videoId", String.valueOf(video.t_id));

        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.chatapp.example/api/app/seeVideoConsume.html");
        // All fields travel together in the single "param" value built by SignedParamsBuilder.
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        formBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Lets the base callback handle the failure before the error toast is
                        // shown.
                        super.onError(call, e, i);
                        ToastUtil.showToastResIn(activity, R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int i) {
                        if (response != null) {
                            // Statuses 1 and 2 both count as success. A non-empty server message
                            // takes priority; otherwise 2 shows vip_free and 1 shows pay_success.
                            if (response.m_istatus == 1 || response.m_istatus == 2) {
                                String message = response.m_strMessage;
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToastTextIn(activity, message);
                                } else if (response.m_istatus == 2) {
                                    ToastUtil.showToastResIn(activity, R.string.vip_free);
                                } else {
                                    ToastUtil.showToastResIn(activity, R.string.pay_success);
                                }

                                // Changes the same bean passed to showVideo, so the caller sees it
                                // as watched before onPaid runs.
                                video.is_see = 1;
                                onPaid();
                            } else if (response.m_istatus == -1) {
                                // Status -1 hands off to GoldNotEnoughLauncher instead of showing
                                // a toast.
                                GoldNotEnoughLauncher.launch(activity);
                            } else {
                                ToastUtil.showToastResIn(activity, R.string.system_error);
                            }
                        } else {
                            ToastUtil.showToastResIn(activity, R.string.system_error);
                        }
                    }
                });
    }

    /**
     * Sends only the user id and the video id as sourceId, signed into the same "param" field.
     */
    private void vipWatchVideo(SZVideoBean video) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SZAppManager.getInstance().getUserInfo().t_id + "");
        map.put("sourceId", String.valueOf(video.t_id));

        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.chatapp.example/api/app/vipSeeData.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        formBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        ToastUtil.showToastResIn(activity, R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int i) {
                        if (response != null) {
                            // Unlike consumeVideo, statuses 1 and 2 both show vip_free and ignore
                            // any server message.
                            if (response.m_istatus == 1 || response.m_istatus == 2) {
                                //vip免费
                                ToastUtil.showToastResIn(activity, R.string.vip_free);
                                video.is_see = 1;
                                onPaid();
                            } else if (response.m_istatus == -1) {
                                GoldNotEnoughLauncher.launch(activity);
                            } else {
                                ToastUtil.showToastResIn(activity, R.string.system_error);
                            }
                        } else {
                            ToastUtil.showToastResIn(activity, R.string.system_error);
                        }
                    }
                });
    }

    /**
     * Called on the subclass only after a request reports success and is_see is already 1.
     */
    public abstract void onPaid();
}
