/*
 * Updates the DataStoreHolder's store by casting its value to AppStateSnapshot, applying the
 * lambda through DataTransformerContinuation, and casting the result back.
 */
package datastore

import app.settings3.AppStateSnapshot
import app.settings3.NestedConfigBuilder
import app.store3.DataStoreHolder

class ReaderUpdater(private val reader: DataStoreHolder, private val transform: NestedConfigBuilder.() -> Unit) {
    suspend fun update(): AppStateSnapshot = reader.store.updateData {
        DataTransformerContinuation(transform).apply(it as AppStateSnapshot)
    } as AppStateSnapshot
}
