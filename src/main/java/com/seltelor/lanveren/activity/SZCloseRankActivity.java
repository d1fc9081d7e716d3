/*
 * Shows an actor's intimacy ranking in a list. onContentAdded sets up the RecyclerView with
 * CloseRankAdapter and at once posts one signed request for page 1. The page data in the response
 * goes to the adapter, and no further pages are requested.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZCloseBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.adapter.CloseRankAdapter;
import app.chat.net.BaseResponseCallback;
import butterknife.BindView;

/**
 * The first page of an actor's intimacy ranking (actor_id), with medals for the first three.
 */
public class SZCloseRankActivity extends SZBaseActivity {
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    private CloseRankAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_close_rank_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.close_rank);
        mContentRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CloseRankAdapter(this);
        mContentRv.setAdapter(mAdapter);
        Map<String, String> params = new HashMap<>();
        // The actor id comes from the "actor_id" extra and is sent as userId; without the extra, 0
        // is sent.
        params.put("userId", String.valueOf(getIntent().getIntExtra("actor_id", 0)));
        params.put("page", "1");
        OkHttpUtils.post().url("https://app.example/api/app/getAnthorIntimateList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZCloseBean>>>() {
            @Override
            public void onResponse(SZBaseResponse<SZPageBean<SZCloseBean>> response, int id) {
                // The update is skipped when the response lands after the screen started closing.
                if (isFinishing()) {
                    return;
                }
                // A null response, a status other than 1 or a missing page object each show the
                // generic error and leave the list empty.
                if (response == null || response.m_istatus != 1 || response.m_object == null) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    return;
                }
                mAdapter.setRankList(response.m_object.data);
            }
        });
    }
}
