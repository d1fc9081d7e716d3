/*
 * Listener methods for playback events: pause, a per-frame step with its percentage, finish and
 * repeat.
 */
package com.opensource.svgaplayer

interface SVGACallback {

    fun onPause()

    fun onStep(frame: Int, percentage: Double)

    fun onFinished()

    fun onRepeat()

}
