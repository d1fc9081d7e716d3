/*
 * A dialog built from the person_dialog layout that leaves the button's click handling to the
 * caller and closes itself from the back icon when no back handler is held. The constructor sets
 * the content view before initViews, so the findViewById calls there find both views.
 */
package com.seltelor.lanveren.pause;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xbywyltjy.ag.R;

public class PersonDialog extends AppCompatDialog {
    private ImageView ivBack;
    private TextView tvButton;
    private View.OnClickListener backListener;

    private Context context;

    public PersonDialog(Context context) {
        super(context, R.style.MultpleDialog_No_Full);
        this.context = context;
        setContentView(R.layout.person_dialog);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvButton = findViewById(R.id.tv_btn);

        // A tap runs backListener when one is held and otherwise just closes the dialog.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Call after construction; this replaces any earlier listener on the button, and the dialog
     * stays open unless the listener dismisses it.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        tvButton.setOnClickListener(listener);
    }
}
