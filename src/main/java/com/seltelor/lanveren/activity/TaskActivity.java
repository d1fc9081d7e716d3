/*
 * Shows the daily task list for the logged-in user, with pull-to-refresh. onContentAdded hides the
 * base header and calls initRecycler, which builds the adapter, the refresh listener and the back
 * button, then does the first load. A pull calls getTaskList again. getTaskList posts the signed
 * user id, puts the returned tasks into TaskAdapter, then ends the refresh animation on the
 * RefreshLayout it was given.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.adapter.TaskAdapter;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.TaskBean;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 每日任务列表
 */

public class TaskActivity extends SZBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    TaskAdapter taskListRecyclerAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;


    /**
     * 获取任务列表
     */
    private void getTaskList(final RefreshLayout refreshLayout, final boolean refresh) {
        // The refresh flag decides which animation ends on failure: finishRefresh for a pull,
        // finishLoadMore otherwise. The success path always calls finishRefresh.
        Map<String, String> pair = new HashMap<>();
        pair.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getDailyTaskList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(pair))
                .build()
                .execute(new BaseResponseCallback<SZBaseListResponse<TaskBean>>() {
                    @Override
                    public void onResponse(SZBaseListResponse<TaskBean> response, int startId) {
                        // 判断该Activity是否已经被关闭
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            List<TaskBean> list = response.m_object;
                            if (list != null) {
                                // The returned list replaces all of the adapter's items.
                                taskListRecyclerAdapter.setItems(list);
                                // An empty list disables pull-to-refresh. A pull is the only
                                // reload path in this class, so once the result is empty it stays
                                // that way until the activity is opened again.
                                if (list.size() > 0) {
                                    mRefreshLayout.setEnableRefresh(true);
                                } else {
                                    mRefreshLayout.setEnableRefresh(false);
                                }
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // Any status other than 1, or a null response, shows a "暂无数据" (no
                            // data) toast and still stops the spinner.
                            ToastUtil.showToastTextIn(getApplicationContext(), "暂无数据");
                            if (refresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }


    private void initRecycler() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // true marks this as a pull-to-refresh call.
                getTaskList(refreshLayout, true);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(linearLayoutManager);
        // The adapter must exist before getTaskList runs, because the response writes into it;
        // onContentAdded calls this method first for that reason.
        taskListRecyclerAdapter = new TaskAdapter(this);
        mContentRv.setAdapter(taskListRecyclerAdapter);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout's own back image closes the screen, because the base header is
                // hidden.
                finish();
            }
        });
    }


    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_task_list_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        initRecycler();
        // The SmartRefreshLayout itself is passed as the RefreshLayout, so the first load ends the
        // refresh state on the same view.
        getTaskList(mRefreshLayout, true);
    }
}
