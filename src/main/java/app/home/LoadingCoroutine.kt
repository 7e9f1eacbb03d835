/*
 * Publishes LibraryResult.Loading to the filtered-libraries LiveData, and assigning value directly
 * must happen on the main thread.
 */
package app.home

import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryResult

fun showLoading(viewModel: LoginViewModel) {
    (viewModel.userRepository as LoginRepository).filteredLibrariesLiveData.value =
        LibraryResult.Loading
}
