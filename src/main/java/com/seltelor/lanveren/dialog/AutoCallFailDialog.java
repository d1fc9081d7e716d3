/*
 * Shows a centred dialog that tells the user a VIP-only action is blocked. Cancel just closes it;
 * confirm opens the VIP centre from the given activity and then closes it. The text comes from the
 * layout unless a message is passed in.
 */
package com.seltelor.lanveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.xbywyltjy.ag.R;

/**
 * Tells the user that a call (or another VIP-only feature) needs VIP, and offers the VIP centre.
 * Without a message it says that the free calls are used up.
 */
public class AutoCallFailDialog extends Dialog {

    private Activity activity;
    /**
     * Null when built with the one-argument constructor.
     */
    private String message;

    public AutoCallFailDialog(Activity activity) {
        this(activity, null);
    }

    public AutoCallFailDialog(Activity activity, String message) {
        super(activity, R.style.DialogStyle_Dark_Background);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sz_dialog_auto_call_fail_layout);
        // Placed after setContentView so the window already exists when its gravity is set.
        getWindow().setGravity(Gravity.CENTER);

        TextView desTv = findViewById(R.id.des_tv);
        // A null or empty message keeps the layout's own text, which is the free-calls-used-up
        // wording.
        if (!TextUtils.isEmpty(message)) {
            desTv.setText(message);
        }
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the VIP centre from the stored activity, not the dialog's context, then
                // dismisses.
                activity.startActivity(new Intent(activity, SZNewVipCenterActivity.class));
                dismiss();
            }
        });
    }
}
