package com.google.firebase

import app.log.AppLog

/**
 * Base of the reader's navigation targets (Chapter, ChapterProgression, Page2), and the test-run
 * and web-view error report helpers the app calls through this name.
 */
abstract class b_2 {
    companion object {
        /** Whether the app runs under an Espresso UI test. */
        @JvmStatic
        fun isRunningEspressoTest(): Boolean = try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        /** Reports that a reader web view failed to load url of the book bookId. */
        @JvmStatic
        fun reportWebViewLoadError(bookId: String, url: String, code: String, description: String, userAgent: String) {
            AppLog.reportMessage("Reader($userAgent): book $bookId failed to load $url: $code $description")
        }

        /** Reports that the renderer of a reader web view of the book bookId died. */
        @JvmStatic
        fun reportRenderProcessGone(bookId: String, detail: String, userAgent: String) {
            AppLog.reportMessage("Reader($userAgent): book $bookId lost its render process: $detail")
        }
    }
}
