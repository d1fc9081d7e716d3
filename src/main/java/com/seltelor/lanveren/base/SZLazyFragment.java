package com.seltelor.lanveren.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data only when it is first seen: onFirstVisibleToUser runs once the
 * subclass has built its views (mIsViewPrepared) and the fragment is visible, until the subclass
 * marks the load done (mIsDataLoadCompleted).
 */
public abstract class SZLazyFragment extends Fragment {

    protected boolean mIsViewPrepared;
    protected boolean mIsDataLoadCompleted;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewPrepared = false;
        mIsDataLoadCompleted = false;
    }

    private void loadIfVisible() {
        if (getUserVisibleHint() && mIsViewPrepared && !mIsDataLoadCompleted) {
            onFirstVisibleToUser();
        }
    }

    protected abstract void onFirstVisibleToUser();
}
