package com.opensource.svgaplayer

/**
 * Implementers must supply all four methods; none has a default body.
 */
interface c_2 {

    fun a()

    fun b(frame: Int, percentage: Double)

    fun c()

    fun d()

}
