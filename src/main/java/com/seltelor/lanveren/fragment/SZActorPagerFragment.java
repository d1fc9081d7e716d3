package com.seltelor.lanveren.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import app.chat.net.BaseResponseCallback;

import com.seltelor.lanveren.activity.SZActorPagerActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.view.tab.TabItem;
import com.seltelor.lanveren.view.tab.TabPagerAdapter;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actor profile screen with info, video and activity tabs plus the WeChat and QQ contact buttons.
 * It must be hosted by SZActorPagerActivity, because the toolbar clicks cast getActivity() to it.
 */
public class SZActorPagerFragment extends SZBaseFragment implements View.OnClickListener {

    ViewPager viewPager;

    TabLayout tabLayout;

    TextView nickTv;
    ImageView qqIv;
    ImageView wexinIv;

    private int mActorId;
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_actor_pager;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.pager_vp);
        tabLayout = view.findViewById(R.id.tabs);
        nickTv = view.findViewById(R.id.title_nick_tv);
        qqIv = view.findViewById(R.id.qq_iv);
        wexinIv = view.findViewById(R.id.weixin_iv);
        // Both contact buttons start hidden. loadData shows each one only when the actor has that
        // contact and it has a price other than 0.
        qqIv.setVisibility(View.GONE);
        wexinIv.setVisibility(View.GONE);
        qqIv.setOnClickListener(this);
        wexinIv.setOnClickListener(this);

        view.findViewById(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().share();
            }
        });
        view.findViewById(R.id.back_black_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.gift_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().sendGift();
            }
        });
        view.findViewById(R.id.text_chat_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().chat(true);
            }
        });
        view.findViewById(R.id.chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPagerActivity().chat(false);
            }
        });
    }

    /**
     * This cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    public final SZActorPagerActivity getPagerActivity() {
        return (SZActorPagerActivity) getActivity();
    }

    /**
     * Keeps the bean for the click handlers and the price dialog. Only the first anchorSetup entry
     * sets prices, and a null or empty list leaves both buttons hidden. Buttons are only ever made
     * visible here, so a later call does not hide a button that is already shown.
     */
    public final void loadData(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> userInfoBean) {
        this.mActorInfoBean = userInfoBean;
        List<SZChargeBean> setups = userInfoBean.anchorSetup;
        if (setups != null && setups.size() > 0) {
            SZChargeBean charge = setups.get(0);
            if (!TextUtils.isEmpty(userInfoBean.t_phone)) {
                if (charge.t_phone_gold == 0) {

                }

            }
            if (!TextUtils.isEmpty(userInfoBean.t_weixin)) {
                if (charge.t_weixin_gold != 0) {
                    wexinIv.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(userInfoBean.t_qq)) {
                if (charge.t_qq_gold != 0) {
                    qqIv.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A missing extra gives 0. One Bundle carries the same id to every tab.
        mActorId = intent.getIntExtra("actor_id", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("actor_id", mActorId);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                new TabItem(SZPersonInfoOneFragment.class, bundle, getString(R.string.info)),
                new TabItem(SZActorVideoFragment.class, bundle, getString(R.string.video)),
                new TabItem(SZInfoActiveFragment.class, bundle, getString(R.string.active)));
        // The limit equals the tab count (3), so all three tab fragments stay alive while
        // switching.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // isQQ or isWeixin set to 1 means the contact is already unlocked, so it is shown without
        // charging. Otherwise the paid confirm dialog opens. QQ uses type 2 and WeChat uses type
        // 0, matching seeWeChat.
        switch (v.getId()) {
            case R.id.qq_iv:
                if (mActorInfoBean.isQQ == 1) {
                    showNumber(getString(R.string.qq_num_one), mActorInfoBean.t_qq);
                } else
                    showSeeWeChatRemindDialog(2);
                break;
            case R.id.weixin_iv:
                if (mActorInfoBean.isWeixin == 1) {
                    showNumber(getString(R.string.we_chat_num_des_one), mActorInfoBean.t_weixin);
                } else
                    showSeeWeChatRemindDialog(0);
                break;
        }
    }

    /**
     * type: 0 微信, 1 手机号, 其他 QQ
     */
    private void seeWeChat(final int type) {
        String url;
        if (type == 0) {
            url = "https://api.chatapp.example/api/app/seeWeiXinConsume.html";
        } else if (type == 1) {
            url = "https://api.chatapp.example/api/app/seePhoneConsume.html";
        } else {
            url = "https://api.chatapp.example/api/app/seeQQConsume.html";
        }
        // userId is the logged-in viewer; coverConsumeUserId is the actor whose contact is being
        // bought.
        Map<String, String> paramMap = new HashMap<>();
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
                        ToastUtil.showToastResIn(getActivity(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        // The reply can arrive after the screen is closing, so it is dropped
                        // rather than opening dialogs on a finishing activity.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            // Statuses 1 and 2 both carry the number in m_object. They differ only
                            // in the fallback toast (vip_free for 2, pay_success for 1) when the
                            // server sends no message. Status -1 opens the top-up flow, and any
                            // other status shows system_error.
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

                                    if (type == 0) {
                                        final String weiXinNumber = response.m_object;
                                        showNumber(getString(R.string.we_chat_num_des_one), weiXinNumber);
                                        // Marks the contact as unlocked so the next tap shows it
                                        // directly without a second charge.
                                        mActorInfoBean.isWeixin = 1;
                                    } else if (type == 1) {
                                        final String phoneNumber = response.m_object;
                                        showNumber(getString(R.string.phone_num_one), phoneNumber);
                                        mActorInfoBean.isPhone = 1;
                                    } else {
                                        final String qqNumber = response.m_object;
                                        showNumber(getString(R.string.qq_num_one), qqNumber);
                                        mActorInfoBean.isQQ=1;
                                    }
                                    break;
                                case -1:
                                    GoldNotEnoughLauncher.launch(getActivity());
                                    break;
                                default:
                                    ToastUtil.showToastResIn(getActivity(), R.string.system_error);
                                    break;
                            }
                        } else {
                            ToastUtil.showToastResIn(getActivity(), R.string.system_error);
                        }
                    }
                });
    }


    /**
     * 查看联系方式的付费确认弹窗
     */
    private void showSeeWeChatRemindDialog(final int type) {
        // Full display width, centered. Touching outside does not dismiss, so only cancel or
        // confirm closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sz_dialog_see_we_chat_number_layout, null);
        setDialogView(view, dialog, type);
        dialog.setContentView(view);
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // built but not shown.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    private void setDialogView(View view, final Dialog dialog, final int type) {

        TextView desTv = (TextView) view.findViewById(R.id.see_des_tv);
        // Price text is prefix + gold + unit, e.g. t_weixin_gold 50 gives
        // "<see_we_chat_number_des>50<gold>". Without a bean or a charge entry, the layout's
        // default text stays.
        if (mActorInfoBean != null) {
            List<SZChargeBean> setUps = mActorInfoBean.anchorSetup;
            if (setUps != null && setUps.size() > 0) {
                SZChargeBean charge = setUps.get(0);
                if (type == 0) {
                    desTv.setText(getResources().getString(R.string.see_we_chat_number_des) + charge.t_weixin_gold + getResources().getString(R.string.gold));
                } else if (type == 1) {
                    desTv.setText(getResources().getString(R.string.see_we_phone_number_des) + charge.t_phone_gold + getResources().getString(R.string.gold));
                } else {
                    desTv.setText(getResources().getString(R.string.see_qq_number_des) + charge.t_qq_gold + getResources().getString(R.string.gold));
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
                // The request is sent before dismissing. Its result is handled later in
                // seeWeChat's callback and does not depend on this dialog.
                seeWeChat(type);
                dialog.dismiss();
            }
        });
    }

    /**
     * The copy button closes the dialog and puts the shown text on the clipboard; confirm only
     * closes it.
     */
    private void showNumber(String title, final String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        copy(message);
                    }
                })
                .setPositiveButton(R.string.confirm, null)
                .create();
        alertDialog.show();
    }

    /**
     * Returns false when any clipboard step throws; true once the clip is set.
     */
    private boolean copy(String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public final void setNick(String nick) {
        // The null check lets the activity call this before initView has run.
        if (this.nickTv != null) {
            nickTv.setText(nick);
        }
    }

}
