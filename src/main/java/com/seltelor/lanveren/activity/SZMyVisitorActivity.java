/*
 * Shows how many users visited the profile, beginning with the count handed in by start, so no
 * request is made on open. A pull to refresh fetches the user center and shows its browerCount
 * instead. The VIP text opens the VIP center. Both the reply and the error stop the spinner unless
 * the screen is closing.
 */
package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZUserCenterBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

/**
 * My visitors for a user who is not VIP: only how many users saw the page, and a way to VIP,
 * which shows who they are.
 */
public class SZMyVisitorActivity extends SZBaseActivity {
    SmartRefreshLayout refreshLayout;

    private TextView mCountTv;

    /**
     * The caller supplies the count as the "count" extra, and it appears as soon as the content is
     * added.
     */
    public static void start(Activity activity, int count) {
        Intent intent = new Intent(activity, SZMyVisitorActivity.class);
        intent.putExtra("count", count);
        activity.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_my_visitor_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.my_visitor);
        mCountTv = findViewById(R.id.count_tv);
        // A missing extra shows 0.
        showCount(getIntent().getIntExtra("count", 0));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getCount(layout);
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.vip_tv) {
            startActivity(new Intent(this, SZNewVipCenterActivity.class));
        }
    }

    private void showCount(int count) {
        // The count fills the placeholder in the visitor_count string.
        mCountTv.setText(getString(R.string.visitor_count, count));
    }

    /** The count comes with the user center (browerCount). */
    private void getCount(final RefreshLayout layout) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        OkHttpUtils.post().url("https://app.example/api/app/index.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<SZUserCenterBean>>() {
            @Override
            public void onResponse(SZBaseResponse<SZUserCenterBean> response, int id) {
                if (isFinishing()) {
                    return;
                }
                layout.finishRefresh();
                // The count arrives as text and is parsed to an int; a reply without it leaves the
                // old count shown.
                if (response != null && response.m_istatus == 1 && response.m_object != null
                        && response.m_object.browerCount != null) {
                    showCount(Integer.parseInt(response.m_object.browerCount));
                }
            }

            // The base handler runs first, then the spinner is stopped so a failed refresh does
            // not keep spinning.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (isFinishing()) {
                    return;
                }
                layout.finishRefresh();
            }
        });
    }
}
