/*
 * Supplies the endpoint, item class and adapter that the paged-list base asks for; showItems
 * passes whatever list the base delivers straight to the adapter.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltelor.lanveren.base.SZBasePageActivity;
import com.seltelor.lanveren.bean.SZReceiveListBean;
import com.xbywyltjy.ag.R;

import java.util.List;

import app.adapter.ReceiveGiftAdapter;

/**
 * The gifts and red packs the signed-in user received, newest first, page by page.
 */
public class SZReceiveGiftListActivity extends SZBasePageActivity<SZReceiveListBean> {

    private ReceiveGiftAdapter mAdapter;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_gift_list_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.receive_gift_list);
        super.onContentAdded();
    }

    @Override
    protected String getUrl() {
        return "https://app.example/api/app/getReceiveGiftList.html";
    }

    @Override
    protected Class<SZReceiveListBean> getItemClass() {
        return SZReceiveListBean.class;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field because showItems needs it later, so createAdapter has to run before any
        // list is shown.
        mAdapter = new ReceiveGiftAdapter(this);
        return mAdapter;
    }

    @Override
    protected void showItems(List<SZReceiveListBean> items) {
        mAdapter.setItems(items);
    }
}
