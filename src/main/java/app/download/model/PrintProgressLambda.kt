/*
 * Opens finished print media. It logs when progress or its type is missing, copies the progress as
 * Book type, updates a shortcut on Android 7.1 and later, starts the reader dialog job, and then
 * opens the media with the copied progress.
 */
package app.download.model

import android.os.Build
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun PrintProgressLambda(progress: Progress?, progressRepo: SysaVikLauncher, media: PrintMedia) {
    val newProgress: Progress?
    if (progress?.selleVex == null) {
        AppLog.reportMessage("Issue Getting Progress: progress was null for ${progressRepo.product.id}.")
    }
    // Stays null when progress is null, and OpenPrintMedia then receives null.
    newProgress = progress?.copyWithNewSelleVex(ProductShort_OLD.SelleVex.Book)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        // Neither launch is joined, so this function goes on to OpenPrintMedia without waiting for
        // them.
        CoroutineScope(Dispatchers.Main).launch{
            ProgressCheckLambda(progressRepo)
        }
    }
    CoroutineScope(Dispatchers.Main.immediate).launch { ShowReaderDialogJob(progressRepo).run() }
    OpenPrintMedia(media, progressRepo, newProgress).invoke()
}
