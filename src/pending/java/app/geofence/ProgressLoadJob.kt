package app.geofence

import android.content.Context
import app.flow.ProgressRepositoryImpl
import b0.ComponentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProgressLoadJob(
    context: Context,
    productId: String,
    onSynced: () -> Unit
): Any? {
    val sessionManager = org.chromium.support_lib_boundary.util.b_2.G(context, ComponentType::class.java)
    val flowManager = (sessionManager as app.context.AppComponent).getSessionManager()
    val repo = flowManager as ProgressRepositoryImpl
    val sync = repo.sync
    // Progress is read on the caller's dispatcher. Only syncProgressOnce runs on
    // Dispatchers.Default.
    val progress = repo.getProgressByProductId(productId)

    return withContext(Dispatchers.Default) {
        sync.syncProgressOnce(productId, progress, onSynced)
    }
}
