/*
 * Shows a two-column grid of live rooms fetched page by page from the server, with pull-to-refresh
 * and load-more. onContentAdded wires the views and listeners, then starts the first refresh. Both
 * refresh and load-more go through getLiveList, which posts signed parameters and, on success,
 * updates the shared list mGirlListBeans and the page counter before handing the list to the
 * adapter. Every outcome, whether success, error or a non-success status, ends with a finish call
 * on the refresh layout, so its spinner stops. Anchors also get a button that opens their own
 * room.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BigHouseAdapter;
import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZBigRoomListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class LiveActivity extends SZBaseActivity {

    private BigHouseAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Single list shared between requests and the adapter; refresh replaces its contents,
     * load-more appends to it.
     */
    private List<SZBigRoomListBean> mGirlListBeans = new ArrayList<>();
    /**
     * Last page that loaded successfully; starts at 1 and is reset to 1 by each successful
     * refresh.
     */
    private int mCurrentPage = 1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_live_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);

        RecyclerView contentRv = (RecyclerView) findViewById(R.id.content_rv);
        TextView liveTv = (TextView) findViewById(R.id.live_tv);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always asks for page 1, and its result replaces the whole list.
                getLiveList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded; mCurrentPage moves only on
                // success, so a failed load-more retries the same page next time.
                getLiveList(refreshLayout, false, mCurrentPage + 1);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // The banner row (position 0) takes both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        contentRv.setLayoutManager(layoutManager);
        contentRv.setAdapter(mAdapter = new BigHouseAdapter(this));

        // Hands the adapter the still-empty shared list before the first response arrives.
        mAdapter.setRooms(mGirlListBeans);

        // Anchors open their own live from here (from_type 1); others do not see the button.
        if (getUserRole() == 1) {
            liveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, SZBigHouseActivity.class);
                    it.putExtra("from_type", 1);
                    it.putExtra("actor_id", SZAppManager.getInstance().getUserInfo().t_id);
                    startActivity(it);
                }
            });
        } else {
            liveTv.setVisibility(View.GONE);
        }
        // The first load goes through the refresh path, so the list starts from page 1 and the
        // refresh spinner is finished when it returns.
        getLiveList(mRefreshLayout, true, 1);
    }

    /**
     * Posts a signed request for one page; refresh decides whether the result replaces or extends
     * the list and which finish call the refresh layout gets. page is sent as given, and
     * mCurrentPage changes only after a successful response.
     */
    private void getLiveList(final RefreshLayout refreshLayout, final boolean refresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", String.valueOf(page));
        params.put("review", SZAppManager.getInstance().getUserInfo().review);
        // All parameters are folded into one signed string, sent as the single form field "param".
        String myToken = SignedParamsBuilder.buildSignedParams(params);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/getBigRoomList.html");
        builder.addParams("param", myToken);
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZBigRoomListBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(SZBaseResponse<SZPageBean<SZBigRoomListBean>> response, int id) {
                // Status 1 with a null m_object or null data ends like a failed response.
                if (response != null && response.m_istatus == 1 && response.m_object != null
                        && response.m_object.data != null) {
                    if (response.m_object != null) {
                        List<SZBigRoomListBean> list = response.m_object.data;
                        if (list != null) {
                            int size = list.size();
                            if (refresh) {
                                mCurrentPage = 1;
                                mGirlListBeans.clear();
                                mGirlListBeans.addAll(list);
                                mAdapter.setRooms(mGirlListBeans);
                                refreshLayout.finishRefresh();
                                // A full page of 10 or more means more may follow, so load-more is
                                // switched on; for example 10 rooms enable it, while 7 rooms fall
                                // through to the no-more-data call below.
                                if (size >= 10) {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            } else {
                                // Counted only after success: if page 2 arrives, mCurrentPage
                                // becomes 2 and the next load-more asks for page 3.
                                mCurrentPage += 1;
                                mGirlListBeans.addAll(list);
                                mAdapter.setRooms(mGirlListBeans);
                                if (size >= 10) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            // A short page ends paging in either mode; a load-more that returns 4
                            // rooms gets only this finish call, not finishLoadMore.
                            if (size < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                } else {
                    if (refresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });


    }
}
