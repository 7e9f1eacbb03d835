package com.pspdfkit.internal.document.reflow

import com.pspdfkit.internal.jni.NativeReflowProcessorDelegate

/**
 * A wrapper around the [ReflowProcessorListener] to be sent to the native side.
 *
 * @param listener The listener to be notified of the reflow processing.
 */
internal class ReflowProcessorDelegate(private val listener: ReflowProcessorListener?) : NativeReflowProcessorDelegate() {

    override fun isCanceled(): Boolean {
        // Without a listener, processing is never cancelled and progress updates are dropped.
        return listener?.isCanceled() ?: false
    }

    override fun progress(current: Int, total: Int) {
        listener?.progress(current, total)
    }
}
