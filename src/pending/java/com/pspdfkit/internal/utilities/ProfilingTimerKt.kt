@file:JvmName("ProfilingTimerKt")

package com.pspdfkit.internal.utilities

internal fun getCallingMethodName(): String {
    val stackTrace = Thread.currentThread().stackTrace
    var timerFrameFound = false
    // The first frame after a timer frame is reported as the caller.
    for (element in stackTrace) {
        // Skip each one until we find the timer class and companion object,
        // then return the first one after them.
        if (element.className == ProfilingTimer::class.java.name || element.className.contains("\$Companion")) {
            timerFrameFound = true
        } else if (timerFrameFound) {
            return element.toString()
        }
    }
    // Returns an empty string when no frame follows a timer frame.
    return ""
}
