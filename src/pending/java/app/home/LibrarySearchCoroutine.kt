package app.home

import app.startup2.LoginRepository
import app.startup2.SearchLibrariesLambda
import kotlinx.coroutines.withContext

suspend fun searchLibraries(viewModel: LoginViewModel, query: String) {
    // The search runs in loadMutex's coroutine context rather than the caller's.
    withContext((viewModel.userRepository as LoginRepository).loadMutex) {
        SearchLibrariesLambda((viewModel.userRepository as LoginRepository), query).invoke()
    }
}
