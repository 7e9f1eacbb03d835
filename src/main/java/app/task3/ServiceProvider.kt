/*
 * Returns a dependency picked by the numeric type and resolved from the Hilt AppComponent on every
 * call. Type 0 gives settings, 1 gives cacheStore, 2 gives Unit and any other value gives
 * cacheStore. The companion holds one shared instance for each type from 0 to 3.
 */
package app.task3

import app.context.AppComponent
import app.context.AppContext
import dagger.hilt.android.EntryPointAccessors

class ServiceProvider (private val type: Int): () -> Any {
    companion object {
        val CLIENT_PROVIDER = ServiceProvider(0)
        val SERVICE_PROVIDER = ServiceProvider(1)
        val CONSTANT_PROVIDER = ServiceProvider(2)
        val UNIT_PROVIDER = ServiceProvider(3)
    }

    override fun invoke():Any = when (type) {
        0 -> EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).settings
        1 -> EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).cacheStore
        2 -> Unit
        else -> EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).cacheStore
    }
}
