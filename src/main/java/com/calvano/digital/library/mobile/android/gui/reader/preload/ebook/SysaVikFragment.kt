/*
 * Shows a book's cover with a download panel and keeps that panel in step with a SysaVikController
 * built from the fragment arguments. onViewCreated reads the media, product and
 * download-immediately flag, wires the buttons, creates the controller, sets up the cover's
 * shared-element transitions and requests a placeholder cover. The show* methods implement
 * SysaVikView: each switches coverFlipper to a page (0 start button, 1 progress, 2 open button)
 * and sets its texts and progress bar. onPause, onResume and onDestroy drive the controller and
 * assume onViewCreated has already assigned it.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.CoverDownloadBinding
import com.google.android.material.transition.platform.MaterialArcMotion
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import app.analytics.CompatFlags
import app.covers.CoverRequestFactory
import app.dialog.StyledAlertDialogBuilder
import app.download.model.DownloadProgress
import sysavik.DownloadButtonClickListener
import sysavik.DownloadCoverBindingInflater
import sysavik.SysaVikAction
import sysavik.SysaVikController
import sysavik.SysaVikDownloadCoroutine
import sysavik.SysaVikView
import sysavik.MultiClickListener
import kotlinx.coroutines.launch
import app.catalog.DialogButtonClickListener
import app.log.AppLog
import app.catalog.ui.FragmentMenuProvider
import org.slf4j.helpers.h_2
import app.ui.dialog.LowStorageDialog

class SysaVikFragment :
	BaseViewBindingFragment<CoverDownloadBinding>(DownloadCoverBindingInflater.INFLATOR),
	SysaVikView {

	/**
	 * Assigned in onViewCreated; the lifecycle overrides read it with no check, so any call before
	 * that throws UninitializedPropertyAccessException.
	 */
	lateinit var controller: SysaVikController
	@JvmField var menuItem: MenuItem? = null

	var dialog: AlertDialog? = null
	var callback: (() -> Unit)? = null
	@JvmField var menuVisible = false

	/**
	 * The flag keeps the wanted visibility even while menuItem is still null; the item itself only
	 * changes when it already exists.
	 */
	fun setMenuVisible(visible: Boolean) {
		menuVisible = visible
		menuItem?.isVisible = visible
	}

	/**
	 * Registered in onViewCreated with viewLifecycleOwner, so the host removes it when the view
	 * lifecycle is destroyed.
	 */
	val menuProvider = FragmentMenuProvider(this, 1)

	/**
	 * Every show* method works through binding?.apply, so while binding is null the call changes
	 * nothing. This one returns to the first flipper page and clears the progress text and bar;
	 * enabled decides whether the start button can be pressed.
	 */
	override fun showLoading(enabled: Boolean) {
		binding?.apply {
			startDownloadButton.text = AppContext.getString2(2132083249)
			coverFlipper.displayedChild = 0
			startDownloadButton.isEnabled = enabled
			downloadProgressTextView.text = ""
			downloadProgressBar.progress = 0
		}
	}

	override fun showDownloading(progress: DownloadProgress) {
		binding?.apply {
			coverFlipper.displayedChild = 1
			downloadInformationTextView.setText(2132083255)

			// Fills a format string with the downloaded and total sizes from the same progress
			// snapshot.
			downloadProgressTextView.text = AppContext.getStringFormatted(
				2132083260,
				h_2.formatMegabytes(progress.downloaded),
				h_2.formatMegabytes(progress.totalSize)
			)

			pauseOrResumeDownloadButton.apply {
				setText(2132083247)
				isEnabled = true
				alpha = 1.0F
			}

			// showPreparing leaves the bar indeterminate, so this must be switched off for the
			// percentage below to be drawn.
			downloadProgressBar.isIndeterminate = false
			downloadProgressBar.progress = progress.progressInPercent
		}
	}

	override fun showPreparing() {
		binding?.apply {
			coverFlipper.displayedChild = 1
			downloadInformationTextView.setText(2132083257)

			pauseOrResumeDownloadButton.apply {
				setText(2132083246)
				alpha = 1.0F
			}

			// No amount is known while preparing, so the bar animates and the size text is
			// cleared.
			downloadProgressBar.isIndeterminate = true
			downloadProgressBar.progress = 0
			downloadProgressTextView.text = ""
		}
	}

	override fun showUnavailable() {
		binding?.apply {
			coverFlipper.displayedChild = 1
			downloadInformationTextView.setText(2132083252)

			pauseOrResumeDownloadButton.apply {
				setText(2132083246)
				alpha = 1.0F
			}

			// Set this to determinate so that we don't get the indeterminate animation
			downloadProgressBar.isIndeterminate = false
		}
	}

	override fun showFailed() {
		binding?.apply {
			// Failure uses the third page and reuses openButton with a different label rather than
			// a separate button.
			coverFlipper.displayedChild = 2
			openButton.setText(2132083244)
			downloadProgressBar.isIndeterminate = false
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		controller.tearDown()
	}

	override fun onPause() {
		super.onPause()
		controller.apply {
			AppLog.logInfo("SysaVikController::onPause()")
			// Cleared here and set again in onResume, so the flag is true only while the fragment
			// is resumed.
			shouldStartOnFinish = false
		}
	}

	override fun onResume() {
		super.onResume()
		controller.apply {
			AppLog.logInfo("SysaVikController::onResume()")
			shouldStartOnFinish = true
			// A finished download goes straight to loading the cover. Any other status refreshes
			// the UI from that status, and the download starts when the screen was opened to
			// download at once.
			when (printMedia.downloadStatus) {
				DownloadStatus.FINISHED ->
					loadCoverAndDownload(
						printMedia,
						productShort
					)

				else -> {
					if (downloadImmediately) scope.launch { SysaVikDownloadCoroutine(this@apply).run() }
					// Runs straight after the launch without waiting, using the status read at the
					// start of onResume.
					updateUI(printMedia.downloadStatus)
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

		// The !! makes a missing media or product extra throw at once; only the download flag has
		// a default, false.
		val mediaExtra = BundleCompat.getParcelable(
			requireArguments(),
			"com.calvano.digital.library.mobile.android.gui.reader.EXTRA_EBOOK",
			PrintMedia::class.java
		)!!
		val productShortExtra = BundleCompat.getParcelable(
			requireArguments(),
			"com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PRODUCTSHORT",
			ProductShort_OLD::class.java
		)!!
		val downloadImmediately = requireArguments().getBoolean(
			"com.calvano.digital.library.mobile.android.gui.reader.EXTRA_DOWNLOAD_IMMEDIATELY",
			false
		)

		binding?.apply {
			startDownloadButton.text = AppContext.getString2(2132083249)
			startDownloadButton.contentDescription =
				AppContext.getStringFormatted(
					2132082746,
					ProductShort_OLD.SelleVex.Book.spokenName(1)
				)
			// Both buttons share one listener class and the same media, told apart only by the
			// last argument.
			startDownloadButton.setOnClickListener(DownloadButtonClickListener(this@SysaVikFragment, mediaExtra, 0))
			pauseOrResumeDownloadButton.setOnClickListener(DownloadButtonClickListener(this@SysaVikFragment, mediaExtra, 1))
			openButton.setOnClickListener(
				MultiClickListener(0, this@SysaVikFragment, mediaExtra, productShortExtra)
			)
		}

		controller = SysaVikController(this, mediaExtra, productShortExtra, downloadImmediately)
		controller.detachFromService()

		view.findViewById<CoverView>(R.id.coverView).apply coverView@{
			// Below Marshmallow no transition or transitionName is set; the shared element is
			// matched by the product id.
			if (CompatFlags.isAtLeastMarshmallow) {
				transitionName = productShortExtra.id
				AppLog.logDebugWithTag("EBCF", "Set up shared enter/return elements")
				// hostActivity is null when the context is not an Activity, and then the
				// transitions are skipped.
				hostActivity?.apply {
					this.setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
					// Enter and return transforms are built alike: 500 ms, targeting only this
					// cover view, moving along an arc.
					window.sharedElementEnterTransition = MaterialContainerTransform().apply {
						duration = 500L
						addTarget(this@coverView)
						pathMotion = MaterialArcMotion()
					}
					window.sharedElementReturnTransition = MaterialContainerTransform().apply {
						duration = 500L
						addTarget(this@coverView)
						pathMotion = MaterialArcMotion()
					}
				}
			}

			// The three cover listeners share one class and differ only in the last argument.
			coverLoadedListener = SysaVikAction(this@SysaVikFragment, 0)
			coverLoadedErrorListener = SysaVikAction(this@SysaVikFragment, 1)
			coverDetailErrorListener = SysaVikAction(this@SysaVikFragment, 2)
		}

		// load a preloading placeholder
		val coverRequest = CoverRequestFactory.createCoverRequest(productShortExtra, false).apply {
			// The placeholder flag is set before the request reaches the cover view in the
			// assignment below.
			placeholder = true
		}
		binding?.coverView?.coverViewData = coverRequest
	}

	/**
	 * Evaluated on each access, so it turns null once the fragment loses its context.
	 */
	val hostActivity: Activity?
		get() {
			return context as? Activity
		}

	override fun showAlert(title: String, message: String) {
		// With no activity, or one already finishing, the alert is dropped instead of shown.
		val activity = hostActivity ?: return
		if (activity.isFinishing) return

		StyledAlertDialogBuilder(requireContext())
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(2132083018, DialogButtonClickListener(28))
			.create()
			.show()
	}

	override fun showProgressDialog(
		timeout: Long,
		callback: () -> Unit
	) {
		// Only one dialog shows at a time: while the previous one is still showing, this call and
		// its callback are ignored; a dismissed one is replaced.
		dialog.let {
			if (it != null) {
				if (it.isShowing) return
			}
		}
		// Without a context requireContext would throw, so the dialog is skipped when detached.
		if (context != null) {
			dialog = LowStorageDialog.buildDialog(requireContext(), timeout, callback)
			dialog?.show()
		}
	}
}
