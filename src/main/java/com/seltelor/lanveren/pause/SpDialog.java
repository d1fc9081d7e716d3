/*
 * Shows the match confirmation dialog with the remaining try count, read once from "Pipei" when it
 * is built. The caller supplies the match action, and may supply a back action that replaces the
 * default dismiss.
 */
package com.seltelor.lanveren.pause;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

public class SpDialog extends AppCompatDialog {
    private ImageView ivBack;
    private TextView tvButton;
    private TextView tvCount;
    private View.OnClickListener backListener;

    private Context context;

    public SpDialog(Context context) {
        super(context, R.style.MultpleDialog_No_Full);
        this.context = context;
        setContentView(R.layout.sp_dialog);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvButton = findViewById(R.id.tv_btn);
        tvCount = findViewById(R.id.tv_cs);
        // The stored string is parsed with Integer.valueOf; a value at or below zero is shown as
        // 0, and any other value is shown as stored, for example "2".
        if (Integer.valueOf(SharedPrefsHelper.getString2(context, "Pipei", "3")) <= 0) {
            tvCount.setText(context.getString(R.string.pipei_text, "0"));
        } else {
            tvCount.setText(context.getString(R.string.pipei_text, SharedPrefsHelper.getString2(context, "Pipei", "3")));
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SpActivity's back listener dismisses the dialog and also resets its own layout;
                // without a listener the icon only dismisses.
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setBackListener(View.OnClickListener listener) {
        backListener = listener;
    }

    /**
     * The listener alone decides whether the dialog closes; SpActivity's match listener dismisses
     * it only when a try is left.
     */
    public void setMatchListener(View.OnClickListener listener) {
        tvButton.setOnClickListener(listener);
    }
}
