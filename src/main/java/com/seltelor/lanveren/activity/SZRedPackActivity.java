/*
 * Reads head, nick, des and gold from the launching intent once and shows them with the header
 * off. The avatar loads only when a head URL is given, and a missing gold shows 0.
 */
package com.seltelor.lanveren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;

/**
 * 红包详情: who sent the red packet, when and the gold it held. The received-gift list passes
 * them as "head", "nick", "des" and "gold".
 */
public class SZRedPackActivity extends SZBaseActivity {

    ImageView mHeadIv;
    TextView mNickOneTv;
    TextView mDesTv;
    TextView mGoldNumberTv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_red_pack_layout);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        String head = getIntent().getStringExtra("head");
        if (!TextUtils.isEmpty(head)) {
            GlideImageLoader.loadHeadImage(this, head, mHeadIv);
        }
        mNickOneTv.setText(getIntent().getStringExtra("nick"));
        mDesTv.setText(getIntent().getStringExtra("des"));
        // The number and the coin word are joined directly, e.g. gold 30 shows 30金币.
        mGoldNumberTv.setText(getIntent().getIntExtra("gold", 0) + "金币");
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
