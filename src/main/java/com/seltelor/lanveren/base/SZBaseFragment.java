/*
 * Like the compact variant, but onCreateView casts the host to SZBaseActivity and keeps it in
 * mContext, then inflates initLayout(), runs initView and marks the view prepared.
 */
package com.seltelor.lanveren.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SZBaseFragment extends SZLazyFragment {

    public SZBaseActivity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A host that is not an SZBaseActivity throws ClassCastException here.
        mContext = (SZBaseActivity) getActivity();
        View layoutView = LayoutInflater.from(getContext()).inflate(initLayout(), container, false);
        initView(layoutView, savedInstanceState);
        mIsViewPrepared = true;
        return layoutView;
    }

    @Override
    protected void onFirstVisibleToUser() {
        onFirstVisible();
        mIsDataLoadCompleted = true;
    }

    protected abstract int initLayout();

    protected abstract void initView(View anchor, Bundle savedInstanceState);

    protected abstract void onFirstVisible();
}
