/*
 * Creates a SplashImageLoader for the splash repository and calls its load on the main dispatcher,
 * so the caller suspends until load returns.
 */
package app.startup2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefetchLambda (private val repository: SplashRepository2) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        withContext(Dispatchers.Main) {
                val status = SplashImageLoader(repository, false, -1)
                status.load()
        }
    }

}
