package com.seltelor.lanveren.base;

import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a paged list whose answers the subclass parses into typed rows (unlike
 * SZBasePageActivity, which reads them from JSON): pull down reloads page 1, pull up loads the
 * next page while the last one was full (10 rows).
 */
public abstract class SZBaseListActivity<T> extends SZBaseActivity {

    private final List<T> mItems = new ArrayList<>();
    private int mCurrentPage = 1;

    /** Asks for one page; the answer goes to onPageResponse. */
    protected abstract void getPage(RefreshLayout refreshLayout, boolean isRefresh, int page);

    /** Shows the rows loaded so far. */
    protected abstract void showItems(List<T> items);

    /** Whether a failed answer shows the system error. */
    protected boolean toastOnFailure() {
        return true;
    }

    /** Pull down asks for page 1, pull up for the page after the last one loaded. */
    protected void initRefresh(SmartRefreshLayout refreshLayout) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPage(refreshLayout, true, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPage(refreshLayout, false, mCurrentPage + 1);
            }
        });
    }

    /** Page 1 replaces the rows, a later page adds to them; a short page is the last one. */
    protected void onPageResponse(RefreshLayout refreshLayout, boolean isRefresh, SZBaseResponse<SZPageBean<T>> response) {
        if (isFinishing()) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        if (response == null || response.m_istatus != 1 || response.m_object == null
                || response.m_object.data == null) {
            if (toastOnFailure()) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
            }
            if (!isRefresh) {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        List<T> page = response.m_object.data;
        if (isRefresh) {
            mCurrentPage = 1;
            mItems.clear();
        } else {
            mCurrentPage++;
        }
        mItems.addAll(page);
        showItems(mItems);
        if (page.size() >= 10) {
            refreshLayout.setEnableLoadMore(true);
            if (!isRefresh) {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /** Ends the refresh or the load that a failed request started. */
    protected void onPageError(RefreshLayout refreshLayout, boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
