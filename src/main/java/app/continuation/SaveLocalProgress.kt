/*
 * Builds a progress record from the reader's current position and writes it to both the reflow
 * repository and the progress store.
 */
package app.continuation

import app.flow.ProgressRepositoryImpl
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter

class SaveLocalProgress(
    private val presenter: PdfLifeCyclePresenter,
    private val activity: PDFReaderActivity,
    private val totalProgressInBook: Double,
    private val chapterPosition: Double,
    private val remainingTime: Int
) {

    suspend operator fun invoke() {
        val selleVex = activity.selleVex
        val progress = presenter.createProgress(selleVex, totalProgressInBook)
        // createProgress takes the whole-book progress; chapter position and remaining time are
        // set on the result afterwards, with remaining time widened from Int to Long.
        progress.progressNormalized = chapterPosition
        progress.progressLeft = remainingTime.toLong()
        // The reflow position is updated before the progress upsert, and both use the same
        // progress object.
        presenter.activity.getReflowRepository()
            .updateReflowPosition(progress)
        val progressRepository = (presenter.settings as ProgressRepositoryImpl)
        progressRepository.upsertProgress(progress)
    }
}
