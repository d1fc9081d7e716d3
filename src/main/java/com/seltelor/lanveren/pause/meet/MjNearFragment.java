/*
 * Shows a banner of cover images and a button that opens a chat with a randomly picked entry.
 * initView finds the banner, wires the button to getLiveList, and immediately calls setImgs. Both
 * methods send a signed POST with the login user id from mContext packed into "param". Both
 * callbacks return early once the fragment is no longer added, before they touch views or start an
 * activity. getLiveList takes page 1 of the home list and starts MineChatActivity only if the
 * picked id passes the numeric check.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorCoverBean;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.pause.SZPauseActivity;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

public class MjNearFragment extends SZBaseFragment {
    private View view;
    private ImageView iv_sp, iv_my;
    /**
     * Assigned in initView before setImgs sends its request, so the callback can configure it.
     */
    private Banner mBanner;

    /**
     * The host must be an SZPauseActivity, or the cast in onCreate throws.
     */
    private SZPauseActivity activity;


    @Override
    protected int initLayout() {
        return R.layout.caise_square_fragment;
    }


    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SZPauseActivity) getActivity();
    }

    //调用接口获取直播列表数据,选择一个聊天
    private void getLiveList() {
        Map<String, String> map = new HashMap<>();
        // mContext comes from SZBaseFragment and provides the login user id.
        map.put("userId", mContext.getLoginUserId());
        map.put("page", String.valueOf(1));
        map.put("queryType", String.valueOf(1));
        map.put("review", String.valueOf(1));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.example/api/app/getHomePageList.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        builder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors only go to the base callback, so a failed request does nothing
                        // visible here.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        // A detached fragment cannot start an activity, so a late response is
                        // dropped.
                        if (!isAdded()){
                            return;
                        }
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            List<SZGirlListBean> girls = response.m_object.data;
                            if (girls != null && girls.size() > 0) {

                                // The formula reduces to (int)(random × (size − 2) + 1). For 5
                                // entries this picks index 1 to 3, skipping the first and last;
                                // with 2 entries it always picks index 1.
                                int index = (int) (Math.random() * (girls.size() - 2 - 1 + 1) + 1);

                                String mResultMsg = String.valueOf(girls.get(index).t_id);
                                // The id must be non-empty, digits only, and greater than 10000.
                                // For example, 10001 passes but 10000 does not, and a negative id
                                // fails the digit check because of its minus sign.
                                if (!TextUtils.isEmpty(mResultMsg) && TextUtils.isDigitsOnly(mResultMsg) && (Integer.parseInt(mResultMsg) - 10000) > 0) {
                                    String mChatName = girls.get(index).t_nickName;
                                    // An empty nickname, or one containing the text "null", is
                                    // replaced by the chat_user string followed by the id.
                                    if (TextUtils.isEmpty(mChatName) || mChatName.contains("null")) {
                                        mChatName = mContext.getString(R.string.chat_user) + mResultMsg;
                                    }
                                    Intent intent = new Intent(mContext, MineChatActivity.class);
                                    intent.putExtra("name", mChatName);
                                    // The id is sent as a string, unlike the int "actor_id" used
                                    // elsewhere.
                                    intent.putExtra("id", girls.get(index).t_id+"");
                                    intent.putExtra("img", girls.get(index).t_handImg);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
    }

    private void setImgs() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mContext.getLoginUserId());

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.example/api/app/getAnoCoverImg.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        builder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<List<SZActorCoverBean>>>() {

                    @Override
                    public void onResponse(SZBaseResponse<List<SZActorCoverBean>> response, int id) {
                        if (!isAdded()){
                            //未添加到页面时直接返回，避免拿不到 context
                            return;
                        }
                        // The banner is configured only for status 1 with a non-empty list;
                        // otherwise it keeps its previous state.
                        if (response != null && response.m_istatus == 1 && response.m_object != null && response.m_object.size() > 0) {
                            List<SZActorCoverBean> images = response.m_object;
                            //设置banner样式
                            mBanner.setBannerStyle(1);
                            //设置图片加载器
                            mBanner.setImageLoader(new BannerImageLoader());

                            //设置图片集合
                            mBanner.setImages(images);
                            //设置banner动画效果
                            mBanner.setBannerAnimation(Transformer.Default);
                            //设置自动轮播
                            mBanner.isAutoPlay(true);
                            //设置轮播时间
                            mBanner.setDelayTime(3000);
                            //设置指示器位置（当banner模式中有指示器时）
                            mBanner.setIndicatorGravity(7);

                            // Banner taps are received but take no action.
                            mBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                }
                            });

                            //banner设置方法全部调用完毕时最后调用
                            mBanner.start();
                        }
                    }
                });
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The banner must be found before setImgs runs, because its callback uses mBanner.
        mBanner = (Banner) view.findViewById(R.id.banner);
        iv_sp = (ImageView) view.findViewById(R.id.iv_sp);
        // Each tap sends its own request, and each successful response can open a chat.
        iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用接口获取直播列表数据,选择一个聊天
                getLiveList();
            }
        });

        // The cover images are requested once each time the view is created.
        setImgs();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
