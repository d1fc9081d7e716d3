package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seltelor.lanveren.base.SZBaseActivity;

/**
 * An empty screen for now.
 */
public class SZWhoSawTaActivity extends SZBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SZWhoSawTaActivity.class));
    }

    @Override
    protected View getContentView() {
        return new View(this);
    }

    @Override
    protected void onContentAdded() {
    }
}
