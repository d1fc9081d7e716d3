/*
 * Shows a two-column grid of up to four randomly chosen profiles from the home-page list request,
 * and refreshes that pick on a timer while the fragment is resumed. initView builds the grid,
 * fetches once and makes taps open a chat screen. onResume starts a Handler loop whose message
 * refetches and reschedules itself every five seconds, and onPause removes the pending message to
 * stop it. Each fetch shuffles the whole returned page and shows its first four entries, so the
 * visible set changes on each refresh even when the server returns the same data.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

public class MjNearsFragment extends SZBaseFragment implements View.OnClickListener{
    View view;
    RecyclerView moments_rv;
    /**
     * Last page returned by the server, replaced on each successful fetch and shuffled in place,
     * so its order is not the server's.
     */
    private List<SZGirlListBean> list;
    private GirlListAdapter adapter;
    private boolean isRefresh;
    private String _request_id = "0";
    int refreshType = 0;

    /**
     * 每隔五秒刷新一次列表
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message fetches and then queues the next one, so the loop runs until onPause
            // removes message 1.
            getLiveList();
            handler.sendEmptyMessageDelayed(1,5*1000);//隔五秒
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Posts a fixed query for the logged-in user: first page, query type 1, review 1. The grid
     * changes only later, in the async callback, not before this method returns.
     */
    private void getLiveList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", mContext.getLoginUserId());
        paramsMap.put("page",String.valueOf(1));
        paramsMap.put("queryType",String.valueOf(1));
        paramsMap.put("review",String.valueOf(1));

        PostFormBuilder request = OkHttpUtils.post();
        request.url("https://api.meetapp.example/api/app/getHomePageList.html");
        // All fields are packed by SignedParamsBuilder into one form value named param rather than
        // sent as separate fields.
        request.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        request.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures go only to the base callback; the grid keeps its previous items
                        // and the timer keeps running.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        // Only status 1 with a non-null page changes the grid; any other status or
                        // an empty list leaves the shown items as they are.
                        if (response != null && response.m_istatus == 1) {
                            SZPageBean<SZGirlListBean> data = response.m_object;
                            if (data != null) {
                                list = data.data;
                                String count = list == null ? "0" : list.size()+"";
                                //假设 列表里有100条数据，如果单纯只是取前几条数据，那么就变成固定的了
                                if (list != null && list.size() > 0) {
                                    Collections.shuffle(list);//对数据源进行随机排序
                                    // Shows at most four items: a page of 10 yields 4 random ones,
                                    // and a page of 3 yields all 3 in shuffled order.
                                    adapter.setNewData(list.subList(0, Math.min(4, list.size())));
                                    moments_rv.scheduleLayoutAnimation();//重新动画显示
                                }

                            }
                        }
                    }
                });

    }

    @Override
    protected int initLayout() {
        return R.layout.mj_near_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        moments_rv = (RecyclerView) view.findViewById(R.id.moments_rv);
        adapter = new GirlListAdapter();

        adapter.bindToRecyclerView(moments_rv);
        moments_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        moments_rv.setAdapter(adapter);
        isRefresh = true;
            // The first load happens right away here; the timed refresh starts later from
            // onResume.
            getLiveList();

            ((SimpleItemAnimator) moments_rv.getItemAnimator()).setSupportsChangeAnimations(false); //消除刷新动画

            // A tap opens a chat with the tapped profile, passing name, id and avatar as extras;
            // an id that fails the checks below opens nothing.
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    SZGirlListBean item = (SZGirlListBean) adapter.getData().get(position);

                    String t_id = String.valueOf(item.t_id);

                    // The numeric id is turned to text for the check, so a negative id carries a
                    // minus sign and fails isDigitsOnly.
                    if (TextUtils.isEmpty(t_id) || !TextUtils.isDigitsOnly(t_id)) {
                        return;
                    }
                    // Ids up to 10000 are skipped: 10000 gives 0 and returns, while 10001 gives 1
                    // and opens the chat.
                    if (Integer.parseInt(t_id) - 10000 <= 0) {
                        return;
                    }
                    String nickName = item.t_nickName;
                    // A missing name, or one holding the text null, becomes the chat_user string
                    // followed by the id.
                    if (TextUtils.isEmpty(nickName) || nickName.contains("null")) {
                        nickName = mContext.getString(R.string.chat_user) + t_id;
                    } else {
                        nickName = item.t_nickName;
                    }
                    Intent intent = new Intent(mContext, MineChatActivity.class);
                    intent.putExtra("name", nickName);
                    intent.putExtra("id", "" + item.t_id);
                    intent.putExtra("img", item.t_handImg);
                    startActivity(intent);

                }
            });

    }

    /**
     * 6秒后开始定时刷新列表
     */
    @Override
    public void onResume() {
            super.onResume();
            handler.sendEmptyMessageDelayed(1, 1000*6);
        }

    @Override
    public void onPause() {
        // Removing message 1 breaks the self-rescheduling loop, so no fetches run while paused;
        // onResume queues a fresh start.
        handler.removeMessages(1);
        super.onPause();
    }

    }
