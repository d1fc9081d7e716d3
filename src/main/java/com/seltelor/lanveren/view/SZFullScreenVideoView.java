/*
 * A VideoView that takes all the space its parent offers instead of sizing itself to the video's
 * aspect ratio.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SZFullScreenVideoView extends VideoView {
    public SZFullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        int dw = getDefaultSize(0, widthMeasureSpec);
        int dh = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(dw, dh);
    }
}
