/*
 * Reads a product's stored progress on the caller's dispatcher, then runs syncProgress on
 * Dispatchers.Default and returns its result.
 */
package app.geofence

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import app.flow.ProgressRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProgressLoadJob(
    context: Context,
    productId: String,
    onSynced: () -> Unit
): Any? {
    val flowManager = EntryPointAccessors.fromApplication(context, app.context.AppComponent::class.java).getSessionManager()
    val repo = flowManager as ProgressRepositoryImpl
    val sync = repo.progressSync
    // Progress is read on the caller's dispatcher. Only syncProgress runs on
    // Dispatchers.Default.
    val progress = repo.getProgressByProductId(productId)

    return withContext(Dispatchers.Default) {
        // The second argument is true when no stored progress was found. 10000L is passed
        // unchanged.
        sync.syncProgress(productId, progress == null, 10000L, onSynced)
    }
}
