/*
 * Passes a web call error, together with the application context, to the locked-out handler.
 */
package app.login5

import app.context.AppContext
import app.network2.LockedOutHandler
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError

suspend fun handleWebCallError(error: WebCallError) {
    LockedOutHandler.handleLockOut(AppContext.requireContext(), error)
}
