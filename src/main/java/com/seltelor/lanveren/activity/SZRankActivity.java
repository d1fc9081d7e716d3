package com.seltelor.lanveren.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.fragment.SZCostRankFragment;
import com.xbywyltjy.ag.R;

/**
 * The ranking a home banner links to: the spending ranking by day, week, month or in total.
 */
public class SZRankActivity extends SZBaseActivity {

    @Override
    protected View getContentView() {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content_fl);
        return content;
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.cost_rank);
        if (getSupportFragmentManager().findFragmentById(R.id.content_fl) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fl, new SZCostRankFragment()).commit();
        }
    }
}
