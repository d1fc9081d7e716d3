/*
 * Shows one anchor's earnings: a header with nickname, blurred head image, total gold and today's
 * gold, over a list of earning records that loads a page at a time. getDetail sends one signed
 * POST per page, and its callback refreshes the header from every response. Pull-to-refresh asks
 * for page 1 and replaces the list, while load-more asks for mCurrentPage + 1 and appends to it.
 * mItems and mCurrentPage are shared by the two paths, and they change only when a page arrives
 * with a list.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActorEarnDetailBean;
import com.seltelor.lanveren.bean.SZActorEarnDetailListBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ActorEarnDetailAdapter;
import app.chat.net.BaseResponseCallback;

/**
 * One anchor's earnings (opened with the anchor as "actor_id"): total, today and the records,
 * paged.
 */
public class SZActorEarnDetailActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.total_tv)
    TextView mTotalTv;
    @BindView(R.id.today_tv)
    TextView mTodayTv;

    private ActorEarnDetailAdapter mAdapter;
    private final List<SZActorEarnDetailListBean> mItems = new ArrayList<>();
    private int mActorId;
    /**
     * Last page that arrived with a list. Load-more asks for the page after it, so a failed or
     * list-less response leaves it unchanged and the next pull asks for the same page again.
     */
    private int mCurrentPage = 1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_actor_earn_detail_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.actor_earn_detail);
        // Without the extra this is 0, and every request then sends anchorId "0".
        mActorId = getIntent().getIntExtra("actor_id", 0);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActorEarnDetailAdapter(this);
        mContentRv.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDetail(true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDetail(false, mCurrentPage + 1);
            }
        });
        // The first load goes through the refresh path, so it starts from an empty list just as a
        // pull-to-refresh does.
        getDetail(true, 1);
    }

    private void getDetail(final boolean isRefresh, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("anchorId", String.valueOf(mActorId));
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://server.example/api/app/getAnchorEarnDetail.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZActorEarnDetailBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZActorEarnDetailBean> response, int id) {
                        // A response that arrives after the screen began finishing is dropped
                        // before any view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        // The spinner is stopped before the response is checked, so a failed or
                        // empty response still ends the refresh or load-more animation.
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        // Any status other than 1, or a missing body, leaves the header, the list
                        // and the page number as they were.
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        SZActorEarnDetailBean bean = response.m_object;
                        if (!TextUtils.isEmpty(bean.t_nickName)) {
                            mNickTv.setText(bean.t_nickName);
                        }
                        if (!TextUtils.isEmpty(bean.t_handImg)) {
                            GlideImageLoader.loadImageWithSizeBlur(SZActorEarnDetailActivity.this, bean.t_handImg, mHeadIv, 100, 100);
                        }
                        // The numbers are appended straight after the label string; for example,
                        // totalGold 120 shows as the earn_total text followed by 120.
                        mTotalTv.setText(getString(R.string.earn_total) + bean.totalGold);
                        mTodayTv.setText(getString(R.string.earn_today) + bean.todayGold);
                        List<SZActorEarnDetailListBean> list = bean.data;
                        // With no list the header is still updated, but the page number does not
                        // advance.
                        if (list == null) {
                            return;
                        }
                        // A refresh replaces the records and a load-more appends to them. The page
                        // is recorded only here, after the list is known to exist.
                        if (isRefresh) {
                            mItems.clear();
                        }
                        mCurrentPage = page;
                        mItems.addAll(list);
                        // The whole accumulated list is handed over on each page, not just the new
                        // rows.
                        mAdapter.setItems(mItems);
                        // Fewer than 10 rows is taken as the last page. For example, a page of 7
                        // ends load-more at once, while a full page of 10 keeps it on until a
                        // later page comes back with fewer rows, 0 included.
                        if (list.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }
}
