/*
 * Shows an actor's profile details and media on a profile page. onCreateView inflates the layout
 * and initView binds every view. Text fields arrive from outside through loadData, which also
 * keeps the bean that the paid-reveal dialog later reads for prices. The first time the fragment
 * becomes visible, it reads the actor_id argument into mActorId and sends three signed POST
 * requests: intimacy and gift rankings, videos, and photos. Their callbacks fill six-column or
 * three-column grids and show or hide each section. A separate dialog path lets the user confirm a
 * paid reveal, handled by seeWeChat.
 */
package com.seltelor.lanveren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CloseVideoAdapter;
import app.chat.core.adapter.ImageAdapter;
import app.chat.core.adapter.IntimateAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import com.seltelor.lanveren.activity.SZActorVideoPlayActivity;
import com.seltelor.lanveren.activity.SZCloseRankActivity;
import com.seltelor.lanveren.activity.SZGiftPackActivity;
import com.seltelor.lanveren.activity.SZPhotoActivity;
import com.seltelor.lanveren.activity.SZRankListActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.base.SZLazyFragment;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZIntimateBean;
import com.seltelor.lanveren.bean.SZIntimateDetailBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SZPersonInfoOneFragment extends SZLazyFragment implements View.OnClickListener {

    /**
     * Captured in onCreateView and used as the context for every adapter, intent, toast and
     * dialog, so any code that runs before onCreateView finds it null.
     */
    protected Activity mActivity;

    /**
     * Stays 0 until onFirstVisibleToUser reads the argument; the navigation paths test it with > 0
     * so a missing id never opens a ranking or gift screen.
     */
    private int mActorId;
    private ImageView mGiftIv, mCloseIv, mVideoIv, mImageIv;
    private TextView mIdCardTv, mCityTv, mSignTv, mStarTv;
    private TextView mAgeTv, mLastTimeTv, mVideoTv, mImageTv;
    private TextView mCloseTv, mGiftTv;
    private LinearLayout mSelfTagLl;

    private RelativeLayout mCloseRl, mGiftRl, mVideoRl, mImageRl;

    private RecyclerView mCloseRv, mGiftRv, mVideoRv, mImageRv;

    /**
     * Set only by loadData; setDialogView reads its anchorSetup list for prices and falls back to
     * a price of 0 while it is still null.
     */
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;

    protected void initView(View rootView) {
        mCityTv = rootView.findViewById(R.id.city_tv);
        mSignTv = rootView.findViewById(R.id.sign_tv);
        mStarTv = rootView.findViewById(R.id.star_tv);
        mAgeTv = rootView.findViewById(R.id.age_tv);
        mIdCardTv = rootView.findViewById(R.id.id_card_tv);
        mLastTimeTv = rootView.findViewById(R.id.last_time_tv);
        mCloseRl = rootView.findViewById(R.id.close_rl);
        mCloseIv = rootView.findViewById(R.id.close_iv);
        mCloseTv = rootView.findViewById(R.id.close_tv);
        mCloseRv = rootView.findViewById(R.id.close_rv);
        mGiftRl = rootView.findViewById(R.id.gift_rl);
        mGiftIv = rootView.findViewById(R.id.gift_iv);
        mGiftTv = rootView.findViewById(R.id.gift_tv);
        mGiftRv = rootView.findViewById(R.id.gift_rv);
        mSelfTagLl = rootView.findViewById(R.id.self_tag_ll);
        mVideoIv = rootView.findViewById(R.id.video_iv);
        mVideoTv = rootView.findViewById(R.id.video_tv);
        mVideoRl = rootView.findViewById(R.id.video_rl);
        mVideoRv = rootView.findViewById(R.id.video_rv);
        mImageIv = rootView.findViewById(R.id.image_iv);
        mImageTv = rootView.findViewById(R.id.image_tv);
        mImageRl = rootView.findViewById(R.id.image_rl);
        mImageRv = rootView.findViewById(R.id.image_rv);




        // Nested scrolling is turned off on the video and photo grids so an enclosing scroll
        // container moves them as part of the page.
        mVideoRv.setNestedScrollingEnabled(false);
        mImageRv.setNestedScrollingEnabled(false);

        // close_tv, close_rl and gift_rl all route to onClick below, each to a different screen.
        mCloseTv.setOnClickListener(this);
        mCloseRl.setOnClickListener(this);
        mGiftRl.setOnClickListener(this);
        mVideoRl.setOnClickListener(this);

        // Assigned last, so the flag becomes true only after every lookup above has run.
        mIsViewPrepared = true;
    }

    @Override
    protected void onFirstVisibleToUser() {
        // If the arguments are missing, no request is sent and mActorId stays 0, yet the load is
        // still marked complete, so the sections keep their layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stored in the field before the calls below because getActorVideo and getActorImage
            // read mActorId, not a parameter.
            mActorId = bundle.getInt("actor_id");
            getIntimateAndGift(mActorId);
            getActorVideo();
            getActorImage();
        }
        mIsDataLoadCompleted = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.sz_fragment_person_info_one_layout, container, false);
        initView(rootView);
        return rootView;
    }


    /**
     * Needs initView to have run, since it writes straight into the bound TextViews. Each line is
     * a fixed label followed by the value wrapped in a font tag colored #393939. String.format
     * turns a null field into the text "null". For example, t_age 23 renders as the label followed
     * by 23 in that color.
     */
    public void loadData(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> infoBean) {
        mActorInfoBean = infoBean;
        String cityContent = String.format("城市：<font color=#393939>%s</font>", infoBean.t_city);
        mCityTv.setText(Html.fromHtml(cityContent));
        String signContent = String.format("Ta说：<font color=#393939>%s</font>", infoBean.t_autograph);
        mSignTv.setText(Html.fromHtml(signContent));
        String starContent = String.format("星座：<font color=#393939>%s</font>", infoBean.t_constellation);
        mStarTv.setText(Html.fromHtml(starContent));
        String ageContent = String.format("年龄：<font color=#393939>%s</font>", infoBean.t_age);
        mAgeTv.setText(Html.fromHtml(ageContent));
        // The last-login label comes from a string resource and is placed before the %s
        // placeholder, so the formatting matches the lines above.
        String lastTimeContent = String.format(getString(R.string.last_time_des) + "<font color=#393939>%s</font>", infoBean.t_login_time);
        mLastTimeTv.setText(Html.fromHtml(lastTimeContent));

        List<SZLabelBean> labels = infoBean.lable;
        // Tags are rebuilt only for a non-empty list; a null or empty list leaves any tags drawn
        // by an earlier call in place.
        if (labels != null && labels.size() > 0) {
            setLabelView(labels);
        }

    }

    /**
     * 获取亲密度排名
     */
    private void getIntimateAndGift(int actorId) {
        // The actor id, not the logged-in user's id, is signed and sent as the single "param"
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(actorId));
        OkHttpUtils.post().url("https://api.app.example/api/app/getIntimateAndGift.html").addParams("param", SignedParamsBuilder.buildSignedParams(params)).build().execute(new BaseResponseCallback<SZBaseResponse<SZIntimateBean<SZIntimateDetailBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZIntimateBean<SZIntimateDetailBean>> response, int i) {
                // The response can arrive after the screen has closed, so the callback returns
                // early to avoid touching views of a finishing activity.
                if (mActivity.isFinishing()) {
                    return;
                }
                // Only status 1 is handled. Any other status, or a null body, changes nothing and
                // shows no message.
                if (response != null && response.m_istatus == 1) {
                    SZIntimateBean<SZIntimateDetailBean> bean = response.m_object;
                    if (bean == null) {
                        return;
                    }
                    List<SZIntimateDetailBean> intimates = bean.intimates;
                    List<SZIntimateDetailBean> gifts = bean.gifts;
                    if (intimates != null && intimates.size() > 0) {
                        mCloseTv.setVisibility(View.VISIBLE);
                        mCloseRl.setVisibility(View.VISIBLE);
                        // Type 0 marks the list as intimacy entries for the shared adapter; the
                        // gift list below passes 1.
                        setRecyclerView(mCloseRv, intimates, 0);
                        // The grid has six columns, so six or more entries fill at least one row.
                        // Only then is the icon shown, and that visibility also enables the
                        // item-click navigation in setRecyclerView. For example, 5 entries leave
                        // the icon hidden and clicks do nothing.
                        if (intimates.size() >= 6) {
                            mCloseIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mCloseTv.setVisibility(View.GONE);
                        mCloseRl.setVisibility(View.GONE);
                    }
                    if (gifts != null && gifts.size() > 0) {
                        mGiftTv.setVisibility(View.VISIBLE);
                        mGiftRl.setVisibility(View.VISIBLE);
                        setRecyclerView(mGiftRv, gifts, 1);
                        if (gifts.size() >= 6) {
                            mGiftIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGiftTv.setVisibility(View.GONE);
                        mGiftRl.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setLabelView(List<SZLabelBean> labels) {
        // Clears old tags first so repeated loadData calls do not stack duplicates.
        mSelfTagLl.removeAllViews();
        int[] tagBg = new int[]{R.drawable.sz_shape_tag_one, R.drawable.sz_shape_tag_two, R.drawable.sz_shape_tag_three};
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.sz_item_tag_user_info_layout, null);
                TextView tagTv = childView.findViewById(R.id.content_tv);
                tagTv.setText(labels.get(i).t_label_name);
                // Each tag picks one of the three background shapes at random, with index 0 to 2,
                // so colors vary between loads.
                int index = new Random().nextInt(3);
                tagTv.setBackgroundResource(tagBg[index]);
                // Every tag after the first gets a 20-pixel left margin. The first keeps its
                // layout defaults so the row starts flush.
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 20;
                    tagTv.setLayoutParams(params);
                }
                mSelfTagLl.addView(tagTv);
            }
            // The container is only ever switched to visible here; nothing in this class hides it
            // again.
            if (mSelfTagLl.getChildCount() > 0) {
                mSelfTagLl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setRecyclerView(RecyclerView mRecyclerView, List<SZIntimateDetailBean> beans, int type) {
        // Six columns per row, matching the threshold of six used for the icons in
        // getIntimateAndGift.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        IntimateAdapter mAdapter = new IntimateAdapter(mActivity, type);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(beans);
        mAdapter.setOnItemClickListener(new IntimateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Branches on the clicked position: position 0 can open the rank list, and any
                // other position can open the gift pack. Each opens only when the matching icon is
                // visible and an actor id is known.
                if (position == 0) {
                    if (mCloseIv.getVisibility() == View.VISIBLE) {
                        if (mActorId > 0) {
                            Intent intent = new Intent(getContext(), SZRankListActivity.class);
                            // The rank list receives actor_id as a String, while the gift pack
                            // below receives it as an int.
                            intent.putExtra("actor_id", "" + mActorId);
                            startActivity(intent);
                        }
                    }

                } else {
                    if (mGiftIv.getVisibility() == View.VISIBLE) {
                        if (mActorId > 0) {
                            Intent intent = new Intent(mActivity, SZGiftPackActivity.class);
                            intent.putExtra("actor_id", mActorId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取视频列表
     */
    private void getActorVideo() {
        Map<String, String> params = new HashMap<>();
        // Reads the logged-in user straight from the app manager, unlike getUserId, which has a
        // fallback to the saved login user.
        params.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        params.put("coverUserId", String.valueOf(mActorId));
        // Only page 1 is requested, so the grid shows whatever the first page holds.
        params.put("page", String.valueOf(1));
        // The same album endpoint serves both media kinds; "1" here selects videos and
        // getActorImage sends "0" for photos.
        params.put("type", "1");
        OkHttpUtils.post().url("https://api.app.example/api/app/getAlbumList.html").addParams("param", SignedParamsBuilder.buildSignedParams(params)).build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZVideoBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPageBean<SZVideoBean>> response, int i) {
                if (response != null && response.m_istatus == 1) {
                    SZPageBean<SZVideoBean> pageBean = response.m_object;
                    if (pageBean != null) {
                        List<SZVideoBean> list = pageBean.data;
                        // A null list leaves the section untouched, while an empty list hides the
                        // grid container and replaces the header with a no-videos message.
                        if (list != null) {
                            if (list.size() > 0) {
                                setVideoRecyclerView(mVideoRv, pageBean);
                            } else {
                                mVideoRl.setVisibility(View.GONE);
                                mVideoTv.setText("暂无视频");
                            }
                        }
                    }
                } else {
                    // A non-1 status and a transport failure, handled in onError, both show the
                    // same generic system-error toast.
                    ToastUtil.showToastResIn(getContext(), R.string.system_error);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The base callback's own error handling runs first, then the user sees the toast.
                super.onError(call, e, i);
                ToastUtil.showToastResIn(getContext(), R.string.system_error);
            }
        });
    }

    /**
     * 获取照片列表
     */
    private void getActorImage() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        params.put("coverUserId", String.valueOf(mActorId));
        params.put("page", String.valueOf(1));
        // Type "0" asks the album endpoint for photos; the request is otherwise identical to
        // getActorVideo.
        params.put("type", "0");
        OkHttpUtils.post().url("https://api.app.example/api/app/getAlbumList.html").addParams("param", SignedParamsBuilder.buildSignedParams(params)).build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZVideoBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPageBean<SZVideoBean>> response, int i) {
                if (response != null && response.m_istatus == 1) {
                    SZPageBean<SZVideoBean> pageBean = response.m_object;
                    if (pageBean != null) {
                        List<SZVideoBean> list = pageBean.data;
                        if (list != null) {
                            if (list.size() > 0) {
                                setImageRecyclerView(mImageRv, pageBean);
                            } else {
                                // An empty photo list hides the grid container and swaps the
                                // header text for a no-photos message.
                                mImageRl.setVisibility(View.GONE);
                                mImageTv.setText("暂无照片");
                            }
                        }
                    }
                } else {
                    ToastUtil.showToastResIn(getContext(), R.string.system_error);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                ToastUtil.showToastResIn(getContext(), R.string.system_error);
            }
        });
    }

    private void setVideoRecyclerView(RecyclerView mRecyclerView, SZPageBean<SZVideoBean> pageBean) {
        // Three columns for the video thumbnails; the page bean is handed to the adapter whole.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        CloseVideoAdapter mAdapter = new CloseVideoAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPage(pageBean);
        // The listener captures pageBean, so a clicked position indexes the same list the adapter
        // was given.
        mAdapter.setOnItemClickListener(new CloseVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, SZActorVideoPlayActivity.class);
                // from_where 4 goes to the player along with the file's URL, id and cover image,
                // and the actor id.
                intent.putExtra("from_where", 4);
                intent.putExtra("video_url", pageBean.data.get(position).t_addres_url);
                intent.putExtra("actor_id", mActorId);
                intent.putExtra("file_id", pageBean.data.get(position).t_id);
                intent.putExtra("cover_url", pageBean.data.get(position).t_video_img);
                mActivity.startActivity(intent);
            }
        });
    }

    private void setImageRecyclerView(RecyclerView mRecyclerView, SZPageBean<SZVideoBean> pageBean) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        ImageAdapter mAdapter = new ImageAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPage(pageBean);
        // A tap opens the photo viewer with only that item's address URL.
        mAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, SZPhotoActivity.class);
                intent.putExtra("image_url", pageBean.data.get(position).t_addres_url);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Three ids are handled: close_rl opens the rank list with a String id, close_tv opens the
        // intimacy rank screen with an int id, and gift_rl opens the gift pack with an int id.
        // Only close_tv skips the mActorId > 0 check, so it can open with 0.
        switch (v.getId()) {
            case R.id.close_rl:
                if (mActorId > 0) {
                    Intent intent = new Intent(mActivity, SZRankListActivity.class);
                    intent.putExtra("actor_id", "" + mActorId);
                    startActivity(intent);
                }
                break;
            case R.id.close_tv:
                Intent rankIntent = new Intent(mActivity, SZCloseRankActivity.class);
                rankIntent.putExtra("actor_id", mActorId);
                startActivity(rankIntent);
                break;
            case R.id.gift_rl:
                if (mActorId > 0) {
                    Intent intent = new Intent(mActivity, SZGiftPackActivity.class);
                    intent.putExtra("actor_id", mActorId);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * type 0 builds the WeChat-number prompt and any other value builds the phone-number prompt;
     * the type is passed through to setDialogView and on to seeWeChat.
     */
    private void showSeeWeChatRemindDialog(int type) {
        Dialog mDialog = new Dialog(mActivity, R.style.DialogStyle_Dark_Background);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.sz_dialog_see_we_chat_number_layout, null);
        setDialogView(v, mDialog, type);
        mDialog.setContentView(v);
        // The dialog window is widened to the full display width and centered.
        Point mPoint = new Point();
        Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();
        mDisplay.getSize(mPoint);
        Window mWindow = mDialog.getWindow();
        if (mWindow != null) {
            mWindow.getAttributes().width = mPoint.x;
            mWindow.setGravity(Gravity.CENTER);
        }
        // Touches outside the dialog do not close it, so the user must pick cancel or confirm.
        mDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity is skipped.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    private void setDialogView(View view, Dialog mDialog, int type) {
        TextView desTv = view.findViewById(R.id.see_des_tv);
        // The price stays 0, and the description keeps its layout text, when there is no info bean
        // or no charge entries. Only the first charge entry is read.
        int price = 0;
        if (mActorInfoBean != null) {
            List<SZChargeBean> chargeBeans = mActorInfoBean.anchorSetup;
            if (chargeBeans != null && chargeBeans.size() > 0) {
                SZChargeBean chargeBean = chargeBeans.get(0);
                if (type == 0) {
                    price = chargeBean.t_weixin_gold;
                    // The message is built as description, price, then the gold unit. For example,
                    // t_weixin_gold 50 yields the description followed by 50 and the unit.
                    desTv.setText(getResources().getString(R.string.see_we_chat_number_des) + price + getResources().getString(R.string.gold));
                } else {
                    price = chargeBean.t_phone_gold;
                    desTv.setText(getResources().getString(R.string.see_we_phone_number_des) + price + getResources().getString(R.string.gold));
                }
            }
        }
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reveal request is sent before the dialog closes; its result comes back later
                // as a toast or a redirect.
                seeWeChat(type);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Prefers the in-memory login user and falls back to the saved one only when that user is
     * null. It returns "" when the app manager is null or the in-memory id is negative.
     */
    private String getUserId() {
        String userId = "";
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo loginUser = SZAppManager.getInstance().getUserInfo();
            if (loginUser != null) {
                if (loginUser.t_id >= 0) {
                    userId = String.valueOf(loginUser.t_id);
                }
            } else {
                userId = String.valueOf(SharedPrefsHelper.getLoginUser(mActivity.getApplicationContext()).t_id);
            }
        }
        return userId;
    }

    /**
     * Sex value 2 is mapped to 0, so for example a stored 2 returns 0 and a stored 1 returns 1. It
     * returns 0 when the app manager is null.
     */
    private int getUserSex() {
        int userSex = 0;
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo loginUser = SZAppManager.getInstance().getUserInfo();
            if (loginUser != null) {
                userSex = loginUser.t_sex;
                if (userSex == 2) {
                    userSex = 0;
                }
            } else {
                userSex = SharedPrefsHelper.getLoginUser(mActivity.getApplicationContext()).t_sex;
                if (userSex == 2) {
                    userSex = 0;
                }
            }
        }
        return userSex;
    }

    private void seeWeChat(final int type) {
        String seeUrl = null;
        // type 0 selects the WeChat reveal endpoint, and any other value selects the phone reveal
        // endpoint.
        if (type == 0) {
            seeUrl = "https://api.app.example/api/app/seeWeiXinConsume.html";
        } else {
            seeUrl = "https://api.app.example/api/app/seePhoneConsume.html";
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        // The paying user and the actor whose contact is revealed are both sent, signed together
        // in one "param" value.
        params.put("coverConsumeUserId", String.valueOf(mActorId));
        OkHttpUtils.post().url(seeUrl).addParams("param", SignedParamsBuilder.buildSignedParams(params)).build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
            @Override
            public void onResponse(SZBaseResponse<String> response, int i) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response != null) {
                    switch (response.m_istatus) {
                        // Statuses 1 and 2 both count as success. A server message wins when
                        // present; otherwise status 2 shows the free-for-VIP text and status 1
                        // shows payment success.
                        case 1:
                        case 2://vip
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showToastTextIn(mActivity, message);
                            } else {
                                if (response.m_istatus == 2) {
                                    ToastUtil.showToastResIn(mActivity, R.string.vip_free);
                                } else {
                                    ToastUtil.showToastResIn(mActivity, R.string.pay_success);
                                }

                            }
                            break;
                        // Status -1 opens the top-up flow instead of showing a toast.
                        case -1://余额不足
                            GoldNotEnoughLauncher.launch(mActivity);
                            break;
                        // Every other status, a null response, and a transport error all end in
                        // the generic system-error toast.
                        default:
                            ToastUtil.showToastResIn(mActivity, R.string.system_error);
                            break;
                    }
                } else {
                    ToastUtil.showToastResIn(mActivity, R.string.system_error);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                ToastUtil.showToastResIn(mActivity, R.string.system_error);
            }
        });
    }


}
