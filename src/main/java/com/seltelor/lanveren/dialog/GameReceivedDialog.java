/*
 * Shows a bottom dialog for an incoming game or true-words invitation and reports accept or refuse
 * to a listener. The constructor binds the views, loads the avatar and fixes the window. setRole
 * must come before showGame, which reads role to pick the title, the tips and which controls stay
 * visible. game_type 0 is shown as a game with rules; any other value is shown as true words.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltelor.lanveren.bean.SendGameBean;
import com.seltelor.lanveren.view.CircleImageView;
import com.xbywyltjy.ag.R;

/**
 * 接受游戏邀请对话框
 */

public class GameReceivedDialog extends Dialog {
    private Context context;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.game_content_label_tv)
    TextView tvContentLabel;
    @BindView(R.id.game_content_tv)
    TextView tvContent;
    @BindView(R.id.rules_layout)
    LinearLayout llRule;
    @BindView(R.id.game_rule_tv)
    TextView tvRule;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.refuse_tv)
    TextView tvRefuse;
    @BindView(R.id.receive_tv)
    TextView tvReceive;

    /**
     * Receives the accept and refuse callbacks. Without it, the accept and refuse buttons do
     * nothing.
     */
    private OnGameResponseListener listener;

    private SendGameBean gameBean;
    /**
     * "0" keeps the refuse and close controls and uses the viewer wording. Any other value hides
     * both controls, leaving accept as the only response.
     */
    private String role;

    public void setListener(OnGameResponseListener l) {
        listener = l;
    }

    public interface OnGameResponseListener {
        void onReceive(SendGameBean gameBean);

        void onRefuse(SendGameBean gameBean);
    }

    public GameReceivedDialog(Context context, String headUrl) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        role = "0";
        initView(headUrl);
    }

    private void initView(String headUrl) {
        setContentView(R.layout.game_received_dialog);
        ButterKnife.bind(this);
        // The default head image is shown while loading and also when the load fails.
        Glide.with(context).load(headUrl)
                .placeholder(R.drawable.sz_default_head).error(R.drawable.sz_default_head)
                .into(imgHead)
        ;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Touching outside does not cancel, so the dialog only closes through its own buttons.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Stores the bean for the callbacks and fills the text from it. Refuse and close are hidden
     * for a non-"0" role and are never made visible again here, so later calls with role "0" do
     * not restore them.
     */
    public void showGame(SendGameBean gameBean) {
        this.gameBean = gameBean;
        if ("0".equals(String.valueOf(gameBean.game_type))) {
            tvContentLabel.setText("游戏内容：");
            tvContent.setText(gameBean.content);
            llRule.setVisibility(View.VISIBLE);
            tvRule.setText(context.getString(R.string.game_rule, gameBean.rule));
            if(role.equals("0")) {
                // The tip wording depends on role, while the coin amount comes from the bean in
                // both cases.
                tvTips.setText(context.getString(R.string.game_coin_tips, "" + gameBean.coin));
            }else {
                tvTips.setText(context.getString(R.string.game_anchor_coin_tips, "" + gameBean.coin));
            }
        } else {
            llRule.setVisibility(View.GONE);
            tvContentLabel.setText("真心话：");
            tvContent.setText(gameBean.content);
            tvTips.setText(context.getString(R.string.true_words_coin_tips, "" + gameBean.coin));
        }
        if("0".equals(String.valueOf(role))) {
            tvTitle.setText("“我可以为你表演小游戏哦~”");
        }else {
            tvRefuse.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
            if("0".equals(String.valueOf(gameBean.game_type))){
                tvTitle.setText("对方邀请你表演小游戏");
            }else {
                tvTitle.setText("对方邀请你回答真心话");
            }
        }
    }

    /**
     * Closing counts as a refusal. Unlike refuse, it dismisses even when no listener is set.
     */
    @OnClick(R.id.close_img)
    public void closeDialog() {
        if (listener != null) {
            listener.onRefuse(gameBean);
        }
        dismiss();
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Without a listener, the tap leaves the dialog open.
     */
    @OnClick(R.id.receive_tv)
    public void receive() {
        if (listener != null) {
            listener.onReceive(gameBean);
            dismiss();
        }
    }

    @OnClick(R.id.refuse_tv)
    public void refuse() {
        if (listener != null) {
            listener.onRefuse(gameBean);
            dismiss();
        }
    }
}
