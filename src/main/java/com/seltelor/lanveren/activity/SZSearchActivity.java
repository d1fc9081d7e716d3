/*
 * Runs a paged user search. A tap on the search button stores the trimmed query as the "condition"
 * parameter of a RefreshController and asks it to refresh. The SmartRefreshLayout's pull-down and
 * pull-up gestures reach the same controller through one RefreshAdapter. Each loaded page comes
 * back through onDataLoaded, which replaces or extends mResults, pushes the whole list to the
 * adapter and shows mTip only when nothing matched. onContentAdded must build mController before
 * any click reaches onClick.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.SearchAdapter;
import app.chat.net.RefreshAdapter;
import app.chat.net.RefreshController;
import app.chat.net.RefreshLayoutController;

import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZSearchBean;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users by nickname or id through getSearchList.html and lists them; a row opens the
 * user's page.
 */
public class SZSearchActivity extends SZBaseActivity {

    RecyclerView mContentRv;
    SmartRefreshLayout mRefreshLayout;
    EditText mSearchEt;
    TextView mSearchTv;
    TextView mTip;

    private SearchAdapter mAdapter;
    /**
     * Holds every page of the current search. The adapter is handed this same list each time, so
     * it is cleared in place rather than replaced.
     */
    private final List<SZSearchBean> mResults = new ArrayList<>();
    private RefreshController<SZSearchBean> mController;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_search_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        mAdapter = new SearchAdapter(this);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mContentRv.setAdapter(mAdapter);
        mController = new RefreshController<SZSearchBean>() {
            @Override
            public void onDataLoaded(List<SZSearchBean> items, boolean isLoadMore) {
                // A refresh (a new query or a pull-down) starts the list over, and a load-more
                // appends. For example, two pages of 20 give 40 rows.
                if (!isLoadMore) {
                    mResults.clear();
                }
                mResults.addAll(items);
                mAdapter.setSearchResults(mResults);
                // The tip shows only when the merged list is empty, so an empty load-more page
                // after earlier results keeps it hidden.
                mTip.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        mController.setUrl("https://api.server.example/api/app/getSearchList.html");
        // Gives the controller a handle on mRefreshLayout so the loading state can be reported
        // back to the layout.
        mController.setRefreshCallback(new RefreshLayoutController(mRefreshLayout));
        RefreshAdapter refreshAdapter = new RefreshAdapter(mController);
        // One adapter serves both gestures, so pull-down and pull-up go to the same controller and
        // use the same stored query.
        mRefreshLayout.setOnRefreshListener(refreshAdapter);
        mRefreshLayout.setOnLoadMoreListener(refreshAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fl:
                finish();
                break;
            case R.id.search_tv:
                String condition = mSearchEt.getText().toString().trim();
                // A blank entry trims to empty and is rejected with a toast before any request
                // goes out.
                if (TextUtils.isEmpty(condition)) {
                    ToastUtil.showToastTextIn(this, getString(R.string.search_input_tip));
                    return;
                }
                // The query is kept on the controller, so later requests started by the pull
                // gestures carry it too.
                mController.addParam("condition", condition);
                // Re-enables load-more, which a previous search may have switched off after its
                // last page.
                mRefreshLayout.setNoMoreData(false);
                mController.refresh();
                break;
        }
    }
}
