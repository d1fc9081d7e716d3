/*
 * Screen shown while anchor verification is under review. It reads the customer-service WeChat id
 * stored in shared preferences under "serviceWechat" and shows it after a label. The button copies
 * that id to the clipboard when there is one, then opens the WeChat app if it is installed.
 */
package com.seltelor.lanveren.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

/**
 * Describe:主播认证审核中, with the service WeChat to speed the review up
 */
public class SZActorVerifyingActivity extends SZBaseActivity {

    @BindView(R.id.we_chat_tv)
    TextView mWeChatTv;

    private String mWeChat;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_actor_verifying_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle("主播认证");
        // When nothing is stored, the id is empty: the label shows with nothing after it, and the
        // click skips the copy.
        mWeChat = SharedPrefsHelper.getString2(getApplicationContext(), "serviceWechat", "");
        mWeChatTv.setText("客服微信：" + mWeChat);
    }

    @OnClick({R.id.jump_now_tv})
    public void onClick(View view) {
        // Copies the service WeChat and opens WeChat to add it.
        if (!TextUtils.isEmpty(mWeChat)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", mWeChat));
            ToastUtil.showToastTextIn(getApplicationContext(), "微信号已复制");
        }
        // The copy happens before this lookup, so the id is on the clipboard even when WeChat
        // turns out to be missing. A null launch intent means the package is not installed, which
        // gives the install toast.
        Intent weChat = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (weChat != null) {
            startActivity(weChat);
        } else {
            ToastUtil.showToastTextIn(getApplicationContext(), "请先安装微信");
        }
    }
}
