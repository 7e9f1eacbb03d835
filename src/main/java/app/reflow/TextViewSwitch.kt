package app.reflow

import androidx.appcompat.app.AppCompatActivity
import app.geofence.loadProduct
import app.log.AppLog
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Toggle to TextView (ePub). */
suspend fun CoroutineScope.switchToTextView(
    bookId: String,
    title: String,
    activity: AppCompatActivity,
    repository: ReflowRepository,
    callback: suspend () -> Boolean,
): Any? {
    AppLog.logInfoWithTag("PdfReflow", "Switching to TextView (ePub) — $bookId ($title)")
    // Filled in by openEpub with the Book-format copy of the progress, which the reader intent
    // then uses.
    val progress = Ref.ObjectRef<Progress?>()
    // it is the Progress that loadProduct supplies for this book id; it may be null.
    return activity.loadProduct(bookId) {
        openEpub(
            progressHolder = progress,
            repository = repository,
            title = title,
            bookId = bookId,
            activity = activity,
            callback = callback,
            progress = it,
        )
    }
}
