/*
 * Resolves one of three Hilt-provided objects when called as a no-argument function. The resolver
 * value picks which provider of the application entry point is queried: 0 gives the database
 * manager, 1 the auth repository holder, and any other value the user repository. Each invoke
 * looks up the entry point from the application context again and returns whatever that provider's
 * get() yields.
 */
package app.login3

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DependencyProvider(@JvmField val resolver: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (this.resolver) {
            0 -> {
                val context = AppContext.requireContext()
                val provider = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
                return provider.databaseManagerProvider.get()
            }
            1 -> {
                val context = AppContext.requireContext()
                val provider = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
                return provider.authRepositoryHolderProvider.get()
            }
            else -> {
                val context = AppContext.requireContext()
                val provider = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
                return provider.userRepositoryProvider.get()
            }
        }
    }

    /**
     * Shared instances, one per resolver value; SsoLoginCompletion calls tertiaryProvider and
     * casts its result to LoginRepository.
     */
    companion object {
        @JvmField val primaryProvider = DependencyProvider(0)
        @JvmField val secondaryProvider = DependencyProvider(1)
        @JvmField val tertiaryProvider = DependencyProvider(2)
    }
}
