/*
 * Builds a bottom sheet of text rows in code, with no layout file. The builder collects the labels
 * and a listener; show() creates a new dialog, adds one row per label plus a cancel row, places
 * the window at the bottom at full width and shows it. A choice's position in the array is the
 * index passed to the listener.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xbywyltjy.ag.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel row under them. A tap on a choice
 * closes the sheet and reports the choice's index to the listener.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context, R.style.DialogStyle_Dark_Background);
    }

    public static class ActionSheetBuilder {
        private final Context context;
        /**
         * Starts empty, so show() without setItems gives a sheet with only the cancel row.
         */
        private String[] items = new String[0];
        /**
         * May stay null; a tapped choice still closes the sheet, it just reports nothing.
         */
        private DialogInterface.OnClickListener listener;

        public ActionSheetBuilder(Context context) {
            this.context = context;
        }

        public ActionSheetBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        /**
         * Every call builds a fresh dialog and view tree, so one builder can show the sheet more
         * than once.
         */
        public ActionSheetDialog show() {
            final ActionSheetDialog dialog = new ActionSheetDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#F2F2F2"));
            for (int i = 0; i < items.length; i++) {
                final int which = i;
                TextView row = createRow(items[i]);
                LinearLayout.LayoutParams params = rowParams();
                // Rows sit 1 pixel apart so the grey root shows through as a divider; the last
                // choice gets an 8dp gap before cancel. With three labels the margins are 1, 1 and
                // dp(8).
                params.bottomMargin = i == items.length - 1 ? dp(8) : 1;
                root.addView(row, params);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes first, so the listener gets the index after it is gone.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
            }
            // Cancel only dismisses and never calls the listener, so callers get no index for it.
            TextView cancel = createRow(context.getString(R.string.cancel));
            cancel.setTextColor(Color.parseColor("#999999"));
            root.addView(cancel, rowParams());
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(root);
            // A touch outside the sheet also closes it without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the rows and the grey gaps visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Without MATCH_PARENT the window would wrap the rows instead of spanning the
                // screen.
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
            }
            dialog.show();
            return dialog;
        }

        private TextView createRow(String text) {
            TextView row = new TextView(context);
            row.setText(text);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setBackgroundColor(Color.WHITE);
            return row;
        }

        private LinearLayout.LayoutParams rowParams() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        }

        private int dp(int value) {
            // Rounds to the nearest pixel: 50dp at density 2.75 is 137.5, plus 0.5 gives 138.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
