/*
 * Builds the dialog from a layout, fills in the title and message, and wires both buttons to one
 * dismiss listener. Each setter then replaces that default for its own button.
 */
package com.seltelor.lanveren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xbywyltjy.ag.R;

/**
 * A title, a message and a confirm button, with a cancel button when asked for. Without a
 * listener set, either button just closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    private TextView mCancelTv;
    private TextView mConfirmTv;

    public ConfirmDialog(Context context, String title, String content, boolean showCancel) {
        super(context, R.style.DialogStyle_Dark_Background);
        setContentView(R.layout.sz_dialog_confirm_layout);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mConfirmTv = (TextView) findViewById(R.id.confirm_tv);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no room in the layout.
        mCancelTv.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // This single listener is the default for both buttons until a setter replaces it.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mCancelTv.setOnClickListener(dismiss);
        mConfirmTv.setOnClickListener(dismiss);
    }

    /**
     * The listener replaces the dismiss default, so it must call dismiss itself if a tap should
     * close the dialog.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelTv.setOnClickListener(listener);
    }

    /**
     * The same rule applies as for cancel: after a tap the dialog stays open unless this listener
     * dismisses it.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
    }
}
