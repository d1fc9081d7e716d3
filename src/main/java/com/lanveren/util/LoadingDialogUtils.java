/*
 * Builds a loading dialog in the app's DialogStyle without showing it. Touches outside the dialog
 * do not dismiss it.
 */
package com.lanveren.util;

import android.app.Dialog;
import android.content.Context;

import com.xbywyltjy.ag.R;

public class LoadingDialogUtils {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.sz_dialog_progress_loading);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
