/*
 * Asks the server for the help-center list for the logged-in user once, when the content is added,
 * and hands the rows to a single-column adapter. Only a successful answer, with status 1 and a
 * non-null list, changes the list; any other answer leaves the adapter as it was, with no message
 * to the user.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.HelpCenterAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZHelpCenterBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心: the questions from the server; tapping one opens its answer.
 */
public class SZHelpCenterActivity extends SZBaseActivity {

    RecyclerView mContentRv;

    private HelpCenterAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_help_center_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.help_center);
        // One question per row, stacked vertically.
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HelpCenterAdapter(this);
        mContentRv.setAdapter(mAdapter);
        // Runs after the adapter is set, so the callback always has an adapter to fill.
        getHelpList();
    }

    private void getHelpList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post()
                .url("https://api.chatapp.example/api/app/getHelpCenterList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<List<SZHelpCenterBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<List<SZHelpCenterBean>> response, int id) {
                        // A null answer, a status other than 1 or a null list is ignored, so a
                        // failed load leaves the list empty or unchanged.
                        if (response != null && response.m_istatus == 1 && response.m_object != null) {
                            mAdapter.setItems(response.m_object);
                        }
                    }
                });
    }
}
