package datastore

import app.settings3.AppStateSnapshot
import app.store3.DataStoreHolder
import kotlinx.coroutines.flow.first

/**
 * Each read takes only the first emission of the holder's store data flow.
 */
class ReaderDataContinuation(private val reader: DataStoreHolder) {
    // Falls back to the default snapshot when the store yields no value
    suspend fun read(): AppStateSnapshot = (reader.store.data.first() as AppStateSnapshot?) ?: AppStateSnapshot.getDefaultInstance()
}
