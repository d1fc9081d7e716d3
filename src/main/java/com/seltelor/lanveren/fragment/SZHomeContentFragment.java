/*
 * Shows a two-column grid of list entries that are fetched page by page from a remote endpoint,
 * with pull-to-refresh and load-more. newInstance stores a query type in the fragment arguments.
 * initView wires the refresh-layout listeners and the adapter, and onFirstVisible starts the first
 * refresh. All three paths call getNewManList, which posts signed parameters and, on success,
 * replaces or extends the shared list and page counter, then tells the refresh layout whether more
 * pages may follow.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.HomeGirlListAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.Call;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SZHomeContentFragment extends SZBaseFragment {

    private List<SZGirlListBean> mGirlListBeans = new ArrayList<>();

    private HomeGirlListAdapter mAdapter;

    /**
     * Number of the last page successfully loaded. A load-more requests mCurrentPage + 1, and a
     * refresh resets it to 1.
     */
    private int mCurrentPage = 1;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * isRefresh decides whether a refresh or a load-more spinner is finished. pageSize is never
     * sent with the request; any page with fewer than 10 rows is treated as the last one.
     */
    private void getNewManList(final RefreshLayout refreshLayout, final boolean isRefresh, int page){
        int pageSize = 10;
        Map params = new HashMap();
        params.put("userId", mContext.getLoginUserId());
        params.put("page", String.valueOf(page));
        // Requires the fragment to be built through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        params.put("queryType", getArguments().getString("queryType"));
        OkHttpUtils.post()
                .url("https://chat-api.example/api/app/getHomePageList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Ends whichever spinner started this request, so the layout does not stay
                        // stuck in its loading state after a network failure.
                        if(isRefresh
                                ){
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        // Only status 1 with non-null page data counts as success. Any other
                        // response just ends the spinner and leaves the list and page counter
                        // unchanged.
                        if (response != null && response.m_istatus == 1
                                && response.m_object != null && response.m_object.data != null) {
                            SZPageBean<SZGirlListBean> pageBean = response.m_object;
                            if (pageBean != null) {
                                List<SZGirlListBean> list = pageBean.data;
                                if (list != null) {
                                    int curRows = list.size();
                                    if (isRefresh) {
                                        mCurrentPage = 1;
                                        mGirlListBeans.clear();
                                        mGirlListBeans.addAll(list);
                                        mAdapter.setGirlList(mGirlListBeans);
                                        refreshLayout.finishRefresh();
                                        // Load-more is re-enabled only after a full page. For
                                        // example, 10 rows enables it, while 7 rows leaves it as
                                        // it was and is marked as the end below.
                                        if (curRows >= pageSize) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // The page just received was mCurrentPage + 1, so this
                                        // increment keeps the counter in step. For example, after
                                        // a refresh it is 1, a load-more asks for 2, and on
                                        // success it becomes 2. A failed load-more does not
                                        // advance it, so the next attempt asks for the same page
                                        // again.
                                        mCurrentPage++;
                                        mGirlListBeans.addAll(list);
                                        mAdapter.setGirlList(mGirlListBeans);
                                        // A short page is finished by finishLoadMoreWithNoMoreData
                                        // below, so plain finishLoadMore is only called for full
                                        // pages.
                                        if (curRows >= pageSize) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }

                                    // Applies to both refresh and load-more. For example, 4 rows
                                    // back means no further pages are offered.
                                    if (curRows < pageSize) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        } else {
                            if(isRefresh){
                                refreshLayout.finishRefresh();
                            }else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }
    /**
     * Stores queryType in the arguments bundle, which getNewManList reads on every request.
     */
    public static SZHomeContentFragment newInstance(String queryType){
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        SZHomeContentFragment fragment = new SZHomeContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        RecyclerView contentRv = parentView.findViewById(R.id.content_rv);
        mRefreshLayout = parentView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNewManList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getNewManList(refreshLayout, false, mCurrentPage + 1);
            }
        });
        contentRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new HomeGirlListAdapter(mContext);
        contentRv.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstVisible() {
        // Passes mRefreshLayout directly, so this relies on initView having run first. The initial
        // load goes through the same refresh path as a pull-down.
        getNewManList(mRefreshLayout, true, 1);
    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_new_man_layout;
    }
}
