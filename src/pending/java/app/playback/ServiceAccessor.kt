/*
 * Resolves a dependency-injection component on demand as a no-argument function. Each call gets
 * the application context, then, by index, returns the state holder from g0_2's app component, the
 * component from a Hilt entry point, or the service component from a ServiceLocator entry point.
 * Nothing is cached, so every call repeats the lookup.
 */
package app.playback

import app.context.AppContext
import app.di.ComponentEntryPoint
import app.di.ServiceLocator
import kotlin.reflect.g0_2
import dagger.hilt.android.EntryPointAccessors

/**
 * index picks which component is returned. Every index other than 0 or 1 takes the ServiceLocator
 * branch.
 */
class ServiceAccessor(val index: Int) : () -> Any? {

    companion object {
        /**
         * Shared instances, one for each branch of invoke.
         */
        @JvmField val ZERO = ServiceAccessor(0)
        @JvmField val ONE = ServiceAccessor(1)
        @JvmField val TWO = ServiceAccessor(2)
    }

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val ctx = AppContext.requireContext()
                val appComponent = g0_2.getAppComponent(ctx)
                appComponent.getStateHolder()
            }
            1 -> {
                val ctx = AppContext.requireContext()
                // Hilt looks up the entry point from the application-level component; the else
                // branch differs only in interface and method.
                val entryPoint = EntryPointAccessors.fromApplication(ctx, ComponentEntryPoint::class.java) as ComponentEntryPoint
                entryPoint.component()
            }
            else -> {
                val ctx = AppContext.requireContext()
                val locator = EntryPointAccessors.fromApplication(ctx, ServiceLocator::class.java) as ServiceLocator
                locator.serviceComponent()
            }
        }
    }
}
