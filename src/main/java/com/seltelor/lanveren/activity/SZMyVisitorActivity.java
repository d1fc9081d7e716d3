package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seltelor.lanveren.base.SZBaseActivity;

/**
 * An empty screen for now; opened with the number of visitors.
 */
public class SZMyVisitorActivity extends SZBaseActivity {

    public static void start(Activity activity, int count) {
        Intent intent = new Intent(activity, SZMyVisitorActivity.class);
        intent.putExtra("count", count);
        activity.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return new View(this);
    }

    @Override
    protected void onContentAdded() {
    }
}
