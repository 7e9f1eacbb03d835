package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Runs the reader repository transaction of the activity's view model.
 */
class ViewModelLoadCoroutine(private val activity: EpubActivity) {

    suspend fun run() {
        val viewModel = activity.viewModel
        // Returns nothing; any result of runTransaction is discarded.
        viewModel.readerRepository.runTransaction()
    }
}
