/*
 * Drives the download cover screen for one print media item: it mirrors that item's download state
 * onto a weakly held fragment, starts downloads, and reacts to storage and connectivity events.
 * Both media receivers are registered at construction, and attach() then registers the connection
 * and event-bus listeners, refreshes printMedia from stored downloads, and either shows the
 * finished state or renders the current status. Progress and status messages with the same id are
 * copied into printMedia, and updateUI maps the status and online state onto fragment views.
 * tearDown() undoes the connection, event-bus and media registrations, and it also runs whenever
 * getListener() finds the fragment collected.
 */
package app.magazine

import android.view.View
import app.analytics.NetworkUtils
import app.catalog.DialogButtonClickListener
import app.catalog.ResultDispatcher
import app.context.AppContext
import app.dialog.StyledAlertDialogBuilder
import app.download.DownloadProgressMessage
import app.download.DownloadStatusUpdateMessage
import app.download.FetchErrorCodes
import app.download.model.DownloadProgress
import app.format.ActionCallbacks
import app.injection.CoroutineScopesEntryPoint
import kotlin.reflect.g0_2
import app.log.AppLog
import app.reflow.ReflowRepository
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.bravato.BorrowBoxLibrary.R
import com.google.android.gms.dynamite.g_2
import com.google.firebase.heartbeatinfo.e_2 as AppUtils
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.WebViewDialogs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.slf4j.helpers.h_2
import java.lang.ref.WeakReference

