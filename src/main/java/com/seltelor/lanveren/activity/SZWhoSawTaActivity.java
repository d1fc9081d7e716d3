/*
 * Lists the users who viewed the signed-in user's profile, on top of the paged base activity. It
 * supplies the endpoint, the item type and a FansAdapter, and receives each loaded list through
 * showItems.
 */
package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.seltelor.lanveren.base.SZBasePageActivity;
import com.seltelor.lanveren.bean.SZFansBean;
import com.xbywyltjy.ag.R;

import java.util.List;

import app.adapter.FansAdapter;

/**
 * Who saw me: the users who opened the signed-in user's page, newest first. The mine page opens
 * it for VIP users only.
 */
public class SZWhoSawTaActivity extends SZBasePageActivity<SZFansBean> {

    private FansAdapter mAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SZWhoSawTaActivity.class));
    }

    @Override
    protected void onContentAdded() {
        // The title is set before the base setup runs.
        setTitle(R.string.who_saw_me);
        super.onContentAdded();
    }

    @Override
    protected String getUrl() {
        return "https://app.example/api/app/getCoverBrowseList.html";
    }

    @Override
    protected Class<SZFansBean> getItemClass() {
        return SZFansBean.class;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        mAdapter = new FansAdapter(this);
        return mAdapter;
    }

    @Override
    protected void showItems(List<SZFansBean> items) {
        // The items go to the adapter exactly as the base class delivers them.
        mAdapter.setItems(items);
    }
}
