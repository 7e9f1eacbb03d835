/*
 * Runs an action with StrictMode relaxed and restores the previous policy in finally, so the
 * policy comes back even if the action throws. The first two functions allow only disk reads on
 * the current thread; the last sets both the thread and VM policies to LAX.
 */
@file:JvmName("StrictModeUtils")

package com.pspdfkit.internal.utilities

import android.os.StrictMode

fun ignoreDiskReadsStrictModeViolation(action: Runnable) {
    val oldPolicy = StrictMode.allowThreadDiskReads()
    try {
        action.run()
    } finally {
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

inline fun <T : Any> ignoreDiskReadsStrictModeViolation(action: () -> T): T {
    val oldPolicy = StrictMode.allowThreadDiskReads()
    return try {
        action.invoke()
    } finally {
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

inline fun <T : Any> ignoreStrictModeViolations(action: () -> T): T {
    val oldThreadPolicy = StrictMode.getThreadPolicy()
    val oldVmPolicy = StrictMode.getVmPolicy()

    try {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX)
        return action.invoke()
    } finally {
        StrictMode.setThreadPolicy(oldThreadPolicy)
        StrictMode.setVmPolicy(oldVmPolicy)
    }
}
