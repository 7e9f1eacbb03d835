/*
 * Asks the running resettable services to reset and waits for their replies. onPreExecute finds
 * running services whose class names match the resettable set and records them in pendingServices.
 * doInBackground then broadcasts an app-reset event carrying a ResetReceiver and blocks on a
 * semaphore until each pending service reports or the timeout passes. ResetReceiver callbacks run
 * on the main-looper handler and go through markReset, which removes the service from the pending
 * set, folds its outcome into allSucceeded and releases one permit.
 */
package com.calvano.digital.library.mobile.android.reset

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.calvano.digital.library.mobile.android.player.AudioPlayerService
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import app.AppHolder
import logging.AppLogger

class ResetServicesStep(
    callbacks: AsyncStep.Callbacks?,
    timeoutMillis: Long
) : AsyncStep(callbacks) {
    companion object {
        /**
         * Matched against running services by class name, not by Class identity.
         */
        private val resettableServices = setOf(
            AudioPlayerService::class.java,
            DownloadService::class.java
        )

        /**
         * Uses the non-short-circuit `and`, so once allSucceeded is false it stays false. A report
         * for a class that is not pending (a duplicate, or a service missed in onPreExecute) is
         * logged but still releases a permit. Example: with two pending services the permits start
         * at -1, and two releases bring them to 1, which lets tryAcquire succeed.
         */
        private fun markReset(
                step: ResetServicesStep,
                cls: Class<*>,
                didSucceed: Boolean
        ) {
            step.also {
                it.allSucceeded = didSucceed and it.allSucceeded

                if (!it.pendingServices.remove(cls)) {
                    AppLogger.error("errorType marking as reset: $cls")
                }

                it.resetSemaphore?.release()
            }
        }
    }

    /**
     * A negative timeout is clamped to 0, which makes tryAcquire return immediately with whatever
     * permits exist.
     */
    private val timeoutMillis = Math.max(0L, timeoutMillis)
    /**
     * The handler uses the main looper, so reset callbacks arrive on the main thread while
     * doInBackground blocks on its background thread.
     */
    private val resetReceiver = ResetReceiver(Handler(AppHolder.getAppContext().mainLooper))
    private val pendingServices = mutableSetOf<Class<*>>()
    private var allSucceeded = true
    private var resetSemaphore: Semaphore? = null

    override fun doInBackground(vararg params: Void?): Any {
        // With nothing pending, nothing is broadcast and the step returns true at once. With three
        // pending services the semaphore starts at -2 and needs three releases before one permit
        // is available.
        if (pendingServices.isNotEmpty()) {
            // Starts with negative permits so that every pending service has to report back before acquiring succeeds
            resetSemaphore = Semaphore(1 - pendingServices.size)
            val context = AppHolder.getAppContext()
            val intent = Intent("com.bravato.BorrowBoxLibrary.AppResetBroadcast.APP_RESET_EVENT")
            // Restricts delivery of the reset event to receivers inside this app's own package.
            intent.setPackage(context.applicationContext.packageName)
            // Services report each outcome back through this receiver, which routes it to
            // onResetSucceeded or onResetFailed.
            intent.putExtra("com.bravato.BorrowBoxLibrary.AppResetBroadcast.EXTRA_RESET_RECEIVER", resetReceiver)
            context.sendBroadcast(intent)

            try {
                // On timeout, services that never reported make allSucceeded false.
                if (resetSemaphore?.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS) == false) {
                    allSucceeded = false
                }
            } catch (e: InterruptedException) {
                // An interrupted wait is logged, and allSucceeded is returned as it stood at that
                // moment, even with services still pending.
                AppLogger.warn("interrupted while waiting for service to reset", e)
            }
        }

        // Returns false if any service reported failure or the wait timed out.
        return allSucceeded
    }

    override fun getProgressMessage(): String {
        return "Resetting services ..."
    }

    /**
     * Runs before doInBackground, so pendingServices is filled before the semaphore size is
     * computed from it. From API 26, getRunningServices returns only the caller's own services.
     */
    override fun onPreExecute() {
        val activityManager =
            AppHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        activityManager?.also {
            it.getRunningServices(Int.MAX_VALUE)?.forEach { serviceInfo ->
                AppLogger.debug("Running service: ${serviceInfo.service.className}")

                try {
                    // A class that cannot be loaded is logged and skipped. Any other exception is
                    // rethrown and aborts the step.
                    val cls = Class.forName(serviceInfo.service.className)

                    if (resettableServices.any { it.name == cls.name }) {
                        pendingServices.add(cls)
                    }
                } catch (e: Exception) {
                    when (e) {
                        is InvocationTargetException -> AppLogger.warn("Service not found: ", e)
                        is ClassNotFoundException -> AppLogger.warn("Service not found: ", e)
                        else -> throw e
                    }
                }
            }
        }

        AppLogger.debug("Services to reset: ${pendingServices.joinToString(transform = ServiceNameMapper)}")
    }

    /**
     * An inner class, so each callback can hand its outer step to markReset.
     */
    private inner class ResetReceiver(handler: Handler) : ResettableReceiver(handler) {
        override fun onResetSucceeded(serviceClass: Class<out AppResetListener?>) {
            AppLogger.debug("received successful reset ${serviceClass.simpleName}")
            markReset(
                this@ResetServicesStep,
                serviceClass,
                true
            )
        }

        override fun onResetFailed(serviceClass: Class<out AppResetListener?>) {
            AppLogger.debug("received unsuccessful reset ${serviceClass.simpleName}")
            markReset(
                this@ResetServicesStep,
                serviceClass,
                false
            )
        }
    }
}
