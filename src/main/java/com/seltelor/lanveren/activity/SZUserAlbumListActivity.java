package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.seltelor.lanveren.base.SZBaseActivity;

public class SZUserAlbumListActivity extends SZBaseActivity {

    @Override
    protected View getContentView() {
        return new FrameLayout(this);
    }

    @Override
    protected void onContentAdded() {
    }
}
