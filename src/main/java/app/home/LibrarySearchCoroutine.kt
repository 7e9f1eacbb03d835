/*
 * Runs a library search while holding the login repository's load mutex, so any work guarded by
 * that mutex never overlaps with it.
 */
package app.home

import app.startup2.LoginRepository
import app.startup2.SearchLibrariesLambda
import kotlinx.coroutines.sync.withLock

suspend fun searchLibraries(viewModel: LoginViewModel, query: String) {
    (viewModel.userRepository as LoginRepository).loadMutex.withLock {
        SearchLibrariesLambda((viewModel.userRepository as LoginRepository), query).invoke()
    }
}
