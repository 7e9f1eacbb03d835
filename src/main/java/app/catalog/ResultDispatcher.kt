/*
 * Routes task lifecycle callbacks to screens, controllers and services, choosing by the integer
 * kind given at construction. Each callback override switches on kind, casts target to the type
 * that kind expects and reacts to the ApiResult or task. Kinds a callback does not list are
 * ignored. For kinds 1, 2, 7, 8 and 9, onTaskCompleted takes the success side and onTaskResult the
 * failure side. Kind 13 drives the download service through onTaskStarted, onTaskQueued and
 * onTaskInterrupted. A target whose type does not match its kind makes the cast throw
 * ClassCastException.
 */
package app.catalog

import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.analytics.ErrorCode
import app.audio.AudioPlayerController
import app.changepassword.ChangePasswordFailureTask
import app.changepassword.navigateBack
import app.dialog.ErrorDialogBuilder
import app.download.AddedDownloadsMessage
import app.download.PdfDownloadTask
import app.download.notification.DownloadNotifications
import app.download.notification.PreloadCompleteCoroutine
import sysavik.SysaVikController
import sysavik.EBookLoader
import app.geofence2.GeofenceMonitor
import app.log.AppLog
import app.context.AppContext
import app.core.AllLegalTexts
import app.download4.ContentUnavailableException
import app.download.model.SysaVikLauncher
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.magazine.EMagazineCoverController
import app.magazine.MagazineCoverLauncher
import app.magazine.MagazineLoader
import app.pdf.coroutines.ReflowUpdateTask
import messages.TracksDeletedMessage
import app.result.ApiResult
import app.task3.BaseTask
import app.task3.TaskObserver
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.geofencing.WifiGeofence
import com.calvano.digital.library.mobile.android.geofencing.model.IpRestrictionResult
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity
import com.calvano.digital.library.mobile.android.gui.settings.fragments.LegalFragment
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.bravato.BorrowBoxLibrary.databinding.LegalFragmentBinding
import com.tonyodev.fetch2.Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResultDispatcher(val target: Any, val kind: Int) : TaskObserver() {

    /**
     * Handles kinds 0, 3, 5, 11 and 12. For 3, 5 and 12 the branch taken depends on result.ok,
     * while 11 first needs the data to be a list.
     */
    override fun onTaskFinished(result: ApiResult) {
        when (kind) {
            0 -> {
                val fragment = target as CatalogFragment
                // launchWhenResumed holds the tab reload until the fragment is resumed, while the
                // action button is re-enabled straight away.
                fragment.lifecycleScope.launchWhenResumed { fragment.loadCatalogTabs() }
                fragment.actionButton?.isEnabled = true
            }

            5 -> {
                val printMedia = result.data
                // Success needs both ok and non-null data. The data is copied into the
                // controller's existing printMedia object rather than replacing it.
                if (result.ok && printMedia != null) {
                    val controller = target as EMagazineCoverController
                    controller.printMedia.copyDataFrom((printMedia as Downloadable))
                } else {
                    val controller = target as EMagazineCoverController
                    val listener = controller.getListener()
                    // The toast needs the controller to still have a listener, which must be an
                    // EMagazineCoverFragment whose activity is not finishing.
                    if (listener != null) {
                        val fragment = listener as EMagazineCoverFragment
                        if (!fragment.requireActivity().isFinishing) {
                            ToastHelper.showToast(
                                fragment.requireActivity(),
                                2132083273,
                                0
                            )
                        }
                    }
                }
                // Runs on both paths, so the UI is redrawn from printMedia's download status
                // whether or not new data was copied in.
                val controller = target as EMagazineCoverController
                controller.updateUI(controller.printMedia.downloadStatus)
            }

            11 -> {
                // The safe cast yields null for data that is not a List, and then the whole branch
                // is skipped. It checks only for a List, not the element type.
                val tracks = result.data as? List<Track>
                tracks?.let {
                    val controller = target as AudioPlayerController
                    if (result.ok) {
                        // Every returned track is reset to UNTOUCHED before it is announced.
                        it.forEach { track ->
                            track.downloadStatus = DownloadStatus.UNTOUCHED
                        }
                        // Grouping by loanId posts one TracksDeletedMessage per loan. For example,
                        // tracks with loan ids A, A, B give two messages: one with two tracks and
                        // one with one.
                        val grouped = it.groupBy { track -> track.loanId }
                        for ((_, trackList) in grouped) {
                            PlaybackService.eventBus.post(TracksDeletedMessage(trackList))
                        }
                    } else {
                        // On failure the toast needs the controller's activity to exist and not be
                        // finishing.
                        val activity = controller.getActivity()
                        if (activity != null && !activity.isFinishing) {
                            ToastHelper.showToast(
                                activity,
                                2132082906,
                                0
                            )
                        }
                    }
                }
            }

            3 -> {
                val printMedia = result.data
                // Same pattern as kind 5, but for a SysaVikController: copy the data on success,
                // otherwise show a short toast through its SysaVikFragment view.
                if (result.ok && printMedia != null) {
                    val controller = target as SysaVikController
                    controller.printMedia.copyDataFrom(printMedia as Downloadable)
                } else {
                    val activity = (target as SysaVikController).view
                    if (activity != null) {
                        val fragment = activity as SysaVikFragment
                        // hostActivity is checked first because requireActivity throws
                        // IllegalStateException when the fragment is not attached.
                        if (fragment.hostActivity != null && !fragment.requireActivity().isFinishing) {
                            ToastHelper.showToast(
                                fragment.requireActivity(),
                                2132083251,
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                }
                val controller = target as SysaVikController
                controller.updateUI(controller.printMedia.downloadStatus)
            }

            12 -> {
                // On success the reader closes and BorrowBoxMainActivity is started with CLEAR_TOP
                // and SINGLE_TOP. An existing instance is then brought forward with the activities
                // above it cleared, instead of a new copy being stacked.
                if (result.ok) {
                    val epubActivity = target as EpubActivity
                    val intent =
                        Intent(epubActivity, BorrowBoxMainActivity::class.java)
                    epubActivity.finish()
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    epubActivity.startActivity(intent)
                } else {
                    val activity = target as EpubActivity
                    if (!activity.isFinishing) {
                        ToastHelper.showToast(
                            activity,
                            2132083452,
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Success side for kinds 1, 2, 7, 8 and 9, plus kind 10, which reacts to a list of available
     * items.
     */
    override fun onTaskCompleted(result: ApiResult) {
        when (kind) {
            7 -> {
                // suspendCoroutineUninterceptedOrReturn hands the raw continuation to openIssue.
                // openIssue may return a value at once, or return COROUTINE_SUSPENDED and resume
                // later, all on the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch(
                    block = { suspendCoroutineUninterceptedOrReturn<Any?> { MagazineCoverLauncher.openIssue(target as MagazineCoverLauncher, result.data as PrintMedia?, it) } }
                )
            }

            2 -> {
                // Unlike kind 7, the data is cast to non-null PrintMedia before launching, so null
                // data throws here on the calling thread.
                val media = result.data as PrintMedia
                CoroutineScope(Dispatchers.Main).launch(
                    block = { suspendCoroutineUninterceptedOrReturn<Any?> {
                        SysaVikLauncher.openCover(target as SysaVikLauncher,
                        media,
                        it)
                    } }
                )
            }

            10 -> {
                // Null or non-list data becomes an empty list, and nothing further happens.
                val list = result.data as? List<*> ?: emptyList<Any>()
                val list1 = list
                val activity = target as PDFReaderActivity
                if (!list1.isEmpty()) {
                    for (item in list1) {
                        // Each item must be a PrintMedia. The first item whose loanId matches the
                        // open document starts one ReflowUpdateTask and the loop stops, so a
                        // second item with that loan triggers no further update.
                        if ((item as PrintMedia).loanId == activity.currentLoanId) {
                            AppLog.logInfoWithTag(
                                "PDFREFLOW",
                                "Available state changed for " + activity.currentLoanId
                            )
                            // Running in the activity's lifecycleScope ties the reflow update to
                            // the activity and cancels it when the activity is destroyed.
                            activity.lifecycleScope.launch(
                                block = { ReflowUpdateTask(activity).execute() }
                            )
                            break
                        }
                    }
                }
            }

            9 -> {
                AppLog.logInfo("load LegalText successful")
                val cHolder = target as LegalFragment
                // The nullable cast lets null data through, and refreshContent(false) then redraws
                // with whatever legalTexts now holds.
                cHolder.legalTexts = (result.data as AllLegalTexts?)
                cHolder.refreshContent(false)
            }

            8 -> {
                AppLog.logDebug("Password changed successfully. Will storeRaw it now")
                val activity = target as ChangePasswordActivity
                // The loading dialog is dismissed even when the activity is finishing. Only the
                // toast is skipped in that case.
                activity.loadingDialog.dismiss()
                if (!activity.isFinishing) {
                    ToastHelper.showToast(
                        activity,
                        2132082952,
                        1
                    )
                }
                // Going back waits until the activity is resumed.
                activity.lifecycleScope.launchWhenResumed { activity.navigateBack() }
            }

            1 -> {
                // Missing or wrongly typed data counts as not valid, which makes isWifi false.
                val locationChecked = result.data as? IpRestrictionResult
                val isWifi = locationChecked?.valid ?: false
                val monitor: GeofenceMonitor = target as WifiGeofence
                // checkLocation turns the Wi-Fi verdict into the in-limit flag that is then
                // applied as the restriction.
                val inLimit = monitor.checkLocation(isWifi)
                AppLog.logVerboseWithTag(
                    "GeoFence_IP",
                    "(WIFI): wifiCheck " + isWifi + " inLimit " + inLimit
                )
                monitor.updateRestriction(inLimit)
            }

            else -> {}
        }
    }

    /**
     * Only kind 13 reacts here, and it treats the PdfDownloadTask as failed. The task leaves
     * pendingDownloads, listeners get a fresh list of downloadables, and the item is posted as
     * FAILED with Fetch's unknown I/O error value. A failure notification follows, and the service
     * may then stop.
     */
    override fun onTaskStarted(task: BaseTask) {
        when (kind) {
            13 -> {
                val pdfTask = task as PdfDownloadTask
                val service = target as DownloadService
                service.pendingDownloads.remove(pdfTask)
                DownloadService.eventBus.post(
                    AddedDownloadsMessage(
                        ArrayList(service.allDownloadables)
                    )
                )
                val parcelable = pdfTask.downloadData
                DownloadService.postStatus(parcelable.downloadable, DownloadStatus.FAILED,
                    Error.UNKNOWN_IO_ERROR.value)
                CoroutineScope(Dispatchers.Main).launch { DownloadNotifications.showFailed(service, parcelable) }
                // stopIfIdle comes last, after the task is already out of pendingDownloads.
                service.stopIfIdle()
            }

            else -> {}
        }
    }

    override fun onTaskQueued(task: BaseTask) {
        when (kind) {
            // A queued task is only removed from pendingDownloads, and nothing is posted.
            13 -> (target as DownloadService).pendingDownloads.remove(task)
        }
    }

    override fun onTaskInterrupted(task: BaseTask) {
        when (kind) {
            13 -> {
                // The task's result data must be DownloadData, and its product must be non-null or
                // the !! below throws.
                val data = task.result.data as DownloadData
                val service = target as DownloadService
                service.pendingDownloads.remove(task)
                DownloadService.eventBus.post(
                    AddedDownloadsMessage(
                        ArrayList(service.allDownloadables)
                    )
                )
                // The downloadable's current status is posted again with no error value, so
                // listeners receive its present state.
                DownloadService.postStatus(data.downloadable,
                    data.downloadable.downloadStatus, null)
                val product = data.product!!
                val id = product.id
                AppLog.logInfoWithTag(
                    "NotifyManager",
                    "Post-Processing of download(" + data.downloadable.fileId +
                        ") finished for Product(" + id + ")"
                )
                // Audiobooks return here. They skip clearing processingProductIds and the preload
                // coroutine, but still let the service stop when idle.
                when (product.selleVex) {
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        service.stopIfIdle()
                        return
                    }
                    else -> {}
                }
                // For every other product type the id leaves processingProductIds before
                // PreloadCompleteCoroutine runs on the main thread.
                DownloadNotifications.processingProductIds.remove(id)
                CoroutineScope(Dispatchers.Main).launch(
                    block = { PreloadCompleteCoroutine(data) }
                )
                service.stopIfIdle()
            }

            else -> {}
        }
    }

    /**
     * Failure side for kinds 1, 2, 7, 8 and 9.
     */
    override fun onTaskResult(apiResult: ApiResult) {
        when (kind) {
            // A failed IP check always applies restriction false, without consulting checkLocation
            // as the kind 1 success path does.
            1 -> {
                AppLog.logInfoWithTag("GeoFence_IP", "WIFI check failed")
                (target as WifiGeofence).updateRestriction(false)
            }

            // Kinds 2 and 7 still open their cover or issue, but pass null in place of media.
            2 -> {
                CoroutineScope(Dispatchers.Main).launch(
                    block = { suspendCoroutineUninterceptedOrReturn<Any?> { SysaVikLauncher.openCover(target as SysaVikLauncher, null, it) } }
                )
            }

            7 -> {
                CoroutineScope(Dispatchers.Main).launch(
                    block = { suspendCoroutineUninterceptedOrReturn<Any?> { MagazineCoverLauncher.openIssue(target as MagazineCoverLauncher, null, it) } }
                )
            }

            9 -> {
                AppLog.logInfo("load LegalText failed")
                val legalFragment = target as LegalFragment
                // Any link in the view chain may be absent, so the error text is set only when the
                // binding, includedContent and a TextView actionView all exist.
                val binding = legalFragment.binding as LegalFragmentBinding?
                var handler: TextView? = null
                if (binding != null) {
                    val inner = binding.includedContent
                    if (inner != null) {
                        handler = inner.actionView as TextView?
                    }
                }
                if (handler != null) {
                    val error = apiResult.errorType
                    // Default message resource. It is replaced only for WEBSERVICE_ERROR or
                    // NO_INTERNET_CONNECTION, and any other or null error keeps it.
                    var messageRes = 2132083180
                    if (error != null) {
                        when (error) {
                            ErrorCode.WEBSERVICE_ERROR -> {
                                messageRes = 2132083186
                            }
                            ErrorCode.NO_INTERNET_CONNECTION -> {
                                messageRes = 2132083182
                            }
                            else -> {}
                        }
                    }
                    handler.text = AppContext.getString2(messageRes)
                }
                // The flipper moves to child index 2 whether or not the text view was found.
                val binding2 = legalFragment.binding as LegalFragmentBinding?
                val flipper = if (binding2 != null) binding2.contentFlipper else null
                if (flipper != null) {
                    flipper.displayedChild = 2
                }
            }

            8 -> {
                val activity = target as ChangePasswordActivity
                // The dialog gets the error type and a ChangePasswordFailureTask for the activity.
                // If buildDialog returns null no dialog appears, but the loading dialog is still
                // dismissed.
                val builder = ErrorDialogBuilder(
                    activity,
                    apiResult.errorType,
                    ChangePasswordFailureTask(activity, 0)
                )
                val dialog = builder.buildDialog()
                if (dialog != null) {
                    dialog.show()
                }
                activity.loadingDialog.dismiss()
            }

            else -> {}
        }
    }

    /**
     * Kinds 4 and 6 deliver their loader's outcome here. Both follow the same rules and differ
     * only in the loader type and callback methods.
     */
    override fun onTaskAborted(task: BaseTask) {
        when (kind) {
            4 -> {
                val loader = target as EBookLoader
                // The loader drops its reference to the task before the callback runs.
                loader.currentTask = null
                val success = task.result.ok
                val callback = loader.callback
                // A ContentUnavailableException still delivers the media.
                if (!success && task.result.exception !is ContentUnavailableException) {
                    callback.onDismiss()
                } else {
                    // On success or a ContentUnavailableException the data is cast to PrintMedia, and null
                    // data throws. The flag tells the callback that a ContentUnavailableException came with
                    // it.
                    callback.onSelect(task.result.data as PrintMedia, task.result.exception is ContentUnavailableException)
                }
            }

            6 -> {
                val loader = target as MagazineLoader
                // Clears the loader's task reference before calling back, as kind 4 does.
                loader.loader = null
                val success = task.result.ok
                val callback = loader.callback
                // As in kind 4, a ContentUnavailableException still counts as delivered media, and
                // its flag is passed to onMediaLoaded. Any other failure goes to onLoadFailed.
                if (!success && task.result.exception !is ContentUnavailableException) {
                    callback.onLoadFailed()
                } else {
                    callback.onMediaLoaded(task.result.data as PrintMedia, task.result.exception is ContentUnavailableException)
                }
            }

            else -> {}
        }
    }
}
