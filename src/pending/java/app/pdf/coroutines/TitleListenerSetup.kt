package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.bravato.BorrowBoxLibrary.databinding.ReaderBinding

/**
 * Registers the current-title listener on the reader's title view.
 */
class TitleListenerSetup(
    private val binding: ReaderBinding,
    private val activity: PDFReaderActivity,
) {
    suspend fun setup() {
        // Each call makes a new loader holding the activity, so it reads the page when invoked
        // rather than now.
        binding.titleView.setCurrentTitleListener(CurrentTitleLoader(activity))
    }
}
