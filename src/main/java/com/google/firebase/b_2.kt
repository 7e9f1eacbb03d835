package com.google.firebase

import app.log.AppLog

/**
 * Base of the reader's navigation targets (Chapter, ChapterProgression, Page2), and the range,
 * test-run and web-view error report helpers the app calls through this name.
 */
abstract class b_2 {
    companion object {
        /** value limited to minimum..maximum. */
        @JvmStatic
        fun q(value: Int, minimum: Int, maximum: Int): Int = value.coerceIn(minimum, maximum)

        /** A progress ratio kept within 0..1. */
        @JvmStatic
        fun o(ratio: Double): Double = ratio.coerceIn(0.0, 1.0)

        /** from up to, not including, to. */
        @JvmStatic
        fun B0(from: Int, to: Int): IntRange = from until to

        /** Whether the app runs under an Espresso UI test. */
        @JvmStatic
        fun g0(): Boolean = try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        /** Reports that a reader web view failed to load url of the book bookId. */
        @JvmStatic
        fun E0(bookId: String, url: String, code: String, description: String, userAgent: String) {
            AppLog.reportMessage("Reader($userAgent): book $bookId failed to load $url: $code $description")
        }

        /** Reports that the renderer of a reader web view of the book bookId died. */
        @JvmStatic
        fun u0(bookId: String, detail: String, userAgent: String) {
            AppLog.reportMessage("Reader($userAgent): book $bookId lost its render process: $detail")
        }
    }
}
