package com.seltelor.lanveren.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZVideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SZVideoPagerActivity extends SZBaseActivity {

    /**
     * Opens the pager on the video at position of the list, which came from page of the video list
     * asked with queryType.
     */
    public static void start(Context context, List<SZVideoBean> videos, int position, int page, int queryType) {
        Intent intent = new Intent(context, SZVideoPagerActivity.class);
        intent.putExtra("video_list", (Serializable) new ArrayList<>(videos));
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("query_type", queryType);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return new FrameLayout(this);
    }

    @Override
    protected void onContentAdded() {
    }
}
