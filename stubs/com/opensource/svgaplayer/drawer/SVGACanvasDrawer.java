// Stand-in for SVGAPlayer 2.x: draws one frame of an entity; the entities here are empty, so a frame draws nothing.
package com.opensource.svgaplayer.drawer;

import android.graphics.Canvas;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGACanvasDrawer {
    private final SVGAVideoEntity videoItem;

    /**
     * dynamicItem is the app's dynamic-content holder; an empty entity has no sprite to apply it to.
     */
    public SVGACanvasDrawer(SVGAVideoEntity videoItem, Object dynamicItem) {
        this.videoItem = videoItem;
    }

    public void drawFrame(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
    }
}
