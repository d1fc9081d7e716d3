/*
 * Holds per-key dynamic overrides for an animation in string-keyed maps: hidden flags, images,
 * text with its paint and layouts, custom draw callbacks, click areas and their listeners.
 */
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

class SVGADynamicEntity {
    internal var dynamicHidden = hashMapOf<String, Boolean>()
    internal var dynamicImage = hashMapOf<String, Bitmap>()
    internal var dynamicText = hashMapOf<String, String>()
    internal var dynamicTextPaint = hashMapOf<String, TextPaint>()
    internal var dynamicStaticLayoutText = hashMapOf<String, StaticLayout>()
    internal var dynamicBoringLayoutText = hashMapOf<String, BoringLayout>()
    /**
     * Each callback receives the canvas and the frame index; the sized variant in
     * dynamicDrawerSized also receives two more ints.
     */
    internal var dynamicDrawer = hashMapOf<String, ((canvas: Canvas, frameIndex: Int) -> Boolean)>()
    internal var mClickMap = hashMapOf<String, IntArray>()
    internal var dynamicIClickArea = hashMapOf<String, IClickAreaListener>()
    internal var dynamicDrawerSized = hashMapOf<String, ((Canvas, Int, Int, Int) -> Boolean)>()
    /**
     * False until set.
     */
    internal var isTextDirty: Boolean = false
}
