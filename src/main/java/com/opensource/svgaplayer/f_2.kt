package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * Holds String-keyed maps. Each getter returns the field itself, not a copy, so changes made
 * through it alter this instance and anything reading it.
 */
class f_2 {
    private var a = hashMapOf<String, Boolean>()
    private var b = hashMapOf<String, Bitmap>()
    private var c = hashMapOf<String, String>()
    private var d = hashMapOf<String, TextPaint>()
    private var e = hashMapOf<String, StaticLayout>()
    private var f = hashMapOf<String, BoringLayout>()
    /**
     * Callbacks receive the canvas and frame index and return a Boolean.
     */
    private var g = hashMapOf<String, ((canvas: Canvas, frameIndex: Int) -> Boolean)>()
    private var h = hashMapOf<String, IntArray>()
    private var i = hashMapOf<String, IClickAreaListener>()
    private var j = hashMapOf<String, ((Canvas, Int, Int, Int) -> Boolean)>()
    /**
     * False until set through l.
     */
    private var k: Boolean = false

    fun a(): HashMap<String, BoringLayout> {
        return f
    }

    fun b(): HashMap<String, (canvas: Canvas, frameIndex: Int) -> Boolean> {
        return g
    }

    fun c(): HashMap<String, (Canvas, Int, Int, Int) -> Boolean> {
        return j
    }

    fun d(): HashMap<String, Boolean> {
        return a
    }

    fun e(): HashMap<String, IClickAreaListener> {
        return i
    }

    fun f(): HashMap<String, Bitmap> {
        return b
    }

    fun g(): HashMap<String, StaticLayout> {
        return e
    }

    fun h(): HashMap<String, String> {
        return c
    }

    fun i(): HashMap<String, TextPaint> {
        return d
    }

    fun j(): HashMap<String, IntArray> {
        return h
    }

    fun k(): Boolean {
        return k
    }

    fun l(value: Boolean) {
        k = value
    }
}
