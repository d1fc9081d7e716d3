package com.seltelor.lanveren.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.ActiveAdapter;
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
 * The posts feed (getUserDynamicList.html) in two tabs: all posts (reqType 0) and posts of the
 * users one follows (reqType 1). Pull down reloads page 1, pull up loads the next page while the
 * last one was full (10 rows).
 */
public class SZInfoActiveActivity extends SZBaseActivity {

    TextView mAllTv;
    View mAllV;
    TextView mFocusTv;
    View mFocusV;
    RecyclerView mContentRv;
    SmartRefreshLayout mRefreshLayout;

    private ActiveAdapter mAdapter;
    private final List<SZActiveBean<SZActiveFileBean>> mActives = new ArrayList<>();
    private int mReqType = 0;
    private int mCurrentPage = 1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_info_active_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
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
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActiveAdapter(this);
        mContentRv.setAdapter(mAdapter);
        switchTab(0);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.all_ll) {
            switchTab(0);
        } else if (v.getId() == R.id.focus_ll) {
            switchTab(1);
        } else if (v.getId() == R.id.back_fl) {
            finish();
        }
    }

    private void switchTab(int reqType) {
        mReqType = reqType;
        int selected = ContextCompat.getColor(this, R.color.black_333333);
        int normal = ContextCompat.getColor(this, R.color.gray_868686);
        mAllTv.setTextColor(reqType == 0 ? selected : normal);
        mAllV.setVisibility(reqType == 0 ? View.VISIBLE : View.INVISIBLE);
        mFocusTv.setTextColor(reqType == 1 ? selected : normal);
        mFocusV.setVisibility(reqType == 1 ? View.VISIBLE : View.INVISIBLE);
        getActiveList(mRefreshLayout, true, 1);
    }

    private void getActiveList(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        final int reqType = mReqType;
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("page", String.valueOf(page));
        params.put("reqType", String.valueOf(reqType));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getUserDynamicList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                        // An answer for the tab the user has left is dropped.
                        if (isFinishing() || reqType != mReqType) {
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
                        mAdapter.setData(mActives);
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
