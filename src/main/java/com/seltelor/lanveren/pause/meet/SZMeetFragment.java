/*
 * Runs a random-match screen with three view states: a planet with a match button, a searching
 * state with a ripple and the user's avatar, and a result panel showing both avatars. Tapping
 * match fetches the home-page list and picks a random entry into currentIndex. Five seconds later
 * a Handler message switches to the result panel, where the user can open a chat with that profile
 * or go back to the planet. Each fetch takes a number from requestSeq; hang-up and onDestroy raise
 * that counter, so replies arriving afterwards are dropped. An EventBus string can also start a
 * fetch.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.pause.SpActivity;
import com.seltelor.lanveren.pause.SoulPlanet.view.SZSoulPlanetsView;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.seltelor.lanveren.pause.planet.adapter.SignPlanetAdapter;
import com.lanveren.util.ActivityHandler;
import com.lanveren.util.ToastUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

public class SZMeetFragment extends SZBaseFragment implements ActivityHandler.MessageListener, View.OnClickListener {
    private View view;
    private SZSoulPlanetsView soulPlanet;
    private TextView tv_sp;
    private ImageView iv_img;
    private SZKtCircleView circleView;
    private TextView tv_sp_tips;
    private ImageView iv_call;
    private ImageView iv_my_img;
    private ImageView iv_to_img;
    private RelativeLayout rl_sp;
    private TextView tv_chat;
    private TextView tv_no_love;
    private SZBaseActivity activity;
    /**
     * Page from the last successful fetch; currentIndex points into it, and both the result panel
     * and the chat button read it.
     */
    List<SZGirlListBean> list;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted five seconds after a successful fetch. It swaps the searching
            // state for the result panel and loads the user's own avatar and the matched one.
            if (msg.what == 1) {
                spSusscesView(true);
                spView(false);
                meetView(false);
                com.bumptech.glide.Glide.with(getActivity()).load(SZAppManager.getInstance().getUserInfo().headUrl).into(iv_my_img);
                com.bumptech.glide.Glide.with(getActivity()).load(list.get(currentIndex).t_handImg).into(iv_to_img);
            }
        }
    };

    /**
     * 匹配到的用户在列表中的位置
     */
    private int currentIndex = 0;
    /**
     * Raised for every request and on cancel; a callback whose captured number no longer equals it
     * does nothing.
     */
    private int requestSeq = 0;
    /**
     * Sent as _request_id by getStringHashMap.
     */
    private String row="0";
    private void getSameCityAnchorList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", activity.getLoginUserId());
        paramsMap.put("page",String.valueOf(1));
        paramsMap.put("queryType",String.valueOf(1));
        paramsMap.put("review",String.valueOf(1));
        // The callback captures seq so a reply can tell whether it still belongs to the newest
        // request.
        final int seq = ++requestSeq;

        PostFormBuilder request = OkHttpUtils.post();
        request.url("https://api.meetapp.example/api/app/getHomePageList.html");
        request.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        request.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A stale failure must not reset the view, because a newer request or a
                        // hang-up already controls it.
                        if (seq != requestSeq) return;
                        spSusscesView(false);
                        spView(false);
                        meetView(true);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        // Only status 1 is handled. On any other status, or on error, the
                        // view returns to the planet screen.
                        if (seq != requestSeq) return;
                        if (response == null || response.m_istatus != 1) {
                            spSusscesView(false);
                            spView(false);
                            meetView(true);
                        }
                        if (response != null && response.m_istatus == 1) {

                            SZPageBean<SZGirlListBean> data = response.m_object;
                            if (data != null) {
                                list = data.data;
                                if (list != null && list.size() > 0) {

                                    // Picks an index from 1 to size - 2. For 10 entries,
                                    // Math.random() * 8 + 1 truncates to 1..8, so the first and
                                    // last entries are never chosen.
                                    currentIndex = (int) (Math.random() * (list.size() - 2 - 1 + 1) + 1);
                                    // The result is held back five seconds so the searching
                                    // animation shows; hang-up removes this message before it
                                    // fires.
                                    handler.sendEmptyMessageDelayed(1, 5000);
                                } else {
                                    // An empty page returns to the planet and shows a toast saying
                                    // no suitable match is available for now.
                                    spSusscesView(false);
                                    spView(false);
                                    meetView(true);
                                    ToastUtil.showToastText("暂时无合适人选!");
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Builds paging fields: row as _request_id, 9 rows and category 0.
     */
    private HashMap<String, String> getStringHashMap() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("_request_id", row);
        paramsMap.put("_rows", "9");
        paramsMap.put("cate", "0");

        return paramsMap;
    }


    /**
     * Wraps a target user id as to_uid.
     */
    private HashMap<String, String> initAttentionParams(String userId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", userId);
        return paramsMap;
    }

    /**
     * Shows or hides the planet and the match button together.
     */
    private void meetView(boolean isShow) {
        if (isShow) {
            soulPlanet.setVisibility(View.VISIBLE);
            tv_sp.setVisibility(View.VISIBLE);
        } else {
            soulPlanet.setVisibility(View.GONE);
            tv_sp.setVisibility(View.GONE);
        }
    }

    private void spSusscesView(boolean isShow) {
        if (isShow) {
            rl_sp.setVisibility(View.VISIBLE);
        } else {
            rl_sp.setVisibility(View.GONE);
        }
    }

    /**
     * In the searching state, the ripple runs only while shown, since stop() also ends its redraw
     * loop.
     */
    private void spView(boolean isShow) {
        if (isShow) {
            tv_sp_tips.setVisibility(View.VISIBLE);
            circleView.start();
            circleView.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.VISIBLE);
            iv_call.setVisibility(View.VISIBLE);
        } else {
            tv_sp_tips.setVisibility(View.GONE);
            circleView.stop();
            circleView.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
            iv_call.setVisibility(View.GONE);
        }
    }


    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_meet_mj;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // activity supplies the login id for requests, so initView must run before any fetch.
        activity = (SZBaseActivity) getActivity();
        soulPlanet = (SZSoulPlanetsView) view.findViewById(R.id.soulPlanetView);
        tv_sp = (TextView) view.findViewById(R.id.tv_sp);
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        circleView = (SZKtCircleView) view.findViewById(R.id.circle_edt);
        tv_sp_tips = (TextView) view.findViewById(R.id.tv_sp_tips);
        iv_call = (ImageView) view.findViewById(R.id.iv_call);
        iv_my_img = (ImageView) view.findViewById(R.id.iv_my_img);
        iv_to_img = (ImageView) view.findViewById(R.id.iv_to_img);
        rl_sp = (RelativeLayout) view.findViewById(R.id.rl_sp);
        tv_chat = (TextView) view.findViewById(R.id.tv_chat);
        tv_no_love = (TextView) view.findViewById(R.id.tv_no_love);
        view.findViewById(R.id.tv_sp_random).setOnClickListener(this);
        soulPlanet.setAdapter(new SignPlanetAdapter());

        // Starts on the planet screen with the other two states hidden.
        spSusscesView(false);
        spView(false);
        meetView(true);

        //发起话题
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetView(true);
                spView(false);
                spSusscesView(false);
                // Reads the entry chosen by the last successful fetch; the chat opens only for a
                // positive id.
                int t_id = list.get(currentIndex).t_id;
                if (t_id == 0) return;
                if (t_id <= 0) return;
                String nickName;
                String t_nickName = list.get(currentIndex).t_nickName;
                // Same fallback as the nearby grid: an empty name, or one containing null, becomes
                // the chat_user string plus the id.
                if (TextUtils.isEmpty(t_nickName) || t_nickName.contains("null")) {
                    nickName = mContext.getString(R.string.chat_user) + t_id;
                } else {
                    nickName = t_nickName;
                }

                Intent intent = new Intent(mContext, MineChatActivity.class);
                intent.putExtra("name", nickName);
                intent.putExtra("id", "" + t_id);
                intent.putExtra("img", list.get(currentIndex).t_handImg);
                mContext.startActivity(intent);
            }
        });

        //随机匹配,再试一次
        tv_no_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetView(true);
                spView(false);
                spSusscesView(false);
            }
        });
        //匹配
        tv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches to searching before the request, so the ripple and the user's avatar
                // show while waiting.
                spView(true);
                meetView(false);
                spSusscesView(false);

                com.bumptech.glide.Glide.with(getActivity()).load(SZAppManager.getInstance().getUserInfo().headUrl).into(iv_img);
                getSameCityAnchorList();
            }
        });
        //挂电话
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(1);       //取消待显示的匹配结果
                // Raising the counter makes any reply still in flight be ignored, so it cannot
                // flip the view back after hang-up.
                requestSeq++;
                spView(false);
                meetView(true);
                spSusscesView(false);
            }
        });

    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending result and any in-flight reply, so neither touches the views after the
        // fragment is gone.
        handler.removeMessages(1);
        requestSeq++;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only tv_sp_random uses this fragment as its click listener, so this always opens
        // SpActivity.
        startActivity(new Intent(mContext, SpActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialog(String mess) {
        // Only the exact string show_follow_page starts a fetch; other strings on the bus are
        // ignored.
        if (mess.equals("show_follow_page")) {
            getSameCityAnchorList();
        }
    }
}
