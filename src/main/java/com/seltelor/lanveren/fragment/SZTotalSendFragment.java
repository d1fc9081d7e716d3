/*
 * Shows a paged ranking list of SZSendBean entries for one actor, loaded by signed POST from the
 * contribution-list endpoint. onFirstVisible reads the actor id from the "actor_id" argument and
 * loads page 1. Pull-to-refresh reloads page 1, and the layout's load-more gesture requests
 * mCurrentPage + 1. Each response replaces or extends mFocusBeans and then finishes the matching
 * refresh or load-more animation. Row taps go to an optional SendItemClickListener set by the
 * host.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.adapter.SendRankAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZSendBean;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SZTotalSendFragment extends SZBaseFragment {
    private SmartRefreshLayout mRefreshLayout;
    private SendRankAdapter mAdapter;
    private List<SZSendBean> mFocusBeans = new ArrayList<>();
    /**
     * Stays 0 until onFirstVisible reads the argument; with no bundle or no key it remains 0, and
     * requests are sent with userId 0.
     */
    private int mActorId;
    /**
     * Last page loaded; reset to 1 on refresh and raised by one only after a load-more page
     * arrives.
     */
    private int mCurrentPage = 1;
    private SendItemClickListener mOnItemClickListener;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_user_recycler_layout;
    }


    /**
     * Sends mActorId as userId together with the page number. The page size is taken as 10: a page
     * of at least 10 keeps load-more open, and anything shorter ends it.
     */
    private void getUserList(final RefreshLayout refreshLayout, final boolean isRefresh, int page){

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userId", String.valueOf(mActorId));
        maps.put("page", String.valueOf(page));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.server.example/api/app/getBigContributionList.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(maps));
        builder
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZSendBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZSendBean>> response, int id) {
                        // Results are dropped once the host activity is finishing, so views are
                        // not touched during teardown.
                        if(mContext.isFinishing()){
                            return;
                        }
                        if(response != null && response.m_istatus == 1){
                            SZPageBean<SZSendBean> pageBean = response.m_object;
                            if(pageBean != null && pageBean.data != null){
                                List<SZSendBean> list = pageBean.data;
                                if(list != null){
                                    int size = list.size();
                                    // On refresh, 10 items replace the list, finish the refresh
                                    // and enable load-more, while 6 items finish the refresh and
                                    // are then marked as the last page by the check below.
                                    if(isRefresh){
                                        mCurrentPage = 1;
                                        mFocusBeans.clear();
                                        mFocusBeans.addAll(list);
                                        mAdapter.setRankList(mFocusBeans);
                                        refreshLayout.finishRefresh();
                                        if(size >= 10){
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    }else {
                                        mCurrentPage++;
                                        mFocusBeans.addAll(list);
                                        mAdapter.setRankList(mFocusBeans);
                                        // A full load-more page finishes normally; a short one is
                                        // finished instead by finishLoadMoreWithNoMoreData below,
                                        // so the animation ends exactly once.
                                        if(size >= 10){
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    if(size < 10){
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }else {
                                // Status 1 with no page body only ends whichever animation is
                                // running and leaves the list unchanged.
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }else{
                            if(isRefresh){
                                refreshLayout.finishRefresh();
                            }else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Same teardown check as in onResponse before the animation is ended.
                        if(mContext.isFinishing()){
                            return;
                        }
                        if(isRefresh){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        android.support.v7.widget.RecyclerView listView = contentView.findViewById(R.id.content_rv);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one loaded; mCurrentPage itself moves only when
                // that page arrives.
                getUserList(refreshLayout, false, mCurrentPage+1);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SendRankAdapter(mContext);
        listView.setAdapter(mAdapter);
        // Row taps are passed on to mOnItemClickListener and dropped while none is set.
        mAdapter.setOnSendClickListener(new SendRankAdapter.OnSendClickListener() {
            @Override
            public void onSendClicked(SZSendBean bean) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        Bundle bundle = getArguments();
        if(bundle != null){
            mActorId = bundle.getInt("actor_id");
        }
        getUserList(mRefreshLayout, true, 1);
    }

    /**
     * The adapter callback reads this field at tap time, so the listener can be set before or
     * after initView.
     */
    public void setOnItemClickListener(SendItemClickListener clickListener){
        mOnItemClickListener = clickListener;
    }

    /**
     * Implemented by the host to receive the SZSendBean of a tapped row.
     */
    public interface SendItemClickListener{
        void onItemClick(SZSendBean sendBean);
    }

}
