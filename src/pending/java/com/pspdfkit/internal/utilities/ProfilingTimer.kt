/*
 * Measures elapsed time in nanoseconds from construction and logs it in milliseconds, either since
 * the last interval or since the start. Each interval call moves a shared interval start forward,
 * so repeated calls split one run into consecutive spans.
 */
package com.pspdfkit.internal.utilities

import com.pspdfkit.utils.PdfLog
import java.util.Locale
import java.util.concurrent.Callable

class ProfilingTimer(val message: String? = null) {
    private val start = System.nanoTime()
    private var lastIntervalStart = start

    private fun createMessage(message: String?): String {
        val callingMethodName = message ?: getCallingMethodName()
        return buildString {
            // The constructor message prefixes every line, as in "Load - parse"; when no per-call
            // message is given, the calling stack frame's text is used instead.
            if (this@ProfilingTimer.message != null) {
                append(this@ProfilingTimer.message).append(" - ")
            }
            append(callingMethodName)
        }
    }

    private fun formatDuration(duration: Long): String {
        // Format the duration to 3 decimal places.
        return "%.3f".format(Locale.US, duration.toFloat() / 1_000_000)
    }

    @JvmOverloads
    inline fun <T> logInterval(callable: Callable<T>, message: String? = null): T? {
        val result = callable.call()
        logInterval(message)
        return result
    }

    @JvmOverloads
    fun logInterval(message: String? = null) {
        val now = System.nanoTime()
        val delta = now - lastIntervalStart
        PdfLog.v("Profiling", createMessage(message) + ": " + formatDuration(delta) + " ms")
        // This is read after logging, so the time spent logging is left out of the next interval.
        lastIntervalStart = System.nanoTime()
    }

    @JvmOverloads
    fun logTime(message: String? = null) {
        val now = System.nanoTime()
        val delta = now - start
        PdfLog.i("Profiling", createMessage(message) + ": " + formatDuration(delta) + " ms (since start)")
    }

    companion object {
        @JvmStatic
        inline fun <T> logTime(callable: Callable<T>): T? {
            val timer = ProfilingTimer()
            val result = callable.call()
            timer.logInterval()
            return result
        }
    }
}
