/*
 * Shows another user's profile, picked by the integer "actor_id" extra, and offers message and
 * video actions plus a menu to follow, report or blacklist. onContentAdded reads the id, starts
 * two signed form POSTs (profile data and share URL) and registers on EventBus. The profile reply
 * fills the views and caches mActorInfoBean, which every action reads before acting. Until that
 * reply lands, message and video taps do nothing and a menu tap re-requests the profile. Bus
 * events carrying this id update the online badge, and onDestroy unregisters from the bus.
 */
package com.seltelor.lanveren.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;
import lib.chat.api.callback.BlackListCallback;
import lib.chat.api.callback.FollowCallback;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZErWeiBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.dialog.ActionSheetDialog;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.ChatLauncher;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cached profile bean is state shared by the network callback, the click handlers, the dialogs
 * and the event subscriber, all of which run on the main thread.
 */
public class SZUserInfoActivity extends SZBaseActivity {

    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.gender_iv)
    ImageView mGenderIv;
    @BindView(R.id.online_tv)
    TextView mOnlineTv;
    @BindView(R.id.offline_tv)
    TextView mOfflineTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.id_tv)
    TextView mIdTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.city_tv)
    TextView mCityTv;
    @BindView(R.id.high_tv)
    TextView mHighTv;
    @BindView(R.id.weight_tv)
    TextView mWeightTv;
    @BindView(R.id.star_tv)
    TextView mStarTv;
    @BindView(R.id.job_tv)
    TextView mJobTv;

    //用户等级
    @BindView(R.id.tv_level)
    TextView tv_level;

    //用户等级图标
    @BindView(R.id.iv_level)
    ImageView iv_level;

    /**
     * Profile owner's id from the launch intent; it is 0 when the extra is absent, and that 0 is
     * still sent as coverUserId.
     */
    private int mActorId;
    /**
     * Last successful profile reply; it stays null until getActorInfo succeeds, and its isFollow
     * and t_onLine are later updated in place rather than re-fetched.
     */
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;
    private String mShareUrl;

    /**
     * Launch helper; it stores the id under the same "actor_id" key that onContentAdded reads, so
     * the two must change together.
     */
    public static void startUserActivity(Context context, int userId){
        Intent intent = new Intent(context, SZUserInfoActivity.class);
        intent.putExtra("actor_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_user_info_layout);
    }

    /**
     * Resolves the logged-in user's role in this order: the in-memory user from SZAppManager, then
     * the stored login user when that is null, and 0 when there is no manager instance.
     */
    @Override
    public int getUserRole() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                return userInfo.t_role;
            } else {
                return SharedPrefsHelper.getLoginUser(getApplicationContext()).t_role;
            }
        } else {
            return 0;
        }
    }

    /**
     * Uses the same lookup order as getUserRole, but a sex of 2 is returned as 0, so a stored 2
     * and a stored 0 both match a profile whose t_sex is 0; a stored 1 is returned as 1.
     */
    public int getUserSex() {
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                return userInfo.t_sex == 2 ? 0 : userInfo.t_sex;
            } else {
                int sex = SharedPrefsHelper.getLoginUser(getApplicationContext()).t_sex;
                return  sex == 2 ? 0 : sex;
            }
        } else {
            return 0;
        }
    }

    /**
     * Handles taps on the three views bound in the ViewBinding class; both chat actions stop when
     * no profile is loaded or when the viewer's folded sex value equals the profile's.
     */
    @OnClick({R.id.send_message_fl, R.id.send_video_fl, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_message_fl:
                if (mActorInfoBean == null) {
                    return;
                }
                // Example: a viewer with t_sex 2 folds to 0, a profile with t_sex 0 matches, so a
                // toast is shown and no chat starts.
                if (getUserSex() == mActorInfoBean.t_sex) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.sex_can_not_communicate);
                    return;
                }

                ChatHelper.startChat(this, mActorInfoBean.t_nickName, mActorId);
                break;
            case R.id.send_video_fl:
                if (mActorInfoBean == null) {
                    return;
                }
                if (getUserSex() == mActorInfoBean.t_sex) {
                    ToastUtil.showToastResIn(getApplicationContext(),R.string.sex_can_not_communicate);
                    return;
                }
                ChatLauncher.launchActorChat(this, mActorInfoBean, mActorId);
                break;
            case R.id.right_text:
                // Without a loaded profile the menu cannot tell follow from unfollow, so this tap
                // retries the profile request instead of opening the menu.
                if (mActorInfoBean == null) {
                    getActorInfo(mActorId);
                    return;
                }
                int isFocus = mActorInfoBean.isFollow;
                boolean focused;
                if (isFocus == 1) {
                    focused = true;
                } else {
                    focused = false;
                }
                ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
                // The item order fixes the which index below: 0 toggles follow, with its label
                // picked from isFollow == 1; 1 opens reporting; 2 asks to blacklist.
                builder.setItems(new String[]{focused ? "取消关注" : "关注", "举报", "加入黑名单" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                focus();
                                break;
                            case 1:
                                Intent intent = new Intent(SZUserInfoActivity.this, SZReportActivity.class);
                                // Passes the id under the same actor_id key convention as this
                                // activity's own intent.
                                intent.putExtra("actor_id", mActorId);
                                startActivity(intent);
                                break;
                            case 2:
                                showAddBlack();
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Runs once the content view is in place: it shows the right-hand menu button with a black dot
     * icon, hides the header divider, then reads the id and fires both requests; registering on
     * EventBus here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onContentAdded() {
        mRightTv.setTextColor(getResources().getColor(R.color.black_333333));
        mRightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sz_dian_black, 0);
        mRightTv.setVisibility(View.VISIBLE);
        mHeadLineV.setVisibility(View.GONE);
        mActorId = getIntent().getIntExtra("actor_id", 0);
        getActorInfo(mActorId);
        getShareUrl();
        EventBus.getDefault().register(this);
    }

    /**
     * Posts the viewer's userId and the target coverUserId; the callback ignores replies that
     * arrive while finishing, are null, carry an m_istatus other than 1, or lack a body, so
     * earlier state is kept.
     */
    private void getActorInfo(int actorId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverUserId", String.valueOf(actorId));
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url("https://prd.appserver.example/api/app/getUserData.html");
        // Both ids travel inside one signed "param" field built by SignedParamsBuilder, not as
        // separate form fields.
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean>> response, int id) {
                // Keeps the callback from touching views after the user has left the screen while
                // the request was in flight.
                if (isFinishing()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                int requestStatus = response.m_istatus;
                if (requestStatus != 1) {
                    return;
                }
                SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> actorInfoBean = response.m_object;
                if (actorInfoBean != null) {
                    // Cached before any view is updated, so the click handlers and the event
                    // subscriber see the new profile.
                    mActorInfoBean = actorInfoBean;
                    if (!TextUtils.isEmpty(actorInfoBean.t_handImg)) {
                        GlideImageLoader.loadHeadImage(SZUserInfoActivity.this, actorInfoBean.t_handImg, mHeadIv);
                    } else {
                        mHeadIv.setImageResource(R.drawable.sz_default_head_img);
                    }
                    tv_level.setText(actorInfoBean.t_user_level);
                    GlideImageLoader.loadDefaultImage(getApplicationContext(), actorInfoBean.t_user_level_icon, iv_level);
                    mNickTv.setText(actorInfoBean.t_nickName);
                    int sex = actorInfoBean.t_sex;
                    // Only 0 maps to the female icon; every other value, 2 included, gets the male
                    // icon.
                    if (sex == 0) {
                        mGenderIv.setImageResource(R.drawable.sz_female_user);
                    } else {
                        mGenderIv.setImageResource(R.drawable.sz_male_user);
                    }
                    int isOnline = actorInfoBean.t_onLine;
                    // Online state follows setOnLine's convention: 0 is online, anything else is
                    // offline.
                    setOnLine(isOnline);
                    if (!TextUtils.isEmpty(actorInfoBean.t_autograph)) {
                        mSignTv.setText(actorInfoBean.t_autograph);
                    } else {
                        mSignTv.setText(getString(R.string.lazy));
                    }
                    String idStr = getString(R.string.id_one) + actorInfoBean.t_idcard;
                    mIdTv.setText(idStr);
                    int age = actorInfoBean.t_age;
                    // Numeric fields show the no_des text when zero or negative; for example age
                    // 25 shows age_one + 25 + age_des, while age 0 shows age_one + no_des.
                    if (age > 0) {
                        String ageStr = getString(R.string.age_one) + age + getString(R.string.age_des);
                        mAgeTv.setText(ageStr);
                    } else {
                        String ageStr = getString(R.string.age_one) + getString(R.string.no_des);
                        mAgeTv.setText(ageStr);
                    }
                    if (!TextUtils.isEmpty(actorInfoBean.t_city)) {
                        String cityStr = getString(R.string.city_one) + actorInfoBean.t_city;
                        mCityTv.setText(cityStr);
                    } else {
                        String cityStr = getString(R.string.city_one) + getString(R.string.no_des);
                        mCityTv.setText(cityStr);
                    }
                    int height = actorInfoBean.t_height;
                    if (height > 0) {
                        String heightStr = getString(R.string.high_one) + height + getString(R.string.high_des);
                        mHighTv.setText(heightStr);
                    } else {
                        String heightStr = getString(R.string.high_one) + getString(R.string.no_des);
                        mHighTv.setText(heightStr);
                    }
                    // Weight is a double, so concatenation prints a decimal part, for example 50.0
                    // for a whole number.
                    double weight = actorInfoBean.t_weight;
                    if (weight > 0) {
                        String weightStr = getString(R.string.weight_one) + weight + getString(R.string.body_des);
                        mWeightTv.setText(weightStr);
                    } else {
                        String weightStr = getString(R.string.weight_one) + getString(R.string.no_des);
                        mWeightTv.setText(weightStr);
                    }
                    if (!TextUtils.isEmpty(actorInfoBean.t_constellation)) {
                        String constellation  = getString(R.string.star_one) + actorInfoBean.t_constellation;
                        mStarTv.setText(constellation);
                    } else {
                        String constellation  = getString(R.string.star_one) + getString(R.string.no_des);
                        mStarTv.setText(constellation);
                    }
                    if (!TextUtils.isEmpty(actorInfoBean.t_vocation)) {
                        String job = getString(R.string.job_one) + actorInfoBean.t_vocation;
                        mJobTv.setText(job);
                    } else {
                        String job = getString(R.string.job_one) + getString(R.string.no_des);
                        mJobTv.setText(job);
                    }
                    // The right-hand menu button stays visible whatever isFollow is, so the menu
                    // can offer follow or unfollow.
                    mRightTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests a share link for the logged-in user only; failed, null, body-less or empty-URL
     * replies all leave mShareUrl as it was.
     */
    private void getShareUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url("https://prd.appserver.example/api/share/getSpreadUrl.html");
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZErWeiBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZErWeiBean> response, int id) {
                if (response == null) {
                    return;
                }
                int istatus = response.m_istatus;
                if (istatus != 1) {
                    return;
                }
                SZErWeiBean erWeiBean = response.m_object;
                if (erWeiBean == null) {
                    return;
                }
                String shareUrl = erWeiBean.shareUrl;
                if (!TextUtils.isEmpty(shareUrl)) {
                    mShareUrl = shareUrl;
                }
            }
        });
    }

    /**
     * After each call exactly one of the two badges is visible; 0 shows the online badge, any
     * other value the offline one.
     */
    private void setOnLine(int isOnline) {
        //在线状态 0在线  1不在线
        if (isOnline == 0) {
            mOnlineTv.setVisibility(View.VISIBLE);
            mOfflineTv.setVisibility(View.GONE);
        } else {
            mOfflineTv.setVisibility(View.VISIBLE);
            mOnlineTv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks FollowCallback for the opposite of the cached isFollow, after the same same-sex check
     * the chat buttons use; it reads mActorInfoBean directly and is reached only from the menu,
     * which opens only once that bean is set.
     */
    private void focus() {
        // 禁止同性聊天
        if (getUserSex() == mActorInfoBean.t_sex) {
            ToastUtil.showToastResIn(this,R.string.sex_can_not_communicate);
            return;
        }

        int isFollow = mActorInfoBean.isFollow;
        boolean isFollowed = isFollow == 1;

        FollowCallback callback = new FollowCallback() {
            @Override
            public void onFollowResult(SZBaseResponse response, boolean isFollow) {
                super.onFollowResult(response, isFollow);
                // Writes the result back into the cache so the next menu shows the matching follow
                // or unfollow label.
                mActorInfoBean.isFollow = isFollow ? 1 : 0;
            }
        };
        callback.follow(mActorId, !isFollowed);
    }
    /**
     * Confirmation dialog whose message formats in the profile nickname; only the positive button
     * calls setBlack(mActorId, true), and the negative one just closes the dialog.
     */
    private void showAddBlack() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.black_alert),mActorInfoBean.t_nickName))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        new BlackListCallback(){
                            @Override
                            public void onBlackResult(SZBaseResponse response, boolean isBlocked) {
                                // Shows the added toast and closes the dialog once the blacklist
                                // callback reports back, so the dialog stays open while the
                                // request runs.
                                ToastUtil.showToastRes(R.string.black_add_ok);
                                dialog.dismiss();
                            }
                        }.setBlack(mActorId,true);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Unregisters from EventBus so this destroyed activity stops receiving status events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives online-status changes on the main thread; a BaseBean whose start equals this
     * profile's id carries the new state in end, so start 42 with end 1 marks user 42 offline.
     * Events that arrive before the profile loads are dropped, since there is no cache to update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean event) {
        if(event.start == mActorId) {
            int state = event.end;
            if (mActorInfoBean != null) {
                mActorInfoBean.t_onLine = state;
                setOnLine(state);
            }
        }
    }

}
