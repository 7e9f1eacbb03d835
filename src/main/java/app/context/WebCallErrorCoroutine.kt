package app.context

import android.content.Context
import app.network2.LockedOutHandler
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError

/**
 * Hands [error] to [LockedOutHandler], using the application instance when [context] is null.
 */
suspend fun webCallErrorCoroutine(
    context: Context?,
    error: WebCallError,
) {
    // The handler always receives a non-null context, even when the caller has none.
    LockedOutHandler.handleLockOut(
        context ?: BaseApplication.instance!!,
        error,
    )
}
