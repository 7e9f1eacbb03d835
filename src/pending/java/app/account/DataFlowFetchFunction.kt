package app.account

import app.settings3.AuthConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

class DataFlowFetchFunction(private val owner: ClickListener): suspend (CoroutineScope) -> AuthConfig {

    override suspend fun invoke(p1: CoroutineScope): AuthConfig {
        // Only the first emission is read, and null comes from a flow that ends without emitting.
        val config = owner.dataStore.data.firstOrNull()
        // Falls back to a default when nothing is stored
        return config?.authConfig ?: AuthConfig.getDefaultInstance()
    }
}
