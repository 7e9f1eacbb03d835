package com.google.firebase

/** Readable name for b_2.isRunningEspressoTest. */
object UiTestDetector {
    @JvmStatic
    fun isRunning(): Boolean = b_2.isRunningEspressoTest()
}
