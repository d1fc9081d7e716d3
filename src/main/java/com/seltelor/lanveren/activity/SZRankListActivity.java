/*
 * Shows a paged ranking list for the user whose id arrives in the "actor_id" extra. onContentAdded
 * reads that id, sets up the list and its refresh layout, then loads page 1. Pull-to-refresh
 * reloads page 1, and load-more asks for the page after mCurrentPage. Every reply lands in one
 * callback that either replaces or extends mFocusBeans and hands that list to the adapter.
 * mCurrentPage moves only when a reply is merged, and a page of fewer than 10 items ends paging.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.RankAdapter;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCloseBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SZRankListActivity extends SZBaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    private RankAdapter mAdapter;

    /**
     * Rows of all pages loaded since the last refresh; the same list object is passed to the
     * adapter after each change.
     */
    private List<SZCloseBean> mFocusBeans;

    /**
     * Number of the last page merged into mFocusBeans; it starts at 1 and each refresh reply sets
     * it back to 1.
     */
    private int mCurrentPage;
    /**
     * Sent as userId with every request; onContentAdded overwrites the empty default with the
     * "actor_id" extra, which is null if the intent lacks it.
     */
    private String id = "";

    public SZRankListActivity() {
        mCurrentPage = 1;
        mFocusBeans = new ArrayList<SZCloseBean>();
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_gift_list_layout);
    }

    @Override
    protected void onContentAdded() {
        this.setTitle(R.string.my_rank_list);

        Intent intent = getIntent();
        id = intent.getStringExtra("actor_id");

        // initRecycler must run after id is read, since the adapter is built with it, and before
        // the first request, whose callback uses mAdapter.
        initRecycler();
        // The first load passes the layout itself as the refresh target, so its reply takes the
        // refresh path and calls finishRefresh.
        getCallList(mRefreshLayout, true, 1);
    }



    private void initRecycler() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCallList(refreshLayout, true, 1);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mCurrentPage grows only when a reply is merged, so a failed load-more asks for
                // the same page again next time; after page 2 loads, the next request is for page
                // 3.
                getCallList(refreshLayout, false, mCurrentPage + 1);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(linearLayoutManager);
        mAdapter = new RankAdapter(this, id);
        mContentRv.setAdapter(mAdapter);
    }

    /**
     * 分页拉取主播的亲密榜列表，每页不足10条时视为没有更多数据
     */
    private void getCallList(final RefreshLayout refreshLayout, final boolean isRefresh, final int page) {
        // SignedParamsBuilder wraps both values into the single "param" form field, which is the
        // only field the request carries.
        Map<String, String> params = new HashMap<>();
        params.put("userId", id);
        params.put("page", String.valueOf(page));

        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://prd.chatserver.example/api/app/getAnthorIntimateList.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZCloseBean>>>() {
            // Inside this callback, id is the request id passed in by the HTTP library, and it
            // hides the activity's id field.
            @Override
            public void onResponse(SZBaseResponse<SZPageBean<SZCloseBean>> response, int id) {
                // A reply that arrives after the activity has started finishing is dropped without
                // touching the views or the indicators.
                if(!isFinishing()) {
                    // Only m_istatus 1 counts as success; a null response or any other status
                    // shows the system error toast.
                    if(response != null && response.m_istatus == 1) {
                        SZPageBean<SZCloseBean> page1 = response.m_object;
                        if(page1 != null) {
                            List<SZCloseBean> list = page1.data;
                            // A null list gets no toast, unlike the two error branches, but still
                            // ends the refresh or load-more indicator.
                            if(list != null) {
                                int count = list.size();
                                if(isRefresh) {
                                    // A refresh discards earlier pages and starts counting again
                                    // from page 1.
                                    SZRankListActivity.this.mCurrentPage = 1;
                                    SZRankListActivity.this.mFocusBeans.clear();
                                    SZRankListActivity.this.mFocusBeans.addAll(list);
                                    SZRankListActivity.this.mAdapter.setItems(SZRankListActivity.this.mFocusBeans);
                                    // An empty first page turns pull-to-refresh off, and a
                                    // non-empty one turns it on.
                                    if(SZRankListActivity.this.mFocusBeans.size() > 0) {
                                        SZRankListActivity.this.mRefreshLayout.setEnableRefresh(true);
                                    } else {
                                        SZRankListActivity.this.mRefreshLayout.setEnableRefresh(false);
                                    }

                                    refreshLayout.finishRefresh();
                                    // Load-more is enabled only after a full page of 10 or more
                                    // items; a shorter page is closed as no-more-data further down
                                    // instead.
                                    if(count >= 10) {
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    // Incrementing here keeps mCurrentPage equal to the page just
                                    // appended; it goes from 2 to 3 when page 3 arrives.
                                    ++SZRankListActivity.this.mCurrentPage;
                                    SZRankListActivity.this.mFocusBeans.addAll(list);
                                    SZRankListActivity.this.mAdapter.setItems(SZRankListActivity.this.mFocusBeans);
                                    // Only a full page ends load-more the normal way; a page of,
                                    // say, 4 items skips this and is closed by
                                    // finishLoadMoreWithNoMoreData instead, which stops further
                                    // load-more requests.
                                    if(count >= 10) {
                                        refreshLayout.finishLoadMore();
                                    }
                                }

                                // This applies to refresh and load-more alike: if page 1 holds 7
                                // items, the list shows them and no load-more follows.
                                if(count < 10) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else if(isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A success status without a page object is handled like an error
                            // reply.
                            ToastUtil.showToastResIn(SZRankListActivity.this.getApplicationContext(), R.string.system_error);
                            if(isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        ToastUtil.showToastResIn(SZRankListActivity.this.getApplicationContext(), R.string.system_error);
                        if(isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base callback's handling runs first; then the indicator is closed unless the
                // activity is finishing, and mCurrentPage stays as it was.
                super.onError(call, e, id);
                if(isFinishing()) {
                    return;
                }
                if(isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
