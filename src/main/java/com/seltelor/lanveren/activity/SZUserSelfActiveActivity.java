package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.ActiveAdapter2;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The user's own posts (getUserDynamicList.html with the user as coverUserId), each with a
 * delete; pull down reloads page 1, pull up loads the next page while the last one was full.
 */
public class SZUserSelfActiveActivity extends SZBaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private ActiveAdapter2 mAdapter;
    private final List<SZActiveBean<SZActiveFileBean>> mActives = new ArrayList<>();
    private int mCurrentPage = 1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_user_self_active_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.my_active);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView contentRv = findViewById(R.id.content_rv);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getActiveList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getActiveList(refreshLayout, false, mCurrentPage + 1);
            }
        });
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActiveAdapter2(this);
        contentRv.setAdapter(mAdapter);
        getActiveList(mRefreshLayout, true, 1);
    }

    private void getActiveList(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("coverUserId", getUserId_2());
        params.put("page", String.valueOf(page));
        params.put("reqType", "0");
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getUserDynamicList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        if (response == null || response.m_istatus != 1 || response.m_object == null
                                || response.m_object.data == null) {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                            if (!isRefresh) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        List<SZActiveBean<SZActiveFileBean>> page = response.m_object.data;
                        if (isRefresh) {
                            mCurrentPage = 1;
                            mActives.clear();
                        } else {
                            mCurrentPage++;
                        }
                        mActives.addAll(page);
                        mAdapter.setItems(mActives);
                        if (page.size() >= 10) {
                            refreshLayout.setEnableLoadMore(true);
                            if (!isRefresh) {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }
}
