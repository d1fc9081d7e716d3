package com.seltelor.lanveren.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.xbywyltjy.ag.R;

/**
 * Shown where an action is refused because it is for VIP members only. The caller decides what
 * its two buttons do; the confirm button usually leads to the VIP centre.
 */
public class VipPromptDialog extends Dialog {

    private TextView cancelView;
    private TextView confirmView;

    /**
     * @param cancelable whether the back key and a tap outside close the dialog
     */
    public VipPromptDialog(Activity activity, boolean cancelable) {
        super(activity, R.style.DialogStyle_Dark_Background);
        setContentView(R.layout.sz_dialog_vip_prompt_layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        confirmView = (TextView) findViewById(R.id.confirm_tv);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
