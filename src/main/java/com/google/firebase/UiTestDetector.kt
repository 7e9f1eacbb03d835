package com.google.firebase

/** Readable name for b_2.g0. */
object UiTestDetector {
    @JvmStatic
    fun isRunning(): Boolean = b_2.g0()
}
