package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Draws frame b of videoItem with scale type c. It starts paused, so nothing is drawn until
 * d(false) is called.
 */
class e_2(videoItem: SVGAVideoEntity, dynamicItem: f_2) : Drawable() {

    private val e: SVGAVideoEntity = videoItem
    private val f: f_2 = dynamicItem

    private val d = com.opensource.svgaplayer.drawer.SVGACanvasDrawer(videoItem, dynamicItem)

    constructor(videoItem: SVGAVideoEntity) : this(videoItem, f_2())

    private var c: ImageView.ScaleType = ImageView.ScaleType.MATRIX

    // current frame index
    private var b: Int = 0

    // while true, draw() renders nothing
    private var a: Boolean = true

    fun a(): Int {
        return b
    }

    fun b(): f_2 {
        return f
    }

    fun c(): SVGAVideoEntity {
        return e
    }

    /**
     * Returns early when the state is unchanged, so no redundant invalidation happens.
     */
    fun d(paused: Boolean) {
        if (a == paused) {
            return
        }
        a = paused
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (a) {
            return
        }
        if (canvas != null) {
            d.drawFrame(canvas, b, c)
        }
    }

    /**
     * Same early return; a repeated frame index causes no redraw.
     */
    fun e(frame: Int) {
        if (b == frame) {
            return
        }
        b = frame
        invalidateSelf()
    }

    /**
     * Does not invalidate, so the new scale applies on the next redraw.
     */
    fun f(scaleType: ImageView.ScaleType) {
        c = scaleType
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
