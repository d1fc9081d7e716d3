/*
 * Offers, when the balance runs short during a call, to ignore the prompt or open the charge page.
 * The constructor inflates the layout, wires both buttons and sizes the window to the screen
 * width; show() is overridden so it does nothing once the owning activity is finishing.
 */
package com.seltelor.lanveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seltelor.lanveren.activity.SZChargeActivity;
import com.xbywyltjy.ag.R;

/**
 * 通话中余额不足：忽略，或去充值（SZChargeActivity）。
 */
public class MoneyNotEnoughDialog extends Dialog {

    private Activity activity;

    public MoneyNotEnoughDialog(Activity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_money_not_enough_layout, null);
        view.findViewById(R.id.ignore_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.charge_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the charge page from the stored activity, then dismisses.
                MoneyNotEnoughDialog.this.activity.startActivity(new Intent(MoneyNotEnoughDialog.this.activity, SZChargeActivity.class));
                dismiss();
            }
        });
        setContentView(view);
        Point point = new Point();
        // Reads the display size so the dialog width equals the screen width.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            // Centred, unlike the bottom sheets elsewhere in this package.
            window.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // Showing a dialog on a finishing activity can fail to attach its window, so the call is
        // skipped then.
        if (!activity.isFinishing()) {
            super.show();
        }
    }
}
