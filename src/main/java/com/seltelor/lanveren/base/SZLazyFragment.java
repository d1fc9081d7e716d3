package com.seltelor.lanveren.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * A fragment that loads its data only when it is first seen: onFirstVisibleToUser runs once the
 * subclass has built its views (mIsViewPrepared) and the fragment is visible, until the subclass
 * marks the load done (mIsDataLoadCompleted). mIsVisibleToUser follows the pager's visible hint,
 * and onFragmentNotVisible runs each time a prepared fragment is hidden. A fragment with
 * {@link Subscribe} methods is registered on the EventBus while it lives.
 */
public abstract class SZLazyFragment extends Fragment {

    protected boolean mIsViewPrepared;
    protected boolean mIsDataLoadCompleted;
    protected boolean mIsVisibleToUser = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses that register themselves earlier are left as they are.
        if (hasSubscribeMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean wasVisible = mIsVisibleToUser;
        mIsVisibleToUser = isVisibleToUser;
        loadIfVisible();
        if (!isVisibleToUser && wasVisible && mIsViewPrepared) {
            onFragmentNotVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewPrepared = false;
        mIsDataLoadCompleted = false;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void loadIfVisible() {
        if (getUserVisibleHint() && mIsViewPrepared && !mIsDataLoadCompleted) {
            onFirstVisibleToUser();
        }
    }

    private boolean hasSubscribeMethods() {
        for (Class<?> type = getClass(); type != null && type != SZLazyFragment.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract void onFirstVisibleToUser();

    /** Called when the fragment, with its views built, stops being visible to the user. */
    protected void onFragmentNotVisible() {
    }
}