class EMagazineCoverController(
	listener: ReaderFragmentComponent, val printMedia: PrintMedia,
	val product: ProductShort_OLD, private val autoOpen: Boolean,
	val store: ReflowRepository
) : ActionCallbacks {

	/**
	 * Read only by the FINISHED branches of updateUI. When true, they call
	 * g_2.launchRemoteConfigActivation and toggleLoading(); when false, FINISHED changes nothing.
	 */
	var pendingFinish: Boolean = false
	/**
	 * A main-thread scope from the Hilt entry point, used by attach() for the auto-open download;
	 * relaunchDownload uses its own IO scope instead.
	 */
	@JvmField val scope: CoroutineScope = EntryPointAccessors.fromApplication(
		AppContext.requireContext(),
		CoroutineScopesEntryPoint::class.java
	).coroutineScopes().mainScope
	/**
	 * Held weakly so the controller does not keep the fragment alive; once the reference is
	 * cleared, getListener() returns null and tears the controller down.
	 */
	private val listenerRef = WeakReference(listener)
	/**
	 * Starts true and is flipped only by toggleLoading().
	 */
	private var uiHidden: Boolean = true

	init {
		MediaChangedBroadcastReceiver.ACTION_NONE
	}

	/**
	 * Both receivers are registered during construction, not in attach(); onRetry() and tearDown()
	 * unregister both, while onDismiss() leaves them registered.
	 */
	private val mediaAvailableReceiver: MediaChangedBroadcastReceiver = AppUtils.registerMediaStateListener(this)
	private val mediaRemovedReceiver: MediaChangedBroadcastReceiver = AppUtils.registerMediaMountListener(this)
	val refreshTask = ResultDispatcher(this, 5)
	/**
	 * The same instance is handed to startListening in attach() and to stopListening in
	 * tearDown().
	 */
	private val connectionReceiver = ConnectionChangedReceiverCallback(this)

	/**
	 * Builds a new snapshot on every read from printMedia's status, progress bytes, file size and
	 * progress, so reading it after copyDataFrom shows the copied values.
	 */
	val buildUiState: DownloadProgress
		get() = DownloadProgress(
			printMedia.downloadStatus,
			printMedia.progressBytes,
			printMedia.fileSize,
			printMedia.progress
		)

	/**
	 * A null result also calls tearDown(), so every caller that finds the fragment gone
	 * unregisters the controller as a side effect, repeatedly if it is called again.
	 */
	fun getListener(): ReaderFragmentComponent? {
		val listener = listenerRef.get()
		if (listener == null) {
			tearDown()
		}
		return listener
	}

	// update UI and start downloading
	fun attach() {
		ConnectionChangedReceiver.startListening(connectionReceiver)
		// printMedia is refreshed from stored downloads before the check below, so the FINISHED
		// test and updateUI use the stored status rather than the one passed to the constructor.
		loadDownloadableFromDb()

		DownloadService.eventBus.register(this)

		// A FINISHED item skips both the auto download and updateUI, and the fragment is shown as
		// downloaded directly.
		if (printMedia.downloadStatus == DownloadStatus.FINISHED) {
			(getListener() as EMagazineCoverFragment?)?.showDownloaded(printMedia, product)
		} else {
			if (autoOpen) {
				// This runs only with autoOpen; the download runs on the main scope, while
				// updateUI below still renders the status read from storage.
				scope.launch { DownloadCoroutine(this@EMagazineCoverController)() }
			}

			updateUI(printMedia.downloadStatus)
		}
	}

	// the SD card became available again
	override fun onRetry() {
		// In the foreground the activity restarts with its own intent; in the background it only
		// finishes. In both cases both media receivers are unregistered first, and nothing happens
		// if the fragment is gone.
		if (AppRestarter.inForeground) {
			val fragment = getListener() as EMagazineCoverFragment?
			if (fragment != null) {
				AppLog.logInfo("EMagazineCoverActivity is going to restart because the SD-Card became available.")

				MediaChangedBroadcastReceiver.ACTION_NONE
				AppUtils.unregisterMediaReceiver(mediaAvailableReceiver)
				AppUtils.unregisterMediaReceiver(mediaRemovedReceiver)

				val activity = fragment.requireActivity()
				// The activity is relaunched before finish() so the same screen returns with the
				// original intent.
				activity.startActivity(activity.getIntent())
				activity.finish()
			}
		} else {
			val fragment = getListener() as EMagazineCoverFragment?
			fragment?.let {
				AppLog.logInfo("EMagazineCoverActivity is going to call finish() because the SD-Card became available.")

				MediaChangedBroadcastReceiver.ACTION_NONE
				AppUtils.unregisterMediaReceiver(mediaAvailableReceiver)
				AppUtils.unregisterMediaReceiver(mediaRemovedReceiver)

				it.hostActivity?.finish()
			}
		}
	}

	/**
	 * Each call swaps the state: from true it sets false and shows the downloaded face, and from
	 * false it shows the default face and sets true.
	 */
	fun toggleLoading() {
		if (!uiHidden) {
			(getListener() as EMagazineCoverFragment?)?.showDefault()
			uiHidden = true
		} else {
			uiHidden = false
			(getListener() as EMagazineCoverFragment?)?.showDownloaded(printMedia, product)
		}
	}

	// the SD card was removed
	override fun onDismiss() {
		AppLog.logInfo("EMagazineCoverController::notifyMediaRemoved()")

		if (printMedia is PrintMedia) {
			val eventBus = DownloadService.eventBus
			// Cancels this item's download by id before the restart or finish below.
			AppUtils.cancelDownload(AppContext.requireContext(), printMedia.id)
		}

		// In the foreground the whole app restarts; in the background only the host activity
		// finishes. In neither case are the media receivers unregistered here.
		if (AppRestarter.inForeground) {
			MediaChangedBroadcastReceiver.ACTION_NONE
			AppUtils.restartApp(AppContext.requireContext())
		} else {
			val fragment = getListener() as EMagazineCoverFragment?
			fragment?.let {
				AppLog.logInfo("EMagazineCoverActivity is going to call finish() because of a removed SD-Card.")
				it.hostActivity?.finish()
			}
		}
	}

	/**
	 * May run several times, because each null result from getListener() calls it; clearing the
	 * weak reference makes later getListener() calls return null and call it again.
	 */
	fun tearDown() {
		AppLog.logInfo("tearDown() with eMagazine: ${printMedia.title}")

		ConnectionChangedReceiver.stopListening(connectionReceiver)

		DownloadService.eventBus.unregister(this)

		listenerRef.clear()

		MediaChangedBroadcastReceiver.ACTION_NONE
		AppUtils.unregisterMediaReceiver(mediaAvailableReceiver)
		AppUtils.unregisterMediaReceiver(mediaRemovedReceiver)
	}

	/**
	 * Picks fragment changes from the online check and the status argument. When online, each
	 * status has its own view; when offline, every status except FINISHED drops the loading dialog
	 * and shows a no-internet variant chosen by printMedia's current status.
	 */
	fun updateUI(status: DownloadStatus) {
		NetworkUtils.connectionVerified
		val isConnected = ConnectivityChecker.isOnline()

		AppLog.logInfo("updateUI(isConnected=$isConnected, downloadStatus=$status)")

		val media = printMedia
		if (isConnected) {
			when (status) {
				// FINISHED does nothing unless pendingFinish is set, whether online or offline.
				DownloadStatus.FINISHED -> {
					if (pendingFinish) {
						g_2.launchRemoteConfigActivation(AppContext.requireContext())
						toggleLoading()
					}
				}

				DownloadStatus.DOWNLOADED -> {
					(getListener() as EMagazineCoverFragment?)?.setLoadingVisible(false)
					// Switches the flipper to child 1 with the open text and the title.
					showDownloaded(media)
				}

				DownloadStatus.DOWNLOADING -> {
					(getListener() as EMagazineCoverFragment?)?.setLoadingVisible(false)
					(getListener() as EMagazineCoverFragment?)?.showDownloading()
				}

				DownloadStatus.QUEUED, DownloadStatus.PREPARING -> {
					(getListener() as EMagazineCoverFragment?)?.setLoadingVisible(false)
					(getListener() as EMagazineCoverFragment?)?.showQueued()
				}

				DownloadStatus.PAUSED -> {
					// With progressBytes at 0, the loading flag is left as it was and only the
					// progress changes.
					if (media.progressBytes > 0) {
						(getListener() as EMagazineCoverFragment?)?.setLoadingVisible(true)
					}
					(getListener() as EMagazineCoverFragment?)?.updateProgress(buildUiState)
				}

				DownloadStatus.CANCELED, DownloadStatus.FAILED, DownloadStatus.UNTOUCHED -> {
					AppLog.logInfo("ProgressBytes " + media.progressBytes)
					// With no bytes yet, the no-internet view shows and loading is hidden; with
					// any bytes, for example 1 of 5,000,000, loading shows with the progress
					// snapshot instead.
					if (0L == media.progressBytes) {
						(getListener() as EMagazineCoverFragment?)?.setNoInternetVisible(true)
						(getListener() as EMagazineCoverFragment?)?.setLoadingVisible(false)
					} else {
						(getListener() as EMagazineCoverFragment?)?.setLoadingVisible(true)
						(getListener() as EMagazineCoverFragment?)?.let {
							it.updateProgress(buildUiState)
						}
					}
				}

				else -> {}
			}
		} else {
			when (status) {
				DownloadStatus.FINISHED -> {
					if (pendingFinish) {
						g_2.launchRemoteConfigActivation(AppContext.requireContext())
						toggleLoading()
					}
				}

				else -> {
					(getListener() as EMagazineCoverFragment?)?.let {
						// The dialog is dismissed and its reference dropped, so a later update
						// does not dismiss it again.
						it.loadingDialog?.dismiss()
						it.loadingDialog = null
					}

					(getListener() as EMagazineCoverFragment?)?.let {
						// Branches on the snapshot's status, taken from printMedia, which can
						// differ from the status argument.
						val state = buildUiState
						val shownStatus = state.status
						AppLog.logInfo("showNoInternet: $shownStatus")

						when (shownStatus) {
							DownloadStatus.DOWNLOADED -> {
								it.binding?.let { binding ->
									binding.coverFlipper.setDisplayedChild(0)
									// The labels use the MagazineIssue format's written and spoken
									// names for a count of 1, and the button is disabled so the
									// downloaded issue cannot be started from here while offline.
									val format = ProductShort_OLD.SelleVex.MagazineIssue
									val label = AppContext.getStringFormatted(
										R.string.epub_file_cover_need_to_connect_to_internet_downloaded,
										format.writtenName(1)
									)
									binding.startDownloadButton.let { button ->
										button.setText(label)
										button.contentDescription = AppContext.getStringFormatted(
											R.string.epub_file_cover_need_to_connect_to_internet_accessibility,
											format.spokenName(1)
										)
										button.setEnabled(false)
									}
								}
							}

							DownloadStatus.PAUSED, DownloadStatus.CANCELED, DownloadStatus.FAILED, DownloadStatus.UNTOUCHED -> {
								// A partial download keeps the progress view but dims pause/resume
								// to 0.3 alpha and disables it; with nothing downloaded, the start
								// button gets the connect text instead.
								if (state.downloaded > 0L) {
									it.updateProgress(state)
									it.binding?.downloadInformationTextView?.setText(R.string.epub_file_cover_need_to_connect_to_internet)
									it.binding?.pauseOrResumeDownloadButton?.setAlpha(0.3f)
									it.binding?.pauseOrResumeDownloadButton?.setEnabled(false)
								} else {
									it.setNoInternetVisible(false)
									it.binding?.startDownloadButton?.setText(R.string.epub_file_cover_need_to_connect_to_internet)
								}
							}

							DownloadStatus.QUEUED, DownloadStatus.PREPARING -> {
								it.showQueued()
								it.binding?.downloadInformationTextView?.setText(R.string.epub_file_cover_download_waiting)
							}

							DownloadStatus.DOWNLOADING -> {
								it.showDownloading()
								it.binding?.downloadInformationTextView?.setText(R.string.epub_file_cover_need_to_connect_to_internet)
							}

							else -> {}
						}
					}

					(getListener() as EMagazineCoverFragment?)?.let {
						// Uses the status argument and printMedia's bytes: for example, PAUSED
						// with 0 bytes hides loading, while UNTOUCHED with 10 bytes shows it.
						it.setLoadingVisible(
							(status == DownloadStatus.UNTOUCHED || status == DownloadStatus.PAUSED) && media.progressBytes > 0
						)
					}
				}
			}
		}
	}

	/**
	 * Messages with other ids are ignored, and only the progress text and bar change, with no
	 * status switch.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onProgressUpdate(message: DownloadProgressMessage) {
		if (printMedia.id == message.downloadable.id) {
			// The message's data is copied into printMedia first; the text and bar come from printMedia's values.
			printMedia.copyDataFrom(message.downloadable)
			val state = buildUiState
			val binding = (getListener() as EMagazineCoverFragment?)?.binding
			if (binding != null) {
				// Downloaded and total sizes are each formatted by h_2.formatMegabytes into one
				// progress string.
				val progressText = AppContext.getStringFormatted(
					R.string.epub_file_cover_download_progress,
					h_2.formatMegabytes(state.downloaded),
					h_2.formatMegabytes(state.totalSize)
				)
				binding.downloadProgressTextView.text = progressText
				binding.downloadProgressBar.progress = state.progressInPercent
			}
		}
	}

	/**
	 * MAIN_ORDERED queues delivery on the main thread even when the message is posted from it, so
	 * status handling runs after the poster's current work rather than inside it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	fun onStatusUpdate(message: DownloadStatusUpdateMessage) {
		val downloadable = message.downloadable
		val downloadableText = downloadable.toString()
		val errorCode = message.errorCode
		AppLog.logInfo("onStatusUpdate(downloadable=${downloadableText}, errorCode: $errorCode)")

		// printMedia is updated first, but the UI is rendered from the message's status rather
		// than from the copied one.
		if (printMedia.id == downloadable.id) {
			printMedia.copyDataFrom(downloadable)
			val newStatus = message.downloadStatus
			updateUI(newStatus)

			// Only FAILED leads to error handling: a null code or an unmatched fetch error falls
			// back to g0_2.showCoverLoadingMessages, and the matched codes get their own dialogs.
			if (newStatus == DownloadStatus.FAILED) {
				val rateLimitCode = FetchErrorCodes.tooManyRequests

				if (errorCode != null) {
					if (errorCode == rateLimitCode) {
						(getListener() as EMagazineCoverFragment?)?.apply {
							// The dialog is skipped when the host activity is finishing or
							// missing, because a null host does not equal false.
							if (hostActivity?.isFinishing == false) {
								showErrorDialog(AppContext.getString2(R.string.download_error_rate_limit), AppContext.getString2(R.string.download_error_rate_limit_description))
							}
						}
					} else {
						val tooManyDownloadsCode = FetchErrorCodes.tooManyDownloads
						if (errorCode == tooManyDownloadsCode) {
							(getListener() as EMagazineCoverFragment?)?.apply {
								if (hostActivity?.isFinishing == false) {
									showErrorDialog(AppContext.getString2(R.string.download_error_few_download_slots), AppContext.getString2(R.string.download_error_too_many_downloads))
								}
							}
						} else {
							val oldWebViewCode = FetchErrorCodes.oldWebviewDetected
							if (errorCode == oldWebViewCode) {
								(getListener() as EMagazineCoverFragment?)?.hostActivity?.let { activity -> WebViewDialogs.showOldWebViewDialog(activity) {
									updateUI(printMedia.downloadStatus)
								} }
							} else if (errorCode != null) {
								// Any other code is mapped through fetch2's Error:
								// NO_STORAGE_SPACE gets an OK-only dialog, and every other error
								// gets the generic cover messages.
								val error = com.tonyodev.fetch2.Error.valueOf(errorCode)

								when (error) {
									com.tonyodev.fetch2.Error.NO_STORAGE_SPACE -> {
										// not enough free space for the download
										(getListener() as EMagazineCoverFragment?)?.let {
											it.context?.let { context ->
												StyledAlertDialogBuilder(context)
													.setTitle(R.string.download_error_not_enough_space)
													.setMessage(R.string.download_error_not_enough_space_description)
													.setPositiveButton(R.string.button_ok, DialogButtonClickListener(16))
													.create()
													.show()
											}
										}
									}
									else -> getListener()?.let { g0_2.showCoverLoadingMessages(it) }
								}
							} else {
								getListener()?.let { g0_2.showCoverLoadingMessages(it) }
							}
						}
					}
				} else {
					getListener()?.let { g0_2.showCoverLoadingMessages(it) }
				}

			}
		}
	}

	/**
	 * Flipper child 1 is the downloaded face; pause/resume is removed, the bar turns
	 * indeterminate, and the progress text shows the title.
	 */
	private fun showDownloaded(media: PrintMedia) {
		(getListener() as EMagazineCoverFragment?)?.let {
			it.binding?.coverFlipper?.setDisplayedChild(1)
			it.binding?.downloadInformationTextView?.setText(R.string.epub_file_cover_open_in_agipressy)
			it.binding?.pauseOrResumeDownloadButton?.setVisibility(View.GONE)
			it.binding?.downloadProgressBar?.setIndeterminate(true)
			it.binding?.downloadProgressTextView?.setText(media.title)
		}
	}

	/**
	 * Copies the stored entry with the same id into printMedia; if the list or the entry is
	 * missing, printMedia stays as passed in.
	 */
	private fun loadDownloadableFromDb() {
		AppUtils.getDownloads()?.filterIsInstance<Downloadable>()?.let { cached ->
			cached.find { it.id == printMedia.id }?.let {
				printMedia.copyDataFrom(it)
			}
		}
	}

	companion object {
		/**
		 * Runs only when media equals the controller's printMedia. ReflowDownloadCoroutine then
		 * runs on a new IO scope that tearDown() does not cancel.
		 */
		fun relaunchDownload(controller: EMagazineCoverController, media: PrintMedia) {
			if (media == controller.printMedia) {
				CoroutineScope(Dispatchers.IO).launch {
					ReflowDownloadCoroutine(media, controller)()
				}
			}
		}
	}
}
