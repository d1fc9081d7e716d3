/*
 * Lists posts page by page, for either all posts or followed users only, and the tab row chooses
 * which. switchTab records the tab in mReqType, restyles the two tab labels and their underline
 * views, and reloads page 1 as a refresh. getPage captures the tab at request time, and
 * SZBaseListActivity's onPageResponse and onPageError consume the answer through the refresh
 * layout. showItems is the hook those use to push rows into the adapter.
 */
package com.seltelor.lanveren.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.ActiveAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseListActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The posts feed (getUserDynamicList.html) in two tabs: all posts (reqType 0) and posts of the
 * users one follows (reqType 1). Pull down reloads page 1, pull up loads the next page while the
 * last one was full (10 rows).
 */
public class SZInfoActiveActivity extends SZBaseListActivity<SZActiveBean<SZActiveFileBean>> {

    TextView mAllTv;
    View mAllV;
    TextView mFocusTv;
    View mFocusV;
    RecyclerView mContentRv;
    SmartRefreshLayout mRefreshLayout;

    private ActiveAdapter mAdapter;
    /**
     * Selected tab: 0 for all posts, 1 for followed users. It is sent as reqType and checked again
     * when each answer comes back.
     */
    private int mReqType = 0;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_info_active_layout);
    }

    @Override
    protected void onContentAdded() {
        // The page has no common header; its own back button (back_fl) is handled in onClick.
        needHeader(false);
        // Wires the refresh layout into SZBaseListActivity before the first load, which is done by
        // switchTab(0) below.
        initRefresh(mRefreshLayout);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActiveAdapter(this);
        mContentRv.setAdapter(mAdapter);
        // The first load is the "all" tab.
        switchTab(0);
    }

    /**
     * all_ll and focus_ll switch tabs, and back_fl closes the page; any other id does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.all_ll) {
            switchTab(0);
        } else if (v.getId() == R.id.focus_ll) {
            switchTab(1);
        } else if (v.getId() == R.id.back_fl) {
            finish();
        }
    }

    /**
     * The selected tab gets dark text and a visible underline, the other gets grey text and an
     * INVISIBLE underline. INVISIBLE keeps its space, so the row does not shift.
     */
    private void switchTab(int reqType) {
        mReqType = reqType;
        int selected = ContextCompat.getColor(this, R.color.black_333333);
        int normal = ContextCompat.getColor(this, R.color.gray_868686);
        mAllTv.setTextColor(reqType == 0 ? selected : normal);
        mAllV.setVisibility(reqType == 0 ? View.VISIBLE : View.INVISIBLE);
        mFocusTv.setTextColor(reqType == 1 ? selected : normal);
        mFocusV.setVisibility(reqType == 1 ? View.VISIBLE : View.INVISIBLE);
        // Each tab switch starts over at page 1 as a refresh, replacing the list.
        getPage(mRefreshLayout, true, 1);
    }

    @Override
    protected void showItems(List<SZActiveBean<SZActiveFileBean>> items) {
        mAdapter.setData(items);
    }

    @Override
    protected void getPage(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        // The tab is copied at request time. If the user switches from 0 to 1 while page 1 of tab
        // 0 is loading, the answer carries 0, mReqType is 1, and the rows are discarded instead of
        // landing in the wrong tab.
        final int reqType = mReqType;
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", String.valueOf(page));
        params.put("reqType", String.valueOf(reqType));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getUserDynamicList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                        // An answer for the tab the user has left is dropped.
                        if (reqType == mReqType) {
                            onPageResponse(refreshLayout, isRefresh, response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are passed on whatever the tab, so the refresh or load-more
                        // spinner is always stopped.
                        super.onError(call, e, id);
                        onPageError(refreshLayout, isRefresh);
                    }
                });
    }
}
