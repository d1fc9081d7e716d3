package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Draws frame currentFrame of videoItem with scaleType. It starts cleared, so nothing is drawn
 * until cleared is set to false.
 */
class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {

    private val drawer = com.opensource.svgaplayer.drawer.SVGACanvasDrawer(videoItem, dynamicItem)

    constructor(videoItem: SVGAVideoEntity) : this(videoItem, SVGADynamicEntity())

    /**
     * Does not invalidate, so the new scale applies on the next redraw.
     */
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX

    /**
     * The current frame index; a repeated index causes no redraw.
     */
    var currentFrame: Int = 0
        internal set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    /**
     * While true, draw() renders nothing. Setting the same state again does not invalidate.
     */
    var cleared: Boolean = true
        internal set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        if (cleared) {
            return
        }
        drawer.drawFrame(canvas, currentFrame, scaleType)
    }

    /**
     * Alpha and color filter are ignored.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }
}
