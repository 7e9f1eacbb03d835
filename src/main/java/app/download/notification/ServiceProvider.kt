/*
 * Wraps a lookup of the NotificationController as a no-argument function. Invoke delegates to
 * resolve, which fetches provider49 from the Hilt entry point on the application context on each
 * call.
 */
package app.download.notification

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import app.notification.NotificationController
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Both variants resolve the same notification controller from the application component.
class ServiceProvider(@kotlin.jvm.JvmField val variant: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * Fails with a cast exception if provider49 does not yield a NotificationController.
     */
    fun resolve(): NotificationController = when (variant) {
        0 -> EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).provider49.get() as NotificationController
        else -> EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).provider49.get() as NotificationController
    }

    override fun invoke(): Any = when (variant) {
        0 -> resolve()
        else -> resolve()
    }

    /**
     * Two shared instances that differ only in variant.
     */
    companion object {
        @kotlin.jvm.JvmField
        val PRIMARY = ServiceProvider(0)
        @kotlin.jvm.JvmField
        val SECONDARY = ServiceProvider(1)
    }
}
