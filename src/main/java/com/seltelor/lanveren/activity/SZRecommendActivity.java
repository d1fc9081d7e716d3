/*
 * Supplies a null content view and does nothing once content is added.
 */
package com.seltelor.lanveren.activity;

import android.view.View;

import com.seltelor.lanveren.base.SZBaseActivity;

/**
 * 推荐
 */
public class SZRecommendActivity extends SZBaseActivity {

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onContentAdded() {

    }
}
