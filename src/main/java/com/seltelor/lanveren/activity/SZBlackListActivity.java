package com.seltelor.lanveren.activity;

import android.view.View;

import com.seltelor.lanveren.base.SZBaseActivity;

/**
 * An empty screen for now.
 */
public class SZBlackListActivity extends SZBaseActivity {

    @Override
    protected View getContentView() {
        return new View(this);
    }

    @Override
    protected void onContentAdded() {
    }
}
