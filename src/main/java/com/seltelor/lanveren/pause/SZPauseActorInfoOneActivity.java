/*
 * Fills the actor page of the pause mode from actor info held by the base class and wires its
 * buttons. loadDetails fills the texts from a loaded bean, and createTabs gives a single profile
 * tab. Chat and the menu both need that info. While it is still null they ask for it again and
 * stop, so the user must tap once more after it arrives.
 */
package com.seltelor.lanveren.pause;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZBaseActorInfoActivity;
import com.seltelor.lanveren.bean.SZActorInfoBean;
import com.seltelor.lanveren.bean.SZChargeBean;
import com.seltelor.lanveren.bean.SZCoverUrlBean;
import com.seltelor.lanveren.bean.SZInfoRoomBean;
import com.seltelor.lanveren.bean.SZLabelBean;
import com.seltelor.lanveren.dialog.ActionSheetDialog;
import com.seltelor.lanveren.fragment.SZPersonInfoOneFragment;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.seltelor.lanveren.view.tab.TabItem;
import com.xbywyltjy.ag.R;

/**
 * The actor page of the pause mode: covers, name, job, age, fans, state and sign over the
 * profile tab; chat opens the local chat, the menu reports or blocks. Nothing here is paid.
 */
public class SZPauseActorInfoOneActivity extends SZBaseActorInfoActivity {

    TextView mJobTv;
    TextView mFansNumberTv;
    TextView mAgeTv;
    TextView mSignTv;
    LinearLayout mLinearLayoutChat;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_pause_actor_info_layout);
    }

    @Override
    protected TabItem[] createTabs(Bundle bundle) {
        // One tab only: the profile fragment with the bundle handed in, titled by the info string.
        return new TabItem[]{new TabItem(SZPersonInfoOneFragment.class, bundle, getString(R.string.info))};
    }

    @Override
    protected void loadDetails(SZActorInfoBean<SZCoverUrlBean, SZLabelBean, SZChargeBean, SZInfoRoomBean> bean) {
        // An empty or null job shows a blank line rather than the text null.
        mJobTv.setText(TextUtils.isEmpty(bean.t_vocation) ? "" : bean.t_vocation);
        // Age is a number, so it is shown as its decimal text, 0 included.
        mAgeTv.setText(String.valueOf(bean.t_age));
        // An empty sign falls back to the lazy placeholder string.
        mSignTv.setText(TextUtils.isEmpty(bean.t_autograph) ? getString(R.string.lazy) : bean.t_autograph);
        // The fans format string gets the count as text: a count of 120 fills its placeholder with
        // "120".
        mFansNumberTv.setText(String.format(getString(R.string.actor_pager_fans), String.valueOf(bean.totalCount)));
    }

    public void onClick(View v) {
        // Handles back, the menu button and both chat controls; any other id does nothing.
        switch (v.getId()) {
            case R.id.back_fl:
                finish();
                break;
            case R.id.dian_fl:
                showMenu();
                break;
            case R.id.text_chat_iv:
            case R.id.chat_tv:
                openChat();
                break;
            default:
                break;
        }
    }

    /**
     * The chat of the pause mode is the local one, kept on this device.
     */
    private void openChat() {
        // Without actor info there is no name or head to pass, so the info is requested again and
        // this tap ends here.
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        Intent intent = new Intent(this, MineChatActivity.class);
        // The extras carry the nickname, the actor id as text (actor 1001 becomes "1001") and the
        // head image.
        intent.putExtra("name", mActorInfoBean.t_nickName);
        intent.putExtra("id", String.valueOf(mActorId));
        intent.putExtra("img", mActorInfoBean.t_handImg);
        startActivity(intent);
    }

    /**
     * The order of the items is the "which" handled below: 0 report, 1 blacklist.
     */
    private void showMenu() {
        if (mActorInfoBean == null) {
            getActorInfo();
            return;
        }
        // The same guard as in openChat; report and showAddBlack come from the base class.
        new ActionSheetDialog.ActionSheetBuilder(this)
                .setItems(new String[]{getString(R.string.complain), getString(R.string.actor_add_black)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any other which value does nothing.
                                if (which == 0) {
                                    report();
                                } else if (which == 1) {
                                    showAddBlack();
                                }
                            }
                        })
                .show();
    }
}
