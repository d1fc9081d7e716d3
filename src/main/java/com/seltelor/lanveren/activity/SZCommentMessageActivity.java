package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.CommentMessageAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCommentMessageBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of the comments others left on this user's posts, newest first; pull down reloads
 * page 1, pull up loads the next page while the last one was full (10 rows).
 */
public class SZCommentMessageActivity extends SZBaseActivity {

    RecyclerView mContentRv;
    SmartRefreshLayout mRefreshLayout;

    private CommentMessageAdapter mAdapter;
    private int mCurrentPage = 1;
    private final List<SZCommentMessageBean> mComments = new ArrayList<>();

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_comment_message_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.comment_message);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCommentList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getCommentList(refreshLayout, false, mCurrentPage + 1);
            }
        });
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentMessageAdapter(this);
        mContentRv.setAdapter(mAdapter);
        getCommentList(mRefreshLayout, true, 1);
    }

    private void getCommentList(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://api.backend.example/api/app/getCommentMessageList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZCommentMessageBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZCommentMessageBean>> response, int id) {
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
                        List<SZCommentMessageBean> page = response.m_object.data;
                        if (isRefresh) {
                            mCurrentPage = 1;
                            mComments.clear();
                        } else {
                            mCurrentPage++;
                        }
                        mComments.addAll(page);
                        mAdapter.setCommentList(mComments);
                        if (page.size() >= 10) {
                            refreshLayout.setEnableLoadMore(true);
                            if (!isRefresh) {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }
}
