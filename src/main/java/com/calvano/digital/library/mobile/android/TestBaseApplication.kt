/*
 * Variant of BaseApplication whose initialize retries initThirdParty every 10 ms until it stops
 * throwing.
 */
package com.calvano.digital.library.mobile.android

import kotlinx.coroutines.delay

import app.log.AppLog

open class TestBaseApplication : BaseApplication() {
    override suspend fun initialize() {
        var elapsedTimeMs = 0L
        // Retries initialization until it succeeds, waiting before each attempt
        while (true) {
            delay(10)
            // Counts only the delays: success on the third attempt logs 30 ms.
            elapsedTimeMs += 10

            try {
                initThirdParty(this)
                AppLog.logVerbose("Hilt initialization was delayed by $elapsedTimeMs ms")
                break
            } catch (e: Exception) {
                AppLog.reportWarning("Safely ignore failed hilt initialization: $e")
            }

        }
    }
}
