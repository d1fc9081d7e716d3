/*
 * Shows one performer's looping video with a profile overlay inside a pager screen. On creation it
 * reads the performer id and a starting video URL from the host activity's intent and starts that
 * URL. It also asks both the server and the host activity for profile data; the server reply can
 * supply a play URL, and loadData fills the overlay from a profile bean. Playback follows the
 * pager: page 0 plays and any other page pauses, and the canPlay flag carries that choice into
 * onResume. Taps on the overlay go to the host activity for gifts, likes and chat.
 */
package com.seltelor.lanveren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import app.chat.net.BaseResponseCallback;
import app.net.callback.ResultCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltelor.lanveren.activity.SZActorPagerActivity;
import com.seltelor.lanveren.activity.SZReportActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZActorPlayBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.SZStarView;
import com.seltelor.lanveren.view.viewpager.SZYViewPager;
import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZVideoPlayFragment extends SZBaseFragment {
    @BindView(R.id.nick_tv)
    TextView nickTv;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.plv)
    PLVideoView plv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.star_view)
    SZStarView starView;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.fans_tv)
    TextView fansTv;
    @BindView(R.id.like_tv)
    ImageView likeTv;
    /**
     * Set in onCreateView and released in onDestroyView; its unbind nulls the bound view fields,
     * which is why later callbacks check plv for null.
     */
    Unbinder unbinder;
    private int mActorId;
    /**
     * Profile last passed to loadData; null until then, and both chat buttons refuse to go on
     * while it is null.
     */
    private SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> mActorInfoBean;
    private String vieoUrl;
    /**
     * False while the pager shows any page other than 0, so onResume does not restart a video the
     * user has paged away from.
     */
    private boolean canPlay = true;

    /**
     * Requests the play page for mActorId on behalf of the current user, with the three values
     * wrapped into one signed "param" form field. Only the play URL from a reply with status 1 is
     * used; the profile overlay is not touched here.
     */
    private void getActorInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverConsumeUserId", String.valueOf(mActorId));
        params.put("queryType", String.valueOf(0));
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url("https://app.example/api/app/getAnchorPlayPage.html");
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZActorPlayBean<SZLabelBean, SZInfoRoomBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZActorPlayBean<SZLabelBean, SZInfoRoomBean>> response, int id) {
                // The reply can arrive after the fragment has been detached; returning here keeps
                // it from touching views and resources it no longer has.
                if (!isAdded())
                    return;
                if (response != null && response.m_istatus == 1) {
                    SZActorPlayBean<SZLabelBean, SZInfoRoomBean> actorPlayBean = response.m_object;
                    if (actorPlayBean != null) {
                        String playUrl = actorPlayBean.t_addres_url;
                        if (!TextUtils.isEmpty(playUrl)) {
                            playVideoWithUrl(playUrl);
                        }
                    }
                }
            }
        });
    }
    /**
     * The current user's numeric id, turned into a string because the request map holds only
     * strings.
     */
    private String getUserId() {
        return SZAppManager.getInstance().getUserInfo().t_id + "";
    }

    private int getUserRole() {
        return SZAppManager.getInstance().getUserInfo().t_role;
    }


    /**
     * Plays url on a loop. The url is stored even when nothing starts, but while the view is
     * already playing the call returns early, so whichever URL started first keeps playing; an
     * empty url or an unbound view does nothing.
     */
    private void playVideoWithUrl(String url) {
        if (plv == null)
            return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.vieoUrl = url;
        if (plv.isPlaying())
            return;
        plv.setVideoPath(url);
        plv.requestFocus();
        plv.setLooping(true);
        plv.start();
    }

    public final SZActorPagerActivity getPagerActivity() {
        return (SZActorPagerActivity) getActivity();
    }
    /**
     * Fills the overlay from a profile bean and plays its video URL if it has one. A null bean is
     * stored, clearing mActorInfoBean, but leaves the views as they were; the views must be bound,
     * since they are used without null checks.
     */
    public final void loadData(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        mActorInfoBean = bean;
        if (mActorInfoBean != null) {
            nickTv.setText(bean.t_nickName);
            // Selected only when t_sex is 0.
            nickTv.setSelected(bean.t_sex == 0);
            fansTv.setText(String.format(getString(R.string.actor_pager_fans), String.valueOf(bean.totalCount)));

            int age = bean.t_age;
            // An age of zero or less hides the label rather than showing a number.
            if (age > 0) {
                ageTv.setText(String.valueOf(age));
                ageTv.setVisibility(View.VISIBLE);
            } else {
                ageTv.setVisibility(View.GONE);
            }

            likeTv.setSelected(bean.isFollow == 1);
            idTv.setText("ID：" + bean.t_idcard);
            starView.setStar(bean.score);
            if (!TextUtils.isEmpty(bean.t_city)) {
                cityTv.setText(bean.t_city);
                cityTv.setVisibility(View.VISIBLE);
            } else {
                cityTv.setVisibility(View.GONE);
            }
            // Only the first charge setup is shown, and its text carries both the video and the
            // voice price; a null or empty list leaves the price label unchanged.
            List<SZChargeBean> anchorSetups = bean.anchorSetup;
            if (anchorSetups != null && anchorSetups.size() > 0) {
                SZChargeBean anchorSetup = anchorSetups.get(0);
                if (anchorSetup != null) {
                    priceTv.setText(String.valueOf(anchorSetup.t_video_gold));
                    priceTv.setText(String.format(getString(R.string.actor_pager_price), anchorSetup.t_video_gold + "", anchorSetup.t_voice_gold + ""));
                }
            }
            // 0 shows free and is the only selected state, 1 shows busy and 2 offline; any other
            // value keeps the previous text but still makes the label visible.
            int status = bean.t_onLine;
            statusTv.setSelected(false);
            if (status == 0) {
                statusTv.setText(getString(R.string.free));
                statusTv.setSelected(true);
            } else if (status == 1) {
                statusTv.setText(getString(R.string.busy));
            } else if (status == 2) {
                statusTv.setText(getString(R.string.offline));
            }
            statusTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.t_addres_url)) {
                vieoUrl = bean.t_addres_url;
                playVideoWithUrl(vieoUrl);
            }
        }
    }
    @Override
    protected int initLayout() {
        return R.layout.sz_activity_actor_pager_video;
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing extras give id 0 and a null URL; a null URL makes the playVideoWithUrl call
        // below return without playing.
        mActorId = getActivity().getIntent().getIntExtra("actor_id", 0);
        vieoUrl = getActivity().getIntent().getStringExtra("video_url");
        // The overlay labels stay hidden until loadData supplies values.
        nickTv.setSelected(true);
        cityTv.setVisibility(View.GONE);
        ageTv.setVisibility(View.GONE);
        statusTv.setVisibility(View.GONE);

        // Two lookups run: the network request here, which may supply a play URL, and the host
        // activity's own fetch through the getActorInfo(int) overload.
        getActorInfo();
        getActorInfo(mActorId);
        // Starts the intent's URL at once; a URL that arrives later from the server or from
        // loadData will not replace it while it is playing.
        playVideoWithUrl(vieoUrl);

        // Casts the host's view, so the host layout must hold pager_vv as an SZYViewPager.
        SZYViewPager pager = (SZYViewPager) getActivity().findViewById(R.id.pager_vv);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (plv != null) {
                    if (position == 0) {
                        plv.start();
                        canPlay = true;
                    } else {
                        plv.pause();
                        canPlay = false;
                    }
                }
            }
        });
    }

    /**
     * The gift, like and both chat branches cast the host to SZActorPagerActivity, so a different
     * host activity would fail with a ClassCastException.
     */
    @OnClick({R.id.back_iv, R.id.function_iv, R.id.gift_iv, R.id.like_tv, R.id.chat_tv, R.id.text_chat_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                getActivity().finish();
                break;
            case R.id.function_iv:
                Intent intent = new Intent(getActivity(), SZReportActivity.class);
                intent.putExtra("actor_id", mActorId);
                startActivity(intent);
                break;
            case R.id.gift_iv:
                getPagerActivity().sendGift();
                break;
            case R.id.like_tv:
                getPagerActivity().like(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        // The heart shows what the host reports back, not the tap itself.
                        likeTv.setSelected(success);
                    }
                });
                break;
            case R.id.text_chat_iv:
                // With no profile yet, the tap only starts a reload through the host; the user has
                // to tap again once data arrives.
                if (mActorInfoBean == null) {
                    getActorInfo(mActorId);
                    return;
                }
                getPagerActivity().chat(true);
                break;
            case R.id.chat_tv:
                if (mActorInfoBean == null) {
                    getActorInfo(mActorId);
                    return;
                }
                // A user whose t_sex equals the performer's gets a toast instead of a chat.
                if (SZAppManager.getInstance().getUserInfo().t_sex == mActorInfoBean.t_sex) {
                    ToastUtil.showToastResIn(getActivity(), R.string.sex_can_not_communicate);
                    return;
                }
                getPagerActivity().chat(false);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the layout; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once onDestroyView has unbound the views, plv is null here and the check skips the call.
        if (plv != null)
            plv.stopPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (plv != null)
            plv.stopPlayback();
        // Nulls the bound fields and click listeners; a second unbind throws, so this must run
        // once per bind.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (plv != null)
            plv.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // canPlay keeps a video the user paged away from from restarting when the screen returns.
        if (plv != null && canPlay)
            plv.start();
    }
    /**
     * The lookup itself is done by the host activity's getActorInfo.
     */
    private void getActorInfo(int actorId) {
        getPagerActivity().getActorInfo();
    }
}
