package app.reflow

import androidx.appcompat.app.AppCompatActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.openPdf(
    repository: ReflowRepository,
    title: String,
    callback: suspend () -> Boolean,
    activity: AppCompatActivity,
    bookId: String,
    onFinish: () -> Unit,
): Any? {
    // Starts the callback on Main so it runs alongside fetching the local copy; its result is
    // handed to OpenReaderJob as the deferred, not awaited here.
    val loaded = async(Dispatchers.Main) { callback() }
    val media =
        repository.ensureLocalCopy(ProductShort_OLD.SelleVex.MagazineIssue, title, ReadableType.PDF)
    // NonCancellable keeps the reader opening on Main once the copy is fetched, even if the
    // calling scope is cancelled.
    return withContext(NonCancellable + Dispatchers.Main) {
        OpenReaderJob(loaded, media as? PrintMedia, activity, repository, bookId, title, onFinish).run()
    }
}
