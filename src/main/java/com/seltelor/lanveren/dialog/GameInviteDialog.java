/*
 * Shows, at the bottom of a call screen, that the other side accepted a game or truth invitation.
 * The constructor fills title, content, rule and coin tip from the SendGameBean and sets up the
 * window, so the dialog is ready to show as soon as it is built. The only button just dismisses
 * it.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltelor.lanveren.bean.SendGameBean;
import com.xbywyltjy.ag.R;

/**
 * 对方接受了游戏邀请（socket 40004）：显示游戏内容、规则和金币。
 */
public class GameInviteDialog extends Dialog {

    public GameInviteDialog(Context context, SendGameBean gameBean) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.sz_dialog_game_invite_layout);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        TextView contentTv = (TextView) findViewById(R.id.game_content_tv);
        TextView ruleTv = (TextView) findViewById(R.id.game_rule_tv);
        TextView tipsTv = (TextView) findViewById(R.id.tips_tv);
        // game_type 0 is a game, so its rule is shown; any other value is treated as truth and
        // hides the rule row.
        if (gameBean.game_type == 0) {
            titleTv.setText(R.string.sz_game_accepted);
            ruleTv.setVisibility(View.VISIBLE);
            ruleTv.setText(context.getString(R.string.game_rule, gameBean.rule));
            // The coin count is concatenated with an empty string so it is passed to the format
            // string as text.
            tipsTv.setText(context.getString(R.string.game_coin_tips, "" + gameBean.coin));
        } else {
            titleTv.setText(R.string.sz_true_words_accepted);
            ruleTv.setVisibility(View.GONE);
            tipsTv.setText(context.getString(R.string.true_words_coin_tips, "" + gameBean.coin));
        }
        contentTv.setText(gameBean.content);
        findViewById(R.id.receive_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 keeps the call view behind the dialog at full brightness.
        params.dimAmount = 0.f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
