/*
 * Shows a paged list of profiles from the server, filtered by a query type fixed when the fragment
 * is created. getGirlList is the single loader: a refresh fetches page 1 and replaces the shared
 * list, while a scroll-driven load asks for the next page and appends to it. mIsLoading allows one
 * request at a time. noMoreData stops scroll loads once a page comes back with fewer than 20
 * items. Refreshes run on pull-down, on the first visible moment and each later time the page
 * becomes visible. Bus events patch one entry's state in place, and each resume checks for a
 * notification tip.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.DeployGirlListAdapter;
import app.net.callback.ResultCallback;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.im.SZImNotifyManager;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SZDeployFragment extends SZBaseFragment {

    private DeployGirlListAdapter mGridAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The one list handed to the adapter. Refreshes clear and refill it, loads append to it, and
     * bus events change entries inside it.
     */
    private List<SZGirlListBean> mGirlListBeans = new ArrayList<>();
    private int mCurrentPage = 1;
    /**
     * Expected page size. A reply with fewer items is treated as the last page. When 10 or fewer
     * items remain below the last visible row (half this value), the next page is loaded.
     */
    private int mPageData = 20;
    /**
     * Set before a request is sent and cleared in both callbacks. While it is set, further
     * getGirlList calls return without a request.
     */
    private boolean mIsLoading;
    private boolean noMoreData;
    public boolean mHaveFirstVisible = false;
    private boolean isIgnoreNotification;

    /**
     * getGirlList reads queryType from the arguments on every request, so the fragment needs to be
     * created here or be given the same argument.
     */
    public static SZDeployFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("queryType", type);
        SZDeployFragment fragment = new SZDeployFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mCount = 0;

    /**
     * When a load is already running, the call is dropped; for a refresh, the pull indicator is
     * still finished so it does not keep spinning. mCurrentPage changes only after a successful
     * reply: a refresh resets it to 1, and a load-more adds one. Example: pages 1 and 2 return 20
     * items each and page 3 returns 5, leaving mCurrentPage at 3 and noMoreData true.
     */
    private void getGirlList(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        if (mIsLoading) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        mIsLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mContext.getLoginUserId());
        params.put("page", String.valueOf(page));
        params.put("queryType", getArguments().getString("queryType"));
        PostFormBuilder paramRequestBuilder = OkHttpUtils.post();
        paramRequestBuilder.url("https://api.example/api/app/getHomePageList.html");
        paramRequestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramRequestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        mIsLoading = false;
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            SZPageBean<SZGirlListBean> pageBean = response.m_object;
                            if (pageBean != null) {
                                List<SZGirlListBean> data = pageBean.data;
                                if (data != null) {
                                    int size = data.size();
                                    if (isRefresh) {
                                        mCurrentPage = 1;
                                        mGirlListBeans.clear();
                                        mGirlListBeans.addAll(data);
                                        mGridAdapter.setGirls(mGirlListBeans);
                                        // A full refresh page clears any earlier no-more-data
                                        // state so scroll loads resume. A short page is handled by
                                        // the check below.
                                        if (size >= mPageData) {
                                            noMoreData = false;
                                            mRefreshLayout.setNoMoreData(noMoreData);
                                        }
                                    } else {
                                        mCurrentPage++;
                                        mGirlListBeans.addAll(data);
                                        mGridAdapter.setGirls(mGirlListBeans);
                                    }
                                    // Applies to refreshes and loads alike. A short page stops
                                    // paging until a later refresh returns a full page.
                                    if (size < mPageData) {
                                        noMoreData = true;
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        }
                        mIsLoading = false;
                    }
                });
    }

    /**
     * Requests a tip text from the notification manager. When the result arrives, it wires the
     * ignore and open buttons. The tip's parent bar is shown only if the text is non-empty and
     * ignore has not been tapped. The ignore flag belongs to this fragment instance, so once it is
     * set, every later resume skips the request.
     */
    private void setNotification() {
        if (isIgnoreNotification) return;
        SZImNotifyManager.getInstance().loadNotificationTip(getActivity(), new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                TextView titleTv = getView().findViewById(R.id.title_tv);
                View ignoreTv = getView().findViewById(R.id.ignore_tv);
                ignoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isIgnoreNotification = true;
                        ViewGroup parent = (ViewGroup) v.getParent();
                        parent.setVisibility(View.GONE);
                    }
                });
                View openTv = getView().findViewById(R.id.open_tv);
                openTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SZImNotifyManager.getInstance().openNotification();
                    }
                });
                titleTv.setText(result);
                ViewGroup parent = (ViewGroup) titleTv.getParent();
                parent.setVisibility((TextUtils.isEmpty(result) || isIgnoreNotification) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_girl_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView mRecycler = view.findViewById(R.id.content_rv);
        mRecycler.setNestedScrollingEnabled(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getGirlList(refreshLayout, true, 1);
            }
        });


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(layoutManager);
        mGridAdapter = new DeployGirlListAdapter(mContext);
        mRecycler.setAdapter(mGridAdapter);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取Item的总数
                int countItems = layoutManager.getItemCount();
                //获取屏幕可见Item的底Item的position
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                //剩余Item数不超过半页
                if ((countItems - lastItemPosition) <= (mPageData / 2)) {
                    //加载更多的逻辑
                    if (!noMoreData) {
                        // Example: with 40 items loaded and position 31 the last visible, 40 − 31
                        // = 9 is at most 10, so page mCurrentPage + 1 is requested. Further scroll
                        // events while that request runs are dropped by mIsLoading.
                        getGirlList(mRefreshLayout, false, mCurrentPage + 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        mHaveFirstVisible = true;
        getGirlList(mRefreshLayout, true, 1);
    }

    /**
     * Reloads page 1 each time the page becomes visible after its first showing. The first showing
     * itself is covered by onFirstVisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mHaveFirstVisible && isVisibleToUser) {
            getGirlList(mRefreshLayout, true, 1);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Compares the event's start value with each entry's t_id, copies its end value into the first
     * match's t_state, and redraws only that row. An empty list or no match leaves everything
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean event) {
        int index = -1;
        if (mGirlListBeans != null && !mGirlListBeans.isEmpty()) {
            for (int i = 0; i < mGirlListBeans.size(); i++) {
                SZGirlListBean bean = mGirlListBeans.get(i);
                if (bean != null && bean.t_id == event.start) {
                    bean.t_state = event.end;
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && mGridAdapter != null) {
            mGridAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is told about pause and resume only after the first load has been triggered.
        if (mHaveFirstVisible && mGridAdapter != null) {
            mGridAdapter.notifyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHaveFirstVisible && mGridAdapter != null) {
            mGridAdapter.notifyResume();
        }
        setNotification();
    }
}
