/*
 * Keeps the resumed result and re-enters StartupViewModel.handleIntent with a null Uri.
 */
package app.home

import android.net.Uri

// Suspension state for StartupViewModel.handleIntent.
class UriResolveContinuation(
  private val owner: StartupViewModel
) {

  private var cachedOwner: StartupViewModel? = null
  private var uri: Uri? = null
  private var result: Any? = null
  private var resultFlags: Int = 0

  suspend fun invokeSuspend(result: Any?): Any? {
    this.result = result
    // Sets the sign bit of resultFlags and keeps the other bits, so 0 becomes Int.MIN_VALUE.
    resultFlags = resultFlags or Int.MIN_VALUE
    return owner.handleIntent(null as Uri?)
  }
}
