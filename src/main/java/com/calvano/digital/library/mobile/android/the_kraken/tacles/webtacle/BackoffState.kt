package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle

/**
 * The login backoff after server failures: each failure doubles the wait before the next login
 * request (30 s, 60 s, ... up to 15 min); a success resets both fields to 0.
 */
class BackoffState {
    var failureCount: Int = 0
    var nextValidTime: Long = 0L

    fun isActive(): Boolean = failureCount > 0 && System.currentTimeMillis() < nextValidTime

    fun increase() {
        failureCount++
        val delay = minOf(30_000L shl minOf(failureCount - 1, 5), 900_000L)
        nextValidTime = System.currentTimeMillis() + delay
    }
}
