/*
 * Shows AutoCallFailDialog over a blank full-screen activity with no header, and closes the
 * activity as soon as the dialog is dismissed, so callers only need start to raise the dialog from
 * any Context.
 */
package com.seltelor.lanveren.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.dialog.AutoCallFailDialog;

public class SZVipAlertActivity extends SZBaseActivity{
    @Override
    protected View getContentView() {
        return new View(this);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        Dialog dialog = new AutoCallFailDialog(this);
        dialog.show();
        // Finishing on dismiss keeps the empty host from staying on screen behind the closed
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SZVipAlertActivity.class);
        context.startActivity(intent);
    }
}
