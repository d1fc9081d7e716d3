/*
 * Shows a gold balance together with one month's records and totals. The selected year and month
 * start as the current date, and each request reads them when it is built. On start and on
 * pull-to-refresh, two requests run: the balance and the month's details. Picking another month
 * repeats only the details request, because the balance does not depend on the month. Only the
 * details callback ends the refresh animation, on success and on error alike.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.AccountBalanceAdapter;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZAccountBalanceBean;
import com.seltelor.lanveren.bean.SZBalanceBean;
import com.seltelor.lanveren.dialog.YearMonthPickerDialog;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Balance detail: the gold left, and the gold that came in and went out in one month, with the
 * records of that month. It opens on the current month; year_ll picks another one.
 */
public class SZAccountBalanceActivity extends SZBaseActivity {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.year_tv)
    TextView mYearTv;
    @BindView(R.id.month_tv)
    TextView mMonthTv;
    @BindView(R.id.left_number_tv)
    TextView mLeftNumberTv;
    @BindView(R.id.income_tv)
    TextView mIncomeTv;
    @BindView(R.id.out_come_tv)
    TextView mOutComeTv;

    private AccountBalanceAdapter mAdapter;
    /**
     * Neither value is zero-padded (May is "5"), and each is sent to the server and shown exactly
     * as stored.
     */
    private String mSelectYear;
    private String mSelectMonth;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_account_balance_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.account_balance_detail);
        Calendar calendar = Calendar.getInstance();
        mSelectYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based.
        mSelectMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        // The labels are filled in before any request, so the chosen month shows at once.
        showSelectedMonth();

        mAdapter = new AccountBalanceAdapter(this);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both requests run again, but only getAccountDetail's callbacks call
                // finishRefresh.
                getMyGold();
                getAccountDetail();
            }
        });
        getMyGold();
        getAccountDetail();
    }

    private void showSelectedMonth() {
        mYearTv.setText(mSelectYear + getString(R.string.year));
        mMonthTv.setText(mSelectMonth + getString(R.string.month));
    }

    @OnClick(R.id.year_ll)
    public void onClick(View view) {
        if (view.getId() == R.id.year_ll) {
            // The dialog is an anonymous subclass, and its onConfirm override takes the picked
            // values from the dialog's getters. Only the details are reloaded, since the balance
            // is the same for every month.
            new YearMonthPickerDialog(this) {
                @Override
                public void onConfirm() {
                    mSelectYear = getSelectedYear();
                    mSelectMonth = getSelectedMonth();
                    showSelectedMonth();
                    getAccountDetail();
                }
            }.show();
        }
    }

    /**
     * The gold left now, as the top-up screen shows it.
     */
    private void getMyGold() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getQueryUserBalance.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZBalanceBean>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZBalanceBean> response, int id) {
                        // Views are not touched once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // Any response other than status 1 with a body leaves the previous balance
                        // text in place.
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            mLeftNumberTv.setText(String.valueOf(response.m_object.amount));
                        }
                    }
                });
    }

    /**
     * The gold records of the selected month, newest first as the server sends them. Income and
     * outgo are the sums of that month's records; category 8 (a VIP bought with money) is not
     * gold and counts in neither.
     */
    private void getAccountDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        // These are read when the request is built, so a pull-to-refresh after a pick asks for the
        // picked month.
        params.put("year", mSelectYear);
        params.put("month", mSelectMonth);
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getUserGoldDetails.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZAccountBalanceBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Without this call, a failed request would leave the refresh animation
                        // running.
                        super.onError(call, e, id);
                        if (!isFinishing()) {
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(SZBaseListResponse<SZAccountBalanceBean> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        // The refresh ends before the status check, so a failed status stops the
                        // animation but keeps the old totals and list.
                        mRefreshLayout.finishRefresh();
                        if (response == null || response.m_istatus != 1) {
                            return;
                        }
                        List<SZAccountBalanceBean> list = response.m_object;
                        // A null list counts as empty: both totals show 0 and the list is cleared.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        double income = 0;
                        double outgo = 0;
                        for (SZAccountBalanceBean bean : list) {
                            // Null entries are skipped so they cannot cause a
                            // NullPointerException.
                            if (bean == null || bean.t_change_category == 8) {
                                continue;
                            }
                            // Only profitAndPay 1 counts as income, and every other value counts
                            // as outgo. For example, records (1, 50), (0, 20) and (1, 30.5), plus
                            // a category-8 record of 100, give an income of 80.5 and an outgo of
                            // 20.
                            if (bean.profitAndPay == 1) {
                                income += bean.t_value;
                            } else {
                                outgo += bean.t_value;
                            }
                        }
                        mIncomeTv.setText(formatGold(income));
                        mOutComeTv.setText(formatGold(outgo));
                        // The full list is shown, category-8 records included, even though those
                        // records are left out of the totals.
                        mAdapter.setItems(list);
                    }
                });
    }

    /**
     * Whole amounts without ".0", e.g. 120.0 gives "120" and 12.5 gives "12.5".
     */
    private static String formatGold(double value) {
        // Math.rint returns the value unchanged only when it is already whole, so 0.0 passes and
        // prints as "0".
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
