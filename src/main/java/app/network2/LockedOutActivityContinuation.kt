/*
 * Has the locked-out handler build the start-up intent carrying the error, which also sets the
 * login status to locked out.
 */
package app.network2

import android.content.Context
import android.content.Intent
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError

internal class LockedOutActivityContinuation(private val handler:LockedOutHandler) {

	suspend operator fun invoke(context: Context, error: WebCallError) : Intent {

		return handler.createLockedOutIntent(context, error)
	}
}
