// Stand-in for SVGAPlayer 2.x SVGAImageView: an ImageView that keeps the animation state (item, loops, running); there is no frame clock.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /**
     * 0 repeats without end.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    /**
     * Runs only with an item set or an image to show.
     */
    public void startAnimation() {
        animating = videoItem != null || getDrawable() != null;
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /**
     * clear also removes the item and the image.
     */
    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            videoItem = null;
            setImageDrawable(null);
        }
    }

    public boolean isAnimating() {
        return animating;
    }
}
