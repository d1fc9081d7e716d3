/*
 * Hosts a C2C chat screen whose content is a LanveRenFragment built from the launching intent's
 * extras. The first content setup and every later intent both go through chat, which ends the
 * current C2C chat, checks for a ChatInfo under "chatInfo" and swaps a fresh fragment into
 * empty_view; activity results are passed on to that fragment.
 */
package com.seltelor.lanveren.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.lanveren.util.ToastUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.xbywyltjy.ag.R;

public class LanveRenActivity extends SZBaseActivity {

    private LanveRenFragment mChatFragment;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_chat_activity);
    }

    @Override
    protected void onContentAdded() {
        this.needHeader(false);
        this.chat(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.chat(intent);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    private void chat(Intent intent) {
        // Runs before validation, so the previous conversation is torn down even when the new
        // intent is rejected.
        C2CChatManagerKit.getInstance().destroyChat();
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            ToastUtil.showToastText("数据不可用");
            return;
        }
        final ChatInfo info = (ChatInfo) bundle.getSerializable("chatInfo");
        if (info == null) {
            ToastUtil.showToastText("数据不可用");
            return;
        }
        mChatFragment = new LanveRenFragment();
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // risk of it being lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded until chat has attached a fragment.
        if (mChatFragment != null) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
