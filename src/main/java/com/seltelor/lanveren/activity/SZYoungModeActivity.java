package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

/**
 * 青少年模式: says whether it is on and opens the password screen that turns it on or off. The
 * mode is on while a teen-mode password is stored.
 */
public class SZYoungModeActivity extends SZBaseActivity {

    private TextView mOpenTv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_young_mode_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.young_mode);
        mOpenTv = findViewById(R.id.open_tv);
        SharedPrefsHelper.saveYoungModeShown(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOpenTv.setText(isYoungModeOn() ? R.string.young_mode_close : R.string.young_mode_open);
    }

    private boolean isYoungModeOn() {
        return !TextUtils.isEmpty(SharedPrefsHelper.getYoungModePassword(getApplicationContext()));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.open_tv) {
            startActivity(new Intent(getApplicationContext(), SZYoungModePasswordActivity.class));
        }
    }
}
