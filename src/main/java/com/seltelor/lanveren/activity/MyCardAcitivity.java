/*
 * Shows the user's cards in two lists with counts above them. onContentAdded sets up both lists
 * and the back button, then fires two independent requests: getCardCategoryList fills the two
 * count labels and getCardList fills both adapters. Pull-to-refresh repeats the same two requests.
 * Both callbacks ignore responses that arrive once the activity is finishing or destroyed, and a
 * non-success status leaves the screen unchanged.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.CardAdapter;
import app.chat.net.BaseResponseCallback;

import butterknife.BindView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.CardBean;
import com.seltelor.lanveren.bean.InvalidCradsBean;
import com.seltelor.lanveren.bean.UserCardBean;
import com.lanveren.util.MarginItemDecoration;
import com.lanveren.util.SignedParamsBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xbywyltjy.ag.R;

import java.util.HashMap;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class MyCardAcitivity extends SZBaseActivity {
    @BindView(R.id.rv_card)
    RecyclerView rvCard;
    @BindView(R.id.rv_old_card)
    RecyclerView rvOldCard;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_now)
    TextView tvNow;
    /**
     * Adapter for the upper list (rv_card), filled from availableCrads.
     */
    CardAdapter cardAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Adapter for the lower list (rv_old_card), filled from invalidCrads.
     */
    CardAdapter cardAdapters;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @Override
    protected View getContentView() {
        return inflate(R.layout.my_card_activity);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        cardAdapter = new CardAdapter();
        cardAdapters = new CardAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);

        rvCard.setLayoutManager(linearLayoutManager);
        rvCard.addItemDecoration(new MarginItemDecoration(20));
        rvCard.setAdapter(cardAdapter);
        rvOldCard.setLayoutManager(linearLayoutManagers);
        rvOldCard.addItemDecoration(new MarginItemDecoration(20));
        rvOldCard.setAdapter(cardAdapters);
        // Both lists start without data until getCardList answers.
        cardAdapter.setNewData(null);
        cardAdapters.setNewData(null);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the upper list reacts to taps: a card whose useType is 1 or 2 opens OrderActivty,
        // and any other value does nothing.
        cardAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                InvalidCradsBean availableCradsBeans = (InvalidCradsBean) adapter.getData().get(position);
                if (availableCradsBeans.useType== 1||availableCradsBeans.useType==2){
                    Intent intent = new Intent(MyCardAcitivity.this, OrderActivty.class);
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both requests are started at once, neither waiting for the other.
                getCardCategoryList();
                getCardList();
                // The spinner closes on a fixed 2000 ms delay, not when the requests finish, so it
                // may stop before or after the data changes.
                MyCardAcitivity.this.refreshLayout.finishRefresh(2000);

            }
        });
        getCardCategoryList();
        getCardList();
    }

    /**
     * Posts the signed user id and, on status 1, writes totalCount and availableCount in brackets,
     * for example "(12)" and "(3)".
     */
    private void getCardCategoryList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());

        String myToken = SignedParamsBuilder.buildSignedParams(params);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/getCardCategoryList.html");
        builder.addParams("param", myToken);
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<UserCardBean>>() {

            @Override
            public void onResponse(SZBaseResponse<UserCardBean> response, int id) {
                // The answer can come back after the user has left the screen; the views are then
                // left alone.
                if (isDestroyed() || isFinishing()) return;

                if (response != null && response.m_istatus == 1 && response.m_object != null) {
                    UserCardBean cardBean = response.m_object;

                    tvAll.setText("(" + cardBean.totalCount + ")");
                    tvNow.setText("(" + cardBean.availableCount + ")");


                }

            }
        });


    }

    /**
     * Posts the signed user id and, on status 1, replaces the data of both adapters from the same
     * response.
     */
    private void getCardList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());

        String myToken = SignedParamsBuilder.buildSignedParams(params);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://server.example/api/app/getCardList.html");
        builder.addParams("param", myToken);
        builder.build().execute(new BaseResponseCallback<SZBaseResponse<CardBean>>() {

            @Override
            public void onResponse(SZBaseResponse<CardBean> response, int id) {
                if (isDestroyed() || isFinishing()) return;

                if (response != null && response.m_istatus == 1 && response.m_object != null) {
                    CardBean cardBean = response.m_object;

                    // Each call replaces the adapter's whole list, so a refresh shows only the
                    // latest data and appends nothing.
                    cardAdapter.setNewData(cardBean.availableCrads);
                    cardAdapters.setNewData(cardBean.invalidCrads);


                }

            }
        });


    }
}
