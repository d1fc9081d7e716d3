/*
 * Shows a three-column grid of anchors that is fetched once when the content is added, under a
 * hidden header, with an enter button that opens SZScrollLoginActivity and finishes this screen so
 * Back does not return to it. The grid starts empty and fills only when the list request succeeds;
 * a failed or empty answer leaves it empty and shows no message.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.GuideAdapter;
import app.chat.net.BaseResponseCallback;

import com.lanveren.util.SignedParamsBuilder;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZIMListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The welcome guide the splash opens before sign-in: a page of anchors from the home list, and a
 * button that goes on to the landing page.
 */
public class WelcomeGuideActivity extends SZBaseActivity {

    private GuideAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_welcome_guide_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        RecyclerView contentRv = findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new GuideAdapter();
        contentRv.setAdapter(mAdapter);
        findViewById(R.id.enter_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SZScrollLoginActivity.class));
                finish();
            }
        });
        getAnchors();
    }

    /**
     * Asks for page 1 of the home list with queryType 1; SignedParamsBuilder packs both fields
     * into the single signed param value.
     */
    private void getAnchors() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("queryType", "1");
        OkHttpUtils.post()
                .url("https://api.server.example/api/app/getHomePageList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZIMListBean>>>() {
                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZIMListBean>> response, int id) {
                        // Each step of the answer is checked, and only a status of 1 with a data
                        // list replaces the adapter's rows.
                        if (response != null && response.m_istatus == 1 && response.m_object != null
                                && response.m_object.data != null) {
                            mAdapter.setNewData(response.m_object.data);
                        }
                    }
                });
    }
}
