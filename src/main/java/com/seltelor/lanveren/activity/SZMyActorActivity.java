/*
 * Loads the signed-in user's guild anchors in a single signed request and shows them in a list,
 * with the anchor count and total gold above it. The first load runs when the content is added,
 * and each pull to refresh runs the same request again. Only a response with status 1 and a body
 * changes the screen.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZMyActorBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.adapter.ActorEarnAdapter;
import app.chat.net.BaseResponseCallback;

/**
 * 我的主播: the guild's anchors with the gold each earned, and the count and total.
 */
public class SZMyActorActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.gold_tv)
    TextView mGoldTv;

    private ActorEarnAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_my_actor_layout);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    /**
     * Load-more is off because the request sends no page, so each load brings the whole list.
     */
    @Override
    protected void onContentAdded() {
        needHeader(false);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActorEarnAdapter(this);
        mContentRv.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getActors();
            }
        });
        getActors();
    }

    private void getActors() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://server.example/api/app/getGuildAnchorList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZMyActorBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZMyActorBean> response, int id) {
                        // The reply can come back after the screen has started to close, so it
                        // returns before touching any view.
                        if (isFinishing()) {
                            return;
                        }
                        // The spinner is stopped before the status is checked, so it also stops
                        // when the server reports a failure.
                        mRefreshLayout.finishRefresh();
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            SZMyActorBean bean = response.m_object;
                            // Each label is a resource string with the number appended: a count of
                            // 12 gives that string followed by "12".
                            mNumberTv.setText(getString(R.string.actor_number) + bean.anchorCount);
                            mGoldTv.setText(getString(R.string.earn_gold_des) + bean.totalGold);
                            mAdapter.setActorList(bean.anchors);
                        }
                    }
                });
    }

    /**
     * Only the back icon is handled, and it closes the screen.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }
}
