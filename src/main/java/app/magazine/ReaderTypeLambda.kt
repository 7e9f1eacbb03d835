package app.magazine

import app.context.AppContext
import app.task3.EBookInformationTask
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.result.ApiResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType

internal suspend fun readerType(
    progress: Progress?,
    controller: MagazineCoverLauncher,
): Any? {
    // Stored so that openMedia can later pass it to the EPUB reader.
    controller.progress = progress

    // Null progress, or any other reader format, gives null, so the magazine's own type is used.
    val type = when (progress?.lastUsedReader) {
        ProductShort_OLD.Format.ePub -> ReadableType.EPUB
        ProductShort_OLD.Format.PDF -> ReadableType.PDF
        else -> null
    }

    // LOCAL limits the lookup to locally held data. The task's result (success or failure)
    // comes back through onTaskFinished.
    return suspendCancellableCoroutine<ApiResult> { cont ->
        val observer = object : TaskObserver() {
            override fun onTaskFinished(result: ApiResult) {
                if (cont.isActive) cont.resume(result)
            }
        }
        AppContext.getRepository().enqueue(
        EBookInformationTask(
            controller.eMagazineData.loanId,
            controller.eMagazineData.productId,
            ProductShort_OLD.SelleVex.MagazineIssue,
            type ?: controller.eMagazineData.type,
            controller.eMagazineData.author,
            observer,
            NetworkType2.LOCAL,
        )
        )
    // The launcher's own observer (the first commit passed it to the task) opens the issue's cover screen.
    }.also { result -> controller.resultDispatcher.run { if (result.ok) onTaskCompleted(result) else onTaskResult(result) } }
}
