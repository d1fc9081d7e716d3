/*
 * Lists the comments left for the logged-in user, with pull-to-refresh paging handled by
 * SZBaseListActivity. onContentAdded wires the refresh layout into the base, attaches
 * CommentMessageAdapter and loads page 1 as a refresh. Each getPage call posts the user id and
 * page number, then hands the response to the base's onPageResponse together with the refresh
 * layout and the refresh flag. showItems puts rows into the adapter.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.CommentMessageAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseListActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCommentMessageBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of the comments others left on this user's posts, newest first; pull down reloads
 * page 1, pull up loads the next page while the last one was full (10 rows).
 */
public class SZCommentMessageActivity extends SZBaseListActivity<SZCommentMessageBean> {

    RecyclerView mContentRv;
    SmartRefreshLayout mRefreshLayout;

    private CommentMessageAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_comment_message_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.comment_message);
        initRefresh(mRefreshLayout);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentMessageAdapter(this);
        mContentRv.setAdapter(mAdapter);
        // The first load is requested as a refresh of page 1.
        getPage(mRefreshLayout, true, 1);
    }

    @Override
    protected void showItems(List<SZCommentMessageBean> items) {
        mAdapter.setCommentList(items);
    }

    /**
     * refreshLayout and isRefresh are final so the asynchronous callback can pass them on
     * unchanged, tying each response to the request that made it.
     */
    @Override
    protected void getPage(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://api.backend.example/api/app/getCommentMessageList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZCommentMessageBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZCommentMessageBean>> response, int id) {
                        onPageResponse(refreshLayout, isRefresh, response);
                    }
                });
    }
}
