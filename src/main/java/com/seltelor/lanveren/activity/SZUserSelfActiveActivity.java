/*
 * Shows the signed-in user's posts, with the paging scheme of SZBaseListActivity. onContentAdded
 * wires the refresh layout through initRefresh and asks for page 1. getPage posts a signed request
 * and hands the reply or error, together with the same layout and refresh flag, to the base
 * class's onPageResponse or onPageError. showItems passes the item list it receives straight to
 * UserSelfActiveAdapter.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.UserSelfActiveAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseListActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The user's own posts (getUserDynamicList.html with the user as coverUserId), each with a
 * delete; pull down reloads page 1, pull up loads the next page while the last one was full.
 */
public class SZUserSelfActiveActivity extends SZBaseListActivity<SZActiveBean<SZActiveFileBean>> {

    private SmartRefreshLayout mRefreshLayout;
    private UserSelfActiveAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_user_self_active_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.my_active);
        // Looked up by id here and passed to initRefresh before the first load.
        mRefreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView contentRv = findViewById(R.id.content_rv);
        initRefresh(mRefreshLayout);
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserSelfActiveAdapter(this);
        contentRv.setAdapter(mAdapter);
        // The first load is a refresh of page 1, so isRefresh is true.
        getPage(mRefreshLayout, true, 1);
    }

    @Override
    protected void showItems(List<SZActiveBean<SZActiveFileBean>> items) {
        mAdapter.setItems(items);
    }

    @Override
    protected void getPage(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        // The user is both the requester and coverUserId, so the list holds the user's own posts.
        params.put("userId", getLoginUserId());
        params.put("coverUserId", getLoginUserId());
        // Pages are numbered from 1, as the first call passes 1.
        params.put("page", String.valueOf(page));
        // reqType is "0" for every page.
        params.put("reqType", "0");
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getUserDynamicList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                        // The captured layout and isRefresh travel with the reply, so the base
                        // class can tell a refresh reply from a load-more one.
                        onPageResponse(refreshLayout, isRefresh, response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // super.onError runs first, then onPageError gets the same layout and flag
                        // as a successful reply would.
                        super.onError(call, e, id);
                        onPageError(refreshLayout, isRefresh);
                    }
                });
    }
}
