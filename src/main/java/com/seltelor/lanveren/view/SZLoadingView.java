/*
 * The two shorter constructors pass on to the three-argument one with the platform's default
 * progress bar style, so the view is always set indeterminate.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning indicator shown while a picture loads.
 */
public class SZLoadingView extends ProgressBar {

    public SZLoadingView(Context context) {
        this(context, null);
    }

    public SZLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SZLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
