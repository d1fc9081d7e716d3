/*
 * Base for list screens fed by one endpoint: subclasses supply the URL, the row class, the adapter
 * and how to show rows, and may add request fields. onContentAdded wires pull-down to page 1 and
 * pull-up to the page after mCurrentPage, then loads page 1 at once. The rows of each answer
 * arrive as JSON objects and are converted to the row class before they replace or extend mItems.
 * mCurrentPage moves only on a successful answer, so a failed load-more asks for the same page
 * again.
 */
package com.seltelor.lanveren.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import butterknife.BindView;

/**
 * A paged list screen: pull to refresh reloads page 1, loading more asks for the next page, and
 * empty_tv, where the layout has one, shows when the list is empty. A page of fewer than 10 rows is the last one.
 */
public abstract class SZBasePageActivity<T> extends SZBaseActivity {

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.content_rv)
    public RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_tv)
    public TextView emptyTv;

    /**
     * Holds every row loaded since the last refresh; showItems gets this whole list each time, not
     * only the newest page.
     */
    protected final List<T> mItems = new ArrayList<>();
    private int mCurrentPage = 1;

    /** The list's endpoint URL. */
    protected abstract String getUrl();

    /** The class of one row of the answer's page. */
    protected abstract Class<T> getItemClass();

    /** The adapter of content_rv. */
    protected abstract RecyclerView.Adapter createAdapter();

    /** Shows the rows loaded so far. */
    protected abstract void showItems(List<T> items);

    /** Adds the request fields beyond userId and page. */
    protected void putParams(Map<String, String> params) {
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_page_list_layout);
    }

    @Override
    protected void onContentAdded() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPage(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPage(refreshLayout, false, mCurrentPage + 1);
            }
        });
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.setAdapter(createAdapter());
        // The first load goes through the refresh path, so it clears the rows and calls
        // finishRefresh on the layout even though no pull started it.
        getPage(mRefreshLayout, true, 1);
    }

    /** Reloads page 1. */
    protected void refresh() {
        getPage(mRefreshLayout, true, 1);
    }

    private void getPage(final RefreshLayout refreshLayout, final boolean isRefresh, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", String.valueOf(page));
        // putParams runs after userId and page are set, so a subclass that puts either key
        // replaces the default value.
        putParams(params);
        OkHttpUtils.post().url(getUrl())
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<JSONObject>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPageBean<JSONObject>> response, int id) {
                // An answer that arrives after the screen has started finishing is dropped without
                // touching the views.
                if (isFinishing()) {
                    return;
                }
                if (response == null || response.m_istatus != 1 || response.m_object == null
                        || response.m_object.data == null) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                List<T> list = new ArrayList<>();
                for (JSONObject row : response.m_object.data) {
                    // fastjson's toJavaObject maps the keys of each row onto the fields of
                    // getItemClass().
                    list.add(row.toJavaObject(getItemClass()));
                }
                if (isRefresh) {
                    mCurrentPage = 1;
                    mItems.clear();
                    refreshLayout.finishRefresh();
                } else {
                    // Load-more always asks for mCurrentPage + 1, so counting up here keeps the
                    // two in step: after page 1, a pull-up asks for page 2, and a good answer sets
                    // the counter to 2.
                    mCurrentPage++;
                    refreshLayout.finishLoadMore();
                }
                mItems.addAll(list);
                showItems(mItems);
                if (emptyTv != null) {
                    emptyTv.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                }
                // With PAGE_SIZE 10, a page of 7 rows ends loading more, while a page of exactly
                // 10 leaves it on, even if the next page turns out to be empty.
                if (list.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }
}
