/*
 * Shows a paged list of SZTudiBean entries for the current user, fetched by a signed form POST and
 * displayed through ApprenticeAdapter in a RecyclerView inside a SmartRefreshLayout.
 * Pull-to-refresh and the first visible showing both request page 1 and replace the list;
 * load-more requests the page after mCurrentPage and appends to it. Every request goes through
 * getMyTudi, whose isRefresh flag decides which list update runs and which layout finish call ends
 * the spinner. mFocusBeans and mCurrentPage are the state shared between these calls.
 */
package com.seltelor.lanveren.fragment.invite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.ApprenticeAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.base.SZBaseCompactFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZTudiBean;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;

/**
 * 徒孙
 */
public class SZTusunFragment extends SZBaseCompactFragment {

    private SmartRefreshLayout mRefreshLayout;
    private ApprenticeAdapter mAdapter;

    /**
     * Holds every page loaded since the last successful refresh; the same list instance is handed
     * to the adapter after each change.
     */
    private List<SZTudiBean> mFocusBeans = new ArrayList<>();
    /**
     * Last page loaded successfully. Only a successful response with a non-null list changes it,
     * so a failed load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int mCurrentPage = 1;

    /**
     * isRefresh must match the gesture that started the request, because it chooses between
     * finishRefresh and finishLoadMore; pageNo is sent as is and is not checked against
     * mCurrentPage.
     */
    private void getMyTudi(final RefreshLayout refreshLayout, final boolean isRefresh, int pageNo) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("page", String.valueOf(pageNo));
        // Falls back to "2" both when the fragment has no arguments and when the arguments lack a
        // "type" key.
        map.put("type", getArguments() != null ? getArguments().getString("type", "2") : "2");

        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://prd.service.example/api/app/getShareUserList.html");
        // The whole map goes into a single "param" form field in the signed form that
        // SignedParamsBuilder produces, not as separate fields.
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        formBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZTudiBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The error path still finishes the matching refresh or load-more, so the
                        // indicator does not keep spinning after a failed request.
                        ToastUtil.showToastResIn(mContext, R.string.system_error);
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZTudiBean>> response, int id) {
                        // Returns before any layout finish call, so once the activity is finishing
                        // the indicator is left as it is.
                        if (mContext.isFinishing()) {
                            return;
                        }
                        // Only status 1 counts as success; a null response or any other status
                        // shows the same error toast as a network failure.
                        if (response != null && response.m_istatus == 1) {
                            SZPageBean pageBean = response.m_object;
                            if (pageBean != null) {
                                List<SZTudiBean> list = pageBean.data;
                                // A null list skips every list update here; the else branch below
                                // still finishes the layout.
                                if (list != null) {
                                    int size = list.size();
                                    if (isRefresh) {
                                        mCurrentPage = 1;
                                        mFocusBeans.clear();
                                        mFocusBeans.addAll(list);
                                        mAdapter.setApprentices(mFocusBeans);
                                        refreshLayout.finishRefresh();
                                        // Ten items count as a full page. For example, a refresh
                                        // returning 10 items turns load-more on, while one
                                        // returning 7 falls through to the no-more-data call
                                        // below.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // Example: with mCurrentPage at 1, load-more requests page
                                        // 2, and only on success does the counter become 2.
                                        mCurrentPage++;
                                        mFocusBeans.addAll(list);
                                        mAdapter.setApprentices(mFocusBeans);
                                        if (size >= 10) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    // A short page ends paging for both refresh and load-more; on
                                    // load-more it takes the place of finishLoadMore.
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                ToastUtil.showToastResIn(mContext, R.string.system_error);
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtil.showToastResIn(mContext, R.string.system_error);
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        RecyclerView rv = rootView.findViewById(R.id.content_rv);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page counter is reset to 1 only when this request succeeds, not when it is
                // sent.
                getMyTudi(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded successfully.
                getMyTudi(refreshLayout, false, mCurrentPage + 1);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ApprenticeAdapter(mContext);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstVisible() {
        // Uses the refresh path, so it relies on mRefreshLayout and mAdapter having been set in
        // initView.
        getMyTudi(mRefreshLayout, true, 1);
    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_tusun_layout;
    }
}
