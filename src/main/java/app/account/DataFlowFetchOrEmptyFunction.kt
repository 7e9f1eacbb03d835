package app.account

import app.settings3.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

class DataFlowFetchOrEmptyFunction(private val owner: AppStateStore): suspend (CoroutineScope) -> AppConfig {

    override suspend fun invoke(p1: CoroutineScope): AppConfig {
        // Reads just the first emission, and null means the flow ended before emitting anything.
        val config = owner.dataStore.data.firstOrNull()
        // Falls back to a default when nothing is stored
        return config ?: AppConfig.getDefaultInstance()
    }
}
