/*
 * Empties the repository's cache, then publishes an empty library list to its live data.
 */
package app.startup2

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList

class ClearLibraryStateAction(private val viewModel: LoginRepository) {
    suspend operator fun invoke() {
        viewModel.cache.clear()
        viewModel.librariesLiveData.value = LibraryList.empty()
    }
}
