/*
 * Shows a paged list of SZGirlListBean entries under a banner row inside a pull-to-refresh layout,
 * loading pages and banners by signed POST requests to two endpoints. Nothing loads until
 * onFirstVisible fetches banners and page 1. After that, pull-to-refresh and becoming visible
 * again reload page 1, and scrolling near the end requests the next page. Every path into
 * getGirlList shares mIsLoading, mCurrentPage and noMoreData, which keep one list request in
 * flight at a time and stop paging once a short page arrives. An EventBus handler updates one
 * entry's state in place, and onResume shows a notification tip unless the user has dismissed it.
 */
package com.seltelor.lanveren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.GirlListAdapter;
import app.chat.net.BaseResponseCallback;
import app.net.callback.ResultCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.BaseBean;
import com.seltelor.lanveren.bean.SZBannerBean;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.im.SZImNotifyManager;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SZRecommendationFragment extends SZBaseFragment {
    private GirlListAdapter mGridAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * True from the moment getGirlList sends a request until its onResponse or onError runs; any
     * call made in between is dropped.
     */
    private boolean mIsLoading;
    private List<SZGirlListBean> mGirlListBeans = new ArrayList<>();
    /**
     * Last page held in mGirlListBeans; reset to 1 on refresh and raised by one per successful
     * load-more, so scrolling asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Expected page size: a page shorter than this marks the end of the data, and the scroll
     * listener prefetches once within half of it (10 rows) of the end.
     */
    private int mPageData = 20;
    /**
     * Set once onFirstVisible has run; onPause, onResume and setUserVisibleHint check it so they
     * do nothing before the first load has been requested.
     */
    public boolean mHaveFirstVisible = false;
    /**
     * Set by any page shorter than mPageData and cleared only by a refresh that returns a full
     * page; while it is set, scrolling requests nothing.
     */
    private boolean noMoreData;
    private int mCount = 0;

    @Override
    protected int initLayout() {
        return R.layout.sz_fragment_girl_layout;
    }


    /**
     * Sends the logged-in user id signed by SignedParamsBuilder and hands the banner list to the
     * adapter only on status 1 with a non-empty list; any other outcome leaves the current banners
     * as they are.
     */
    private void getBannerList(){
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("userId", mContext.getLoginUserId());
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.server.example/api/app/getBannerList.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(maps));
        builder
                .build()
                .execute(new BaseResponseCallback<SZBaseListResponse<SZBannerBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<SZBannerBean> listResponse, int id) {
                        if(listResponse != null && listResponse.m_istatus == 1){
                            List<SZBannerBean> list = listResponse.m_object;
                            if(list!=null && list.size()>0){
                                mGridAdapter.setBanners(list);
                            }
                        }
                    }
                });
    }


    /**
     * Fetches one page with queryType 1 and either replaces (isRefresh) or appends to
     * mGirlListBeans. refreshLayout is finished only on the refresh path, because load-more comes
     * from the scroll listener rather than a layout gesture. A call made while a request is in
     * flight returns at once, but still finishes a pending pull-to-refresh so the spinner does not
     * hang.
     */
    private void getGirlList(final RefreshLayout refreshLayout, final boolean isRefresh, int page){
        if(mIsLoading){
            if(isRefresh){
                refreshLayout.finishRefresh();
            }
            return;
        }
        mIsLoading = true;

        Map<String, String> maps = new HashMap<String, String>();

        maps.put("userId", mContext.getLoginUserId());
        maps.put("page", String.valueOf(page));
        maps.put("queryType", String.valueOf(1));

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://api.server.example/api/app/getHomePageList.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(maps));
        builder
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Clearing the flag lets the next scroll or refresh retry; if it stayed
                        // set, every later call would be ignored.
                        mIsLoading = false;
                        if(isRefresh){
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int id) {
                        if(response != null && response.m_istatus == 1){
                            SZPageBean<SZGirlListBean> pageBean = response.m_object;
                            if(pageBean != null){
                                List<SZGirlListBean> list = pageBean.data;
                                if(list != null){
                                    int size = list.size();
                                    // A refresh resets paging to page 1 and replaces the list,
                                    // clearing noMoreData only for a full page: 20 items with
                                    // mPageData 20 re-enable paging, while 12 items reach the
                                    // check below and keep it set.
                                    if(isRefresh){
                                        mCurrentPage = 1;
                                        mGirlListBeans.clear();
                                        mGirlListBeans.addAll(list);
                                        mGridAdapter.setGirls(mGirlListBeans);
                                        refreshLayout.finishRefresh();
                                        if(size >= mPageData) {
                                            noMoreData = false;
                                            mRefreshLayout.setNoMoreData(noMoreData);
                                        }
                                    }else {
                                        // The page number advances only once the page has arrived,
                                        // so a failed request retries the same page on the next
                                        // scroll.
                                        mCurrentPage++;
                                        mGirlListBeans.addAll(list);
                                        mGridAdapter.setGirls(mGirlListBeans);
                                    }
                                    // Holds for both paths: any short page, an empty one included,
                                    // stops the scroll listener and tells the layout there is no
                                    // more data.
                                    if(size < mPageData) {
                                        noMoreData = true;
                                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }else if(isRefresh){
                                    refreshLayout.finishRefresh();
                                }
                            }else if(isRefresh){
                                refreshLayout.finishRefresh();
                            }
                        }else{
                            if(isRefresh){
                                refreshLayout.finishRefresh();
                            }
                        }
                        // Cleared for every response, including a status other than 1 and null
                        // bodies, so the flag cannot stay stuck.
                        mIsLoading = false;
                    }
                });

    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        RecyclerView gridView = contentView.findViewById(R.id.content_rv);
        gridView.setNestedScrollingEnabled(false);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getGirlList(refreshLayout, true, 1);
            }
        });


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        gridView.setLayoutManager(layoutManager);
        mGridAdapter = new GirlListAdapter(mContext);
        gridView.setAdapter(mGridAdapter);
        gridView.addOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Prefetches when the last visible position is within mPageData/2 of the item
                // count; e.g. with 41 items and position 31 visible, 41 - 31 = 10 <= 10 requests
                // the next page. It runs on every scroll tick, and mIsLoading drops the repeats.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if(totalItemCount - lastVisibleItemPosition <= mPageData/2 && !noMoreData){
                    getGirlList(mRefreshLayout, false, mCurrentPage + 1);
                }
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        // Setting the flag first lets later lifecycle and visibility hooks know the data has been
        // requested.
        mHaveFirstVisible = true;
        getBannerList();
        getGirlList(mRefreshLayout, true, 1);
    }


    // Applies the new state to the matching girl and refreshes her row (the banner row is row 0)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseBean goodEvent) {
        int position = -1;
        if(mGirlListBeans!=null && !mGirlListBeans.isEmpty()){
            for (int i=0;i<mGirlListBeans.size();i++){
                SZGirlListBean bean = mGirlListBeans.get(i);
                // Matches t_id against the event's start and copies its end into t_state; only the
                // first match is changed, and with no match nothing is redrawn.
                if(bean!=null && bean.t_id == goodEvent.start){
                    bean.t_state = goodEvent.end;
                    position = i;
                    break;
                }
            }
        }
        if(position >= 0){
            if(mGridAdapter != null){
                mGridAdapter.notifyItemChanged(position + 1);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Banner playback is paused and resumed only after the first load, the only time banners
        // can have been set.
        if(mHaveFirstVisible) {
            if (mGridAdapter != null) {
                mGridAdapter.pauseBanners();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mHaveFirstVisible) {
            if (mGridAdapter != null) {
                mGridAdapter.resumeBanners();
            }
        }
        setNotification();
    }

    /**
     * Set when the user taps ignore; it lasts as long as this fragment instance and makes later
     * onResume calls skip loading the tip.
     */
    private boolean isIgnoreNotification;
    private void setNotification() {
        if(isIgnoreNotification){
            return;
        }
        // The callback finds the tip views through getView. Ignore hides the tip's parent and sets
        // the flag, and open calls openNotification. The parent is shown only when the text is
        // non-empty and the user has not ignored it.
        SZImNotifyManager.getInstance().loadNotificationTip(getActivity(), new ResultCallback<String>() {
            @Override
            public void onResult(String text) {
                View v = getView();
                TextView textView = v.findViewById(R.id.title_tv);
                textView.setText(text);
                v.findViewById(R.id.ignore_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isIgnoreNotification = true;
                        ((ViewGroup)view.getParent()).setVisibility(View.GONE);
                    }
                });
                v.findViewById(R.id.open_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SZImNotifyManager.getInstance().openNotification();
                    }
                });
                ((ViewGroup)textView.getParent()).setVisibility(TextUtils.isEmpty(text) ? View.GONE : isIgnoreNotification ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // After the first display, each return to visibility reloads page 1 through the refresh
        // path, which also resets the paging state; the first load itself comes from
        // onFirstVisible.
        if(mHaveFirstVisible) {
            if (isVisibleToUser) {
                getGirlList(mRefreshLayout, true, 1);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
