/*
 * A bottom card that shows one user's profile and lets the logged-in user follow that user.
 * onCreate reads the user id from the "actor_id" argument. onCreateView binds the views and
 * requests the personal data at once, and the reply fills the head, nickname, age and city line,
 * and signature. Tapping the follow text posts a follow of that id on behalf of the logged-in
 * user, and a successful reply hides the button.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZPersonBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.chat.net.BaseResponseCallback;

/**
 * 直播间里一个用户的资料卡（参数 actor_id：用户 id）：头像、昵称、年龄城市、签名，可关注。
 */
public class SZUserInfoDialogFragment extends DialogFragment {

    /**
     * Set from "actor_id". It stays 0 when there are no arguments, and 0 is then what both
     * requests send.
     */
    private int mUserId;
    private ImageView mHeadIv;
    private TextView mNickTv;
    private TextView mAgeTv;
    private TextView mSignTv;
    private TextView mFocusTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        if (getArguments() != null) {
            mUserId = getArguments().getInt("actor_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_dialog_user_info_layout, container, false);
        mHeadIv = (ImageView) view.findViewById(R.id.head_iv);
        mNickTv = (TextView) view.findViewById(R.id.nick_tv);
        mAgeTv = (TextView) view.findViewById(R.id.age_tv);
        mSignTv = (TextView) view.findViewById(R.id.sign_tv);
        mFocusTv = (TextView) view.findViewById(R.id.focus_tv);
        mFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFollow();
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The data is requested each time the view is created. The callback checks isAdded because
        // the reply can arrive after the card is dismissed.
        getUserInfo();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The card is as tall as its layout, full width, and pinned to the bottom.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private void getUserInfo() {
        Map<String, String> paramMap = new HashMap<>();
        // SignedParamsBuilder signs the whole map into the single "param" value, which is the only
        // parameter this request adds.
        paramMap.put("userId", String.valueOf(mUserId));
        OkHttpUtils.post()
                .url("https://prd.chatapp.example/api/app/getPersonalData.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(paramMap))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPersonBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPersonBean> response, int id) {
                        // The reply is dropped when the card is no longer added, when the status
                        // is not 1, or when there is no object. The views then keep their layout
                        // defaults.
                        if (!isAdded() || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        SZPersonBean person = response.m_object;
                        GlideImageLoader.loadHeadImage(getContext(), person.t_handImg, mHeadIv);
                        mNickTv.setText(person.t_nickName);
                        // Age text is built only for a positive age. With age 25 and a city, the
                        // line is the formatted age, a space, then the city. With age 0 it is the
                        // city alone, and with neither it is empty.
                        String age = person.t_age > 0 ? getString(R.string.sz_age_years, person.t_age) : "";
                        if (!TextUtils.isEmpty(person.t_city)) {
                            age = TextUtils.isEmpty(age) ? person.t_city : age + " " + person.t_city;
                        }
                        mAgeTv.setText(age);
                        mSignTv.setText(person.t_autograph);
                    }
                });
    }

    private void saveFollow() {
        Map<String, String> params = new HashMap<>();
        // The follower is the logged-in user from the app-wide user info, and the followed user is
        // this card's user.
        params.put("userId", String.valueOf(SZAppManager.getInstance().getUserInfo().t_id));
        params.put("coverFollowUserId", String.valueOf(mUserId));
        OkHttpUtils.post()
                .url("https://server.example/api/app/saveFollow.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        // Once the card is detached, neither a toast nor a view change happens.
                        if (!isAdded()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            // Hiding the follow text stops a second follow from this card. A
                            // failure leaves it visible so the user can try again.
                            mFocusTv.setVisibility(View.GONE);
                            ToastUtil.showToastResIn(getContext(), R.string.sz_follow_done);
                        } else {
                            ToastUtil.showToastResIn(getContext(), R.string.system_error);
                        }
                    }
                });
    }
}
