/*
 * Stores a finished download in the local store, picking the insert call by runtime type: print
 * media and tracks each get their own insert, and any other Downloadable is left alone.
 */
package app.download

import dagger.hilt.android.EntryPointAccessors

import app.context.AppContext
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.Track

suspend fun insertDownloadable(download: Downloadable, downloader: KrakenDownloader) {
    if (download is PrintMedia) {
        // The store is looked up through the Hilt entry point on each call, so the application
        // context must already be available.
        val localStore = EntryPointAccessors.fromApplication(
            AppContext.requireContext(),
            AppComponent::class.java
        ).getLocalStore()
        localStore.insertPrintMedia(download, null)
    } else if (download is Track) {
        val localStore = EntryPointAccessors.fromApplication(
            AppContext.requireContext(),
            AppComponent::class.java
        ).getLocalStore()
        localStore.insertTrack(download)
    }
}
