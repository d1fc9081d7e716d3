package com.seltelor.lanveren.activity;

import android.view.View;

import com.xbywyltjy.ag.R;

/**
 * The video call screen opened when the stored videoChatType is neither "1" nor "3": the same
 * call as SZVideoChatIOOneActivity (room, token, billing, hang-up, gifts, text), without the
 * beauty button. isChatting is the one both screens share.
 */
public class SZVideoChatPOOneActivity extends SZVideoChatIOOneActivity {

    /**
     * Its binding leaves the beauty button out, so it is looked up here and kept hidden.
     */
    @Override
    protected void onContentAdded() {
        btnUserMeiYan = findViewById(R.id.btn_user_mei_yan);
        btnUserMeiYan.setVisibility(View.GONE);
        super.onContentAdded();
    }
}
