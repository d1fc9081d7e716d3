/*
 * Loads the signed-in user's video list from the server one page at a time and shows it in a
 * two-column grid. Pull-to-refresh asks for page 1 and replaces the list, and load-more asks for
 * the page after mCurrentPage and appends to it. Both paths share getVideoList, whose callback
 * ends the matching spinner on every outcome. The list held by this fragment is the same instance
 * handed to the adapter and to the pager activity. The first time the fragment becomes visible, a
 * refresh starts on its own.
 */
package com.seltelor.lanveren.pause.find;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.HomeVideoAdapter;
import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import com.seltelor.lanveren.activity.SZVideoPagerActivity;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PauseVideoFragment extends SZBaseFragment {

    /**
     * The one list instance behind the grid; it is cleared and refilled on refresh and appended to
     * on load-more, and the pager activity receives this same list.
     */
    private List<SZVideoBean> mFocusBeans = new ArrayList<>();

    private HomeVideoAdapter mAdapter;
    /**
     * Last page loaded successfully; it advances only after a load-more response passes every
     * check, so a failed load-more retries the same page number.
     */
    private int mCurrentPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Sent as the request's queryType and passed on to the pager activity along with the clicked
     * position.
     */
    private final int FREE = 0;

    @Override
    protected int initLayout() {
        return R.layout.fragment_date_layout_pause;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        RecyclerView follow_video_rv = (RecyclerView) root.findViewById(R.id.video_rv);
        mRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always asks for page 1; mCurrentPage is reset to 1 only when that
                // response succeeds.
                getVideoList(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with pages 1 and 2 loaded this requests page 3.
                getVideoList(refreshLayout, false, mCurrentPage + 1);
            }
        });
        follow_video_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new HomeVideoAdapter(mContext) {
            @Override
            public void onVideoClick(int pos) {
                // Opens the pager on the clicked position, along with the page reached so far.
                SZVideoPagerActivity.start(getActivity(), mFocusBeans, pos,
                        mCurrentPage, FREE);
            }
        };
        follow_video_rv.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstVisible() {
        // mRefreshLayout is assigned in initView; autoRefresh runs the refresh listener, which
        // loads page 1.
        if (null != mRefreshLayout) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void getVideoList(final RefreshLayout refreshLayout, final
    boolean first, int page) {
        // All fields are sent as strings and signed together into the single "param" form field.
        Map<String, String> map = new HashMap<>();
        map.put("userId", mContext.getLoginUserId());
        map.put("page", String.valueOf(page));
        map.put("queryType", String.valueOf(FREE));
        map.put("review", String.valueOf(1));
        OkHttpUtils.post()
                .url("https://api.example/api/app/getVideoList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZVideoBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getContext(), R.string.system_error);
                        // first tells whether a refresh or a load-more started this call, so only
                        // the matching spinner is ended.
                        if (first) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZVideoBean>> response,
                                           int id) {
                        // Only a status of 1 counts as success; anything else, or a null response,
                        // shows the error toast and leaves the list unchanged.
                        if (response == null || response.m_istatus != 1) {
                            ToastUtil.showToastResIn(getContext(), R.string.system_error);
                            if (first) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        SZPageBean<SZVideoBean> result = response.m_object;
                        // A missing page object or missing data ends the spinner without a toast
                        // and leaves the list as it was.
                        if (result == null || result.data == null) {
                            if (first) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        List<SZVideoBean> data = result.data;
                        if (data == null) {
                            return;
                        }
                        int size = data.size();
                        // Pages hold up to 10 items. For example, a refresh returning 10 items
                        // enables load-more, while one returning 4 finishes the refresh and then
                        // marks that there is no more data.
                        if (first) {
                            mCurrentPage = 1;
                            mFocusBeans.clear();
                            mFocusBeans.addAll(data);
                            mAdapter.setVideos(mFocusBeans);
                            if (mFocusBeans.size() > 0) {
                                mRefreshLayout.setEnableRefresh(true);
                            }
                            refreshLayout.finishRefresh();
                            if (size >= 10) {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // For example, a load-more returning 7 items advances the page and
                            // appends them, skips finishLoadMore, and falls through to the
                            // no-more-data call below.
                            mCurrentPage += 1;
                            mFocusBeans.addAll(data);
                            mAdapter.setVideos(mFocusBeans);
                            if (size >= 10) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // A short page, fewer than 10 items, is taken as the last one, whether it
                        // came from a refresh or a load-more.
                        if (size < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }
}
