/*
 * Fills in the hooks of a paged list base class: getPage builds the request for one page and hands
 * its response to onPageResponse, and showItems passes the items to the adapter. The post id and
 * the comment count come from the intent extras. The count is kept locally, and it changes only
 * after a send or a delete succeeds. A successful send or delete reloads page 1 as a refresh, so
 * the list reflects the change.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.ActiveCommentAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.seltelor.lanveren.base.SZBaseListActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveCommentBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of one post ("active_id", by "actor_id", "comment_number" of them): a paged list
 * (getCommentList.html), a box to send one (discussDynamic.html) and the delete of one's own
 * (delComment.html). Tapping the dimmed area above closes the screen.
 */
public class SZActiveCommentActivity extends SZBaseListActivity<SZActiveCommentBean> {

    RecyclerView mContentRv;
    SmartRefreshLayout mRefreshLayout;
    TextView mNumberTv;
    EditText mCommentEt;

    private ActiveCommentAdapter mAdapter;
    /**
     * Both values default to 0 when their extras are missing.
     */
    private int mActiveId;
    /**
     * The count starts from the intent extra, and only this screen's own sends and deletes change
     * it, never the server's list.
     */
    private int mCommentNumber;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_active_comment_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        mActiveId = getIntent().getIntExtra("active_id", 0);
        mCommentNumber = getIntent().getIntExtra("comment_number", 0);
        showNumber();
        // The layout is registered with the base class before the first page is requested.
        initRefresh(mRefreshLayout);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActiveCommentAdapter(this);
        mAdapter.setOnCommentDeleteListener(new ActiveCommentAdapter.OnCommentDeleteListener() {
            @Override
            public void onCommentDelete(String commentId) {
                deleteComment(commentId);
            }
        });
        mContentRv.setAdapter(mAdapter);
        // The first load is made as a refresh of page 1.
        getPage(mRefreshLayout, true, 1);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.top_v) {
            finish();
        } else if (v.getId() == R.id.send_iv) {
            // The text is trimmed first, so text made only of spaces is refused before any request
            // is sent.
            String content = mCommentEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToastResIn(getApplicationContext(), R.string.please_input_comment);
                return;
            }
            sendComment(content);
        }
    }

    private void showNumber() {
        mNumberTv.setText(mCommentNumber + getString(R.string.comment_number_unit));
    }

    @Override
    protected void showItems(List<SZActiveCommentBean> items) {
        // The adapter receives whatever list the base class passes in.
        mAdapter.setComments(items);
    }

    /** A failed page of comments passes without a word. */
    @Override
    protected boolean toastOnFailure() {
        return false;
    }

    @Override
    protected void getPage(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("dynamicId", String.valueOf(mActiveId));
        // The page number is sent as a string, like every other parameter.
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/getCommentList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveCommentBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveCommentBean>> response, int id) {
                        // The response is passed on unchanged, together with the layout and the
                        // refresh flag, so the base class can handle the paging.
                        onPageResponse(refreshLayout, isRefresh, response);
                    }
                });
    }

    private void sendComment(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("dynamicId", String.valueOf(mActiveId));
        // The actor id is read from the intent each time a comment is sent, and a missing extra
        // sends "0".
        params.put("coverUserId", String.valueOf(getIntent().getIntExtra("actor_id", 0)));
        params.put("comment", content);
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/discussDynamic.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            // On success, the input box is cleared, the count goes up by one, and
                            // page 1 is reloaded so the new comment appears.
                            mCommentEt.setText("");
                            mCommentNumber++;
                            showNumber();
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.comment_send_success);
                            getPage(mRefreshLayout, true, 1);
                        } else {
                            // On failure, the typed text stays in the box so it can be sent again.
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.comment_send_fail);
                        }
                    }
                });
    }

    private void deleteComment(String commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("commentId", commentId);
        OkHttpUtils.post().url("https://api.chatapp.example/api/app/delComment.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            // The count cannot drop below zero, so if the extra was missing and
                            // the count is 0, it stays 0 after a delete.
                            mCommentNumber = Math.max(0, mCommentNumber - 1);
                            showNumber();
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.delete_success);
                            // A refresh of page 1 drops the deleted comment from the list.
                            getPage(mRefreshLayout, true, 1);
                        } else {
                            ToastUtil.showToastResIn(getApplicationContext(), R.string.delete_fail);
                        }
                    }
                });
    }
}
