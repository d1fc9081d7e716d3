/*
 * Shows the signed-in user's system messages as a paged list with pull-to-refresh and load-more.
 * On open it loads page 1 and, in parallel, tells the server to mark the messages read. One
 * request method serves the first load, refresh and load-more. It either replaces or appends to
 * the shared mFocusBeans list and moves mCurrentPage only on success. A batch under 10 items is
 * taken as the last page.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.SystemMessageAdapter;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZSystemMessageBean;
import com.lanveren.util.LogUtils;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

public class SZSystemMessageActivity extends SZBaseActivity {
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Created in initRecycler, which onContentAdded runs before the first request because the
     * response callback uses the adapter.
     */
    private SystemMessageAdapter mAdapter;
    /**
     * Holds the last page loaded successfully; a failed load-more leaves it alone, so the next
     * attempt asks for the same page again.
     */
    private int mCurrentPage = 1;
    /**
     * Holds every loaded item in display order, and the adapter is handed this whole list after
     * each change.
     */
    private List<SZSystemMessageBean> mFocusBeans = new ArrayList<>();

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_system_message_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.system_message);
        initRecycler();
        // The first load passes mRefreshLayout itself, so its success or failure ends the layout's
        // refresh state like a pull would.
        getMessageList(mRefreshLayout, true, 1);
        // Runs at the same time as the list request with no ordering between them, and its result
        // is only logged.
        setHaveRead();
    }

    /**
     * isRefresh picks between replacing the list (page 1) and appending (page index). Every
     * outcome finishes the matching refresh or load-more animation unless the activity is
     * finishing. A non-1 status or a null m_object also shows a system error toast.
     */
    private void getMessageList(RefreshLayout refreshLayout, boolean isRefresh, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("page", String.valueOf(index));
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.backend.example/api/app/getMessageList.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZSystemMessageBean>>>() {
                    @Override
                    public void onResponse(final SZBaseResponse<SZPageBean<SZSystemMessageBean>> response, int errorCode) {
                        // The activity may be closing by the time the reply arrives, so the UI is
                        // not touched then.
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            if (response.m_object != null) {
                                List<SZSystemMessageBean> beanList = response.m_object.data;
                                // A null data list leaves the list untouched but ends the layout.
                                if (beanList != null) {
                                    int size = beanList.size();
                                    if (isRefresh) {
                                        mCurrentPage = 1;
                                        mFocusBeans.clear();
                                        mFocusBeans.addAll(beanList);
                                        mAdapter.setItems(mFocusBeans);
                                        // An empty first page disables pull-to-refresh, so an
                                        // empty list cannot be pulled again until a refresh
                                        // returns items.
                                        if (mFocusBeans.size() > 0) {
                                            mRefreshLayout.setEnableRefresh(true);
                                        } else {
                                            mRefreshLayout.setEnableRefresh(false);
                                        }
                                        refreshLayout.finishRefresh();
                                        // 10 is the threshold throughout: a batch of 10 or more
                                        // takes the calls here, and a shorter one (say 7) takes
                                        // refreshLayout.finishLoadMoreWithNoMoreData() below instead.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // For example, after page 2 succeeds mCurrentPage goes
                                        // from 1 to 2, and the next load-more asks for page 3.
                                        mCurrentPage++;
                                        mFocusBeans.addAll(beanList);
                                        mAdapter.setItems(mFocusBeans);
                                        if (size >= 10) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The super call runs first, then only the pending animation is ended; the
                        // list and mCurrentPage stay as they were.
                        super.onError(call, e, id);
                        if (isFinishing()) {
                            return;
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void initRecycler() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMessageList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one loaded; the counter moves only once that
                // page arrives.
                getMessageList(refreshLayout, false, mCurrentPage + 1);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(manager);
        mAdapter = new SystemMessageAdapter(this);
        mContentRv.setAdapter(mAdapter);
    }

    /**
     * Sends only the user id; a failure or error status is ignored without a message.
     */
    private void setHaveRead() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://api.backend.example/api/app/setupRead.html");
        formBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        formBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(final SZBaseResponse response, int errorCode) {

                        if (response != null && response.m_istatus == 1) {
                            LogUtils.logMessage("设为已读成功");
                        }
                    }
                });
    }
}
