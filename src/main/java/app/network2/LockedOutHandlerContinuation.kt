/*
 * Forwards the context and error to the locked-out handler's handleLockOut and suspends until it
 * finishes.
 */
package app.network2

import android.content.Context
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError

internal class LockedOutHandlerContinuation(private val handler: LockedOutHandler) {

	suspend operator fun invoke(context: Context, error: WebCallError) {

		handler.handleLockOut(context, error)
	}
}
