/*
 * Lists the signed-in user's withdrawals for one year and month, page by page, with pull-down
 * refresh and pull-up load-more. mYear and mMonth start at the current month and change only
 * through the picker, which reloads from page 1. getHistory serves all three paths: a refresh
 * replaces mItems, a load-more appends to it, and both update the total and the empty-state text.
 * mCurrentPage moves only on a successful reply, so the next load-more asks for the page after the
 * last one received.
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
import com.seltelor.lanveren.bean.SZWithDrawDetailBean;
import com.seltelor.lanveren.bean.SZWithDrawHistoryBean;
import com.seltelor.lanveren.dialog.YearMonthPickerDialog;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.WithdrawDetailAdapter;
import app.chat.net.BaseResponseCallback;

/**
 * 提现明细: one month's withdrawals (the current month first; another from the year-month picker),
 * paged.
 */
public class SZWithDrawDetailActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_history_tv)
    TextView mNoHistoryTv;
    @BindView(R.id.year_tv)
    TextView mYearTv;
    @BindView(R.id.month_tv)
    TextView mMonthTv;
    @BindView(R.id.number_tv)
    TextView mNumberTv;

    private WithdrawDetailAdapter mAdapter;
    /**
     * Holds every loaded page. The whole list goes to the adapter after each reply.
     */
    private final List<SZWithDrawDetailBean> mItems = new ArrayList<>();
    /**
     * Year and month are kept as decimal strings and sent as they are.
     */
    private String mYear;
    private String mMonth;
    /**
     * The last page whose rows were applied.
     */
    private int mCurrentPage = 1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_with_draw_detail_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.with_draw_detail);
        Calendar calendar = Calendar.getInstance();
        mYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar counts months from 0, so adding 1 gives the 1-to-12 number that is sent; for
        // March, 2 + 1 = 3.
        mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WithdrawDetailAdapter(this);
        mContentRv.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHistory(true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getHistory(false, mCurrentPage + 1);
            }
        });
        // The month label is set first, then the first page is requested.
        showMonth();
        getHistory(true, 1);
    }

    private void showMonth() {
        mYearTv.setText(mYear + getString(R.string.year));
        mMonthTv.setText(mMonth + getString(R.string.month));
    }

    private void getHistory(final boolean isRefresh, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("year", mYear);
        params.put("month", mMonth);
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://server.example/api/app/getPutForwardList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZWithDrawHistoryBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZWithDrawHistoryBean> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        // The matching spinner ends before the status check, so a failed reply
                        // still stops it.
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        SZWithDrawHistoryBean bean = response.m_object;
                        // A missing data list counts as empty, so a refresh with no rows clears
                        // the list and shows the no-history text.
                        List<SZWithDrawDetailBean> list = bean.data != null ? bean.data : new ArrayList<SZWithDrawDetailBean>();
                        if (isRefresh) {
                            mItems.clear();
                        }
                        mCurrentPage = page;
                        mItems.addAll(list);
                        mAdapter.setDetailList(mItems);
                        // The total comes from the latest reply, whichever page it was.
                        mNumberTv.setText(getString(R.string.with_draw_total) + bean.totalMoney);
                        mNoHistoryTv.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                        // Fewer than 10 rows marks the last page; a reply with 7 rows stops
                        // further loading.
                        if (list.size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.year_ll) {
            // Confirming a year and month replaces the shown month and reloads from page 1 as a
            // refresh.
            new YearMonthPickerDialog(this) {
                @Override
                public void onConfirm() {
                    mYear = getSelectedYear();
                    mMonth = getSelectedMonth();
                    showMonth();
                    getHistory(true, 1);
                }
            }.show();
        }
    }
}
