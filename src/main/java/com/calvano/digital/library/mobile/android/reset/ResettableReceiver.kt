package com.calvano.digital.library.mobile.android.reset

import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import app.log.AppLog

/**
 * [ResultReceiver] subclass that can be registered by any context that needs to be notified when
 * the app reset has been handled. Result code 0 reports a successful reset, 1 a failed one.
 *
 * @constructor Create the result receiver from the given [Handler] instance.
 */
abstract class ResettableReceiver(handler: Handler) : ResultReceiver(handler) {

    abstract fun onResetSucceeded(resetClass: Class<*>)

    abstract fun onResetFailed(resetClass: Class<*>)

    final override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        super.onReceiveResult(resultCode, resultData)

        val containerName = resultData.getParcelable<ComponentName>(EXTRA_COMPONENT_NAME)
        // If the class cannot be loaded, the error is logged and no callback runs.
        val resetClass = containerName?.let { name ->
            try {
                Class.forName(name.className)
            } catch (exception: Exception) {
                AppLog.reportExceptionWithMessage("Could not retrieve class from result data", exception)
                null
            }
        }

        if (resetClass != null) {
            // Result codes other than 0 and 1 are ignored.
            when (resultCode) {
                0 -> {
                    onResetSucceeded(resetClass)
                }
                1 -> {
                    onResetFailed(resetClass)
                }
            }
        }
    }

    companion object {

        /**
         * Built from the qualified name, giving
         * "com.calvano.digital.library.mobile.android.reset.ResettableReceiver.EXTRA_COMPONENT_NAME";
         * sender and receiver share it.
         */
        val EXTRA_COMPONENT_NAME = "${ResettableReceiver::class.qualifiedName}.EXTRA_COMPONENT_NAME"
    }
}
