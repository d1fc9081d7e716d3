/*
 * Lazy-loading fragment base that inflates initLayout(), lets subclasses wire views in initView,
 * then marks the view prepared. The first time the page is shown, it calls onFirstVisible and
 * marks data as loaded. It also reads the logged-in user's id.
 */
package com.seltelor.lanveren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltelor.lanveren.bean.LanveRenUserInfo;
import com.seltelor.lanveren.helper.SharedPrefsHelper;

public abstract class SZBaseCompactFragment extends SZLazyFragment {

    /**
     * Host activity, set in onCreateView; getUserId's fallback path needs it, so call that only
     * after the view exists.
     */
    public Activity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false: container only supplies layout params, and the fragment framework
        // adds the view.
        View layoutView = LayoutInflater.from(getContext()).inflate(initLayout(), container, false);
        initView(layoutView, savedInstanceState);
        mIsViewPrepared = true;
        return layoutView;
    }

    @Override
    protected void onFirstVisibleToUser() {
        onFirstVisible();
        // Set after onFirstVisible returns, so a throw there leaves it false.
        mIsDataLoadCompleted = true;
    }

    protected abstract int initLayout();

    protected abstract void initView(View anchor, Bundle savedInstanceState);

    protected abstract void onFirstVisible();

    public String getUserId() {
        String userId = "";
        if (SZAppManager.getInstance() != null) {
            LanveRenUserInfo userInfo = SZAppManager.getInstance().getUserInfo();
            if (userInfo != null) {
                if (userInfo.t_id >= 0) {
                    userId = String.valueOf(userInfo.t_id);
                }
            } else {
                userId = String.valueOf(SharedPrefsHelper.getLoginUser(mContext.getApplicationContext()).t_id);
            }
        }
        return userId;
    }
}
