/*
 * Loads one list for the signed-in user, chosen by the "type" extra, and shows it with an
 * empty-state label. The initial load and each pull to refresh both go through getFocusList with a
 * refresh layout, and the reply always stops that layout's spinner. A failed reply shows a generic
 * error and keeps the rows already on screen.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.FollowFriendsListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.FollowListAdapter;
import app.chat.net.BaseResponseCallback;
import butterknife.BindView;

/**
 * The signed-in user's friends (type 1, users followed both ways), follows (type 2, the default)
 * or fans (type 3). A row's icon follows or unfollows the user.
 */
public class SZMyFocusActivity extends SZBaseActivity {
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_focus_tv)
    TextView mNoFocusTv;

    private FollowListAdapter mAdapter;
    /**
     * Read once from the extra and sent with every request, so the title, the request and the
     * adapter always agree on the list type.
     */
    private int mType;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_my_focus_layout);
    }

    @Override
    protected void onContentAdded() {
        mType = getIntent().getIntExtra("type", 2);
        // Any value other than 1 or 3 gets the follow title, but it is still sent to the server as
        // it is.
        setTitle(mType == 1 ? R.string.my_friends : mType == 3 ? R.string.my_fans : R.string.my_focus);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFocusList(refreshLayout);
            }
        });
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FollowListAdapter(this);
        mContentRv.setAdapter(mAdapter);
        // The first load goes through the refresh path, passing the bound layout so its spinner is
        // stopped the same way.
        getFocusList(mRefreshLayout);
    }

    /**
     * No page is sent, so each call fetches one whole list and replaces what the adapter shows.
     */
    private void getFocusList(final RefreshLayout refreshLayout) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("type", String.valueOf(mType));
        OkHttpUtils.post().url("https://app.example/api/app/getFollowList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<FollowFriendsListBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPageBean<FollowFriendsListBean>> response, int id) {
                if (isFinishing()) {
                    return;
                }
                refreshLayout.finishRefresh();
                // A missing reply, a status other than 1, or a missing body all show the same
                // system error and return.
                if (response == null || response.m_istatus != 1 || response.m_object == null) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    return;
                }
                List<FollowFriendsListBean> list = response.m_object.data;
                // A null list becomes an empty one, so the adapter and the empty label handle it
                // like a list with no rows.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The type goes to the adapter along with the rows.
                mAdapter.setItems(list, mType);
                mNoFocusTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
