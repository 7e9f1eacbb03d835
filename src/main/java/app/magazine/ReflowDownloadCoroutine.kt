/*
 * Starts the download service for a print media and then, if allowed, runs a reflow ePub job for
 * it. The service always starts first. The job runs only if remote config's reflow_enabled flag is
 * true, the state holder says to use the new reader, and the device is not low-RAM.
 */
package app.magazine

import app.context.AppContext
import app.context.AppComponent
import android.app.ActivityManager
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog
import app.login.DefaultResults
import app.reflow.ReflowDownloadJob
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReflowDownloadCoroutine(private val downloadable: Downloadable, private val presenter:EMagazineCoverController) {
    suspend operator fun invoke() {
        // downloadable is cast to PrintMedia, so any other Downloadable throws ClassCastException
        // before anything starts.
        com.google.firebase.heartbeatinfo.e_2.startDownloadService(
                AppContext.requireContext(),
                EBookDownloadData(downloadable as PrintMedia, presenter.product)
            )

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val product = presenter.product
        // If any one of these checks fails, the ePub job is skipped, and the download started
        // above keeps running.
        if (remoteConfig == null
            || !remoteConfig.getBoolean("reflow_enabled")
            || !EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getStateHolder().shouldUseNewReader()
            || (AppContext.requireContext().getSystemService(ActivityManager::class.java)?.isLowRamDevice ?: false)
        ) {
            AppLog.logInfoWithTag("PDFREFLOW", "Low end device. Skipping ePub download ${product.id}.")
            return
        }

        val epubId = downloadable.loanId
        // The job runs in a new IO scope that is not tied to the caller, so invoke returns without
        // waiting, and cancelling the caller does not stop it. The loanId serves as the ePub id.
        CoroutineScope(Dispatchers.IO).launch {
            ReflowDownloadJob(
                    presenter.store,
                    product,
                    epubId
            ).run()
        }
    }
}
