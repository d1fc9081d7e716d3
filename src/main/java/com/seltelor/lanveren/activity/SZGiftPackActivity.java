/*
 * Fetches the gift list of the actor whose id arrives as the intent extra actor_id, and shows it
 * in a four-column grid. The count above the grid is the sum of every gift's totalCount. The
 * request goes out once, from onContentAdded, so the adapter must exist before getGiftPack runs;
 * the answer replaces the adapter's gifts and sets the total text.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseListResponse;
import com.seltelor.lanveren.bean.SZGiftPackBean;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.GiftPackAdapter;
import app.chat.net.BaseResponseCallback;
import butterknife.BindView;

/**
 * An actor's gift pack: each gift the actor received, how many of it, and the total.
 */
public class SZGiftPackActivity extends SZBaseActivity {
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.gift_number_tv)
    TextView mGiftNumberTv;

    private GiftPackAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_gift_pack_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.gift_pack);
        // Four gifts per row.
        mContentRv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new GiftPackAdapter(this);
        mContentRv.setAdapter(mAdapter);
        // A missing actor_id extra falls back to 0, which is still sent to the server as userId
        // "0".
        getGiftPack(getIntent().getIntExtra("actor_id", 0));
    }

    private void getGiftPack(int actorId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(actorId));
        OkHttpUtils.post().url("https://app.example/api/app/getUserGiftList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseListResponse<SZGiftPackBean>>() {
            @Override
            public void onResponse(SZBaseListResponse<SZGiftPackBean> response, int id) {
                // The answer can arrive after the page was closed; it is dropped then, so no views
                // of a finishing activity are touched.
                if (isFinishing()) {
                    return;
                }
                // A null answer, a status other than 1 or a missing list all end in the same
                // system_error toast, and the grid and total stay as they were.
                if (response == null || response.m_istatus != 1 || response.m_object == null) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                    return;
                }
                List<SZGiftPackBean> gifts = response.m_object;
                // The total adds up totalCount over all rows; for example, rows of 3 and 5 give 8,
                // and an empty list gives 0.
                int total = 0;
                for (SZGiftPackBean gift : gifts) {
                    total += gift.totalCount;
                }
                mGiftNumberTv.setText(getString(R.string.gift_pack_total, total));
                mAdapter.setGifts(gifts);
            }
        });
    }
}
