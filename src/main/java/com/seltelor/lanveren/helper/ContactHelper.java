/*
 * Sells an actor's contact details to the signed-in user and shows them. showSeeWeChatRemindDialog
 * builds a confirm dialog whose price comes from the actor's first charge setup; its confirm
 * button calls seeWeChat, which posts a signed request to the consume endpoint for the chosen
 * type. On success the returned number is shown by showNumber, with a button that copies it, and
 * the matching bought flag on the actor bean is set to 1. The type is 0 for WeChat, 1 for phone
 * and any other value for QQ, in every method that takes it.
 */
package com.seltelor.lanveren.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

/**
 * An actor's paid contacts, as SZActorPagerFragment and SZActorInfoOneActivity offer them: the
 * price dialog, the purchase, and the number with a copy button.
 */
public class ContactHelper {

    private final Activity mActivity;
    private final int mActorId;
    /**
     * The same object the caller passed in, so the isWeixin, isPhone and isQQ flags set after a
     * purchase show up in the caller's bean too; setDialogView checks it for null.
     */
    private final SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;

    public ContactHelper(Activity activity, int actorId,
                         SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> actorInfoBean) {
        mActivity = activity;
        mActorId = actorId;
        mActorInfoBean = actorInfoBean;
    }

    /**
     * type: 0 微信, 1 手机号, 其他 QQ
     */
    private void seeWeChat(final int type) {
        // Picks the endpoint by type, using the same three cases as the price text in
        // setDialogView and the result handling in onResponse.
        String url;
        if (type == 0) {
            url = "https://api.chatapp.example/api/app/seeWeiXinConsume.html";
        } else if (type == 1) {
            url = "https://api.chatapp.example/api/app/seePhoneConsume.html";
        } else {
            url = "https://api.chatapp.example/api/app/seeQQConsume.html";
        }
        Map<String, String> paramMap = new HashMap<>();
        // userId is the paying user and coverConsumeUserId is the actor; the map is signed and
        // sent as one "param" field.
        paramMap.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        paramMap.put("coverConsumeUserId", String.valueOf(mActorId));
        OkHttpUtils.post()
                .url(url)
                .addParams("param",SignedParamsBuilder.buildSignedParams(paramMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(mActivity, R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        // The answer is dropped once the activity is finishing, because the toasts
                        // and dialogs below need its window.
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            // Statuses 1 and 2 both mean the number was returned. The server's
                            // message is shown when it has one; otherwise status 2 shows vip_free
                            // and status 1 shows pay_success.
                            switch (response.m_istatus) {
                                case 1:
                                case 2:
                                    String message = response.m_strMessage;
                                    if (!TextUtils.isEmpty(message)) {
                                        ToastUtil.showToastText(message);
                                    } else {
                                        if (response.m_istatus == 2) {
                                            ToastUtil.showToastRes(R.string.vip_free);
                                        } else {
                                            ToastUtil.showToastRes(R.string.pay_success);
                                        }
                                    }

                                    // m_object carries the number itself; setting the flag to 1
                                    // marks this contact as bought in the shared bean.
                                    if (type == 0) {
                                        final String weiXinNumber = response.m_object;
                                        showNumber(mActivity.getString(R.string.we_chat_num_des_one), weiXinNumber);
                                        mActorInfoBean.isWeixin = 1;
                                    } else if (type == 1) {
                                        final String phoneNumber = response.m_object;
                                        showNumber(mActivity.getString(R.string.phone_num_one), phoneNumber);
                                        mActorInfoBean.isPhone = 1;
                                    } else {
                                        final String qqNumber = response.m_object;
                                        showNumber(mActivity.getString(R.string.qq_num_one), qqNumber);
                                        mActorInfoBean.isQQ=1;
                                    }
                                    break;
                                // Status -1 means the balance is too low, so the user is sent to
                                // the top-up flow instead of getting an error toast.
                                case -1:
                                    GoldNotEnoughLauncher.launch(mActivity);
                                    break;
                                default:
                                    // Any other status, or a null response, falls back to the
                                    // generic system error.
                                    ToastUtil.showToastResIn(mActivity, R.string.system_error);
                                    break;
                            }
                        } else {
                            ToastUtil.showToastResIn(mActivity, R.string.system_error);
                        }
                    }
                });
    }


    /**
     * 查看联系方式的付费确认弹窗
     */
    public void showSeeWeChatRemindDialog(final int type) {
        // A new dialog is built on every call, so the price text is read again from the bean each
        // time.
        final Dialog dialog = new Dialog(mActivity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.sz_dialog_see_we_chat_number_layout, null);
        setDialogView(view, dialog, type);
        dialog.setContentView(view);
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        // The dialog can't be dismissed by tapping outside, so only the cancel and confirm buttons
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is not shown once the activity is finishing.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    private void setDialogView(View view, final Dialog dialog, final int type) {

        TextView desTv = (TextView) view.findViewById(R.id.see_des_tv);
        if (mActorInfoBean != null) {
            List<SZChargeBean> setUps = mActorInfoBean.anchorSetup;
            // Price text is set only when anchorSetup has at least one entry, and only the first
            // entry is used. For example, type 1 with t_phone_gold 50 shows
            // see_we_phone_number_des, then "50", then the gold string. With no entries the text
            // from the layout stays.
            if (setUps != null && setUps.size() > 0) {
                SZChargeBean charge = setUps.get(0);
                if (type == 0) {
                    desTv.setText(mActivity.getResources().getString(R.string.see_we_chat_number_des) + charge.t_weixin_gold + mActivity.getResources().getString(R.string.gold));
                } else if (type == 1) {
                    desTv.setText(mActivity.getResources().getString(R.string.see_we_phone_number_des) + charge.t_phone_gold + mActivity.getResources().getString(R.string.gold));
                } else {
                    desTv.setText(mActivity.getResources().getString(R.string.see_qq_number_des) + charge.t_qq_gold + mActivity.getResources().getString(R.string.gold));
                }
            }
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the dialog is dismissed; its answer is handled in
                // the callback, which does not depend on this dialog.
                seeWeChat(type);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows title and message in a plain alert. Copy closes it and puts the message on the
     * clipboard; confirm just closes it.
     */
    public void showNumber(String title, final String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The result of copy is not checked, so a failed copy gives the user no
                        // feedback.
                        copy(message);
                    }
                })
                .setPositiveButton(R.string.confirm, null)
                .create();
        alertDialog.show();
    }

    /**
     * Returns true once the clip is set, and false if any exception is thrown while getting the
     * clipboard or setting the clip.
     */
    private boolean copy(String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {

        }
        return false;
    }
}
