/*
 * Shows a magazine issue's cover and download controls. The arguments that EMagazineCoverActivity
 * puts on the fragment supply the issue, the product and the download flag. onViewCreated wires
 * the buttons and cover listeners, then creates and attaches an EMagazineCoverController, which
 * calls the show and update methods below. Those methods switch coverFlipper between child 0
 * (start button), child 1 (queued or progress) and child 2 (opening). onPause and onResume toggle
 * the controller's pendingFinish. View updates go through the nullable binding, so they do nothing
 * while no view exists.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import app.catalog.DialogButtonClickListener
import app.catalog.ui.FragmentMenuProvider
import app.context.AppContext
import app.covers.CoverRequestFactory
import app.dialog.StyledAlertDialogBuilder
import app.log.AppLog
import app.download.model.DownloadProgress
import app.magazine.CoverCallbackAdapter
import app.magazine.EMagazineCoverController
import app.magazine.MagazineActionClickListener
import app.magazine.ReaderFragmentComponent
import app.magazine.openMagazineCoroutine
import app.reader4.EpubIntents
import app.reflow.ReflowRepository
import app.toc.PdfReaderIntents
import app.ui.dialog.LowStorageDialog
import com.bravato.BorrowBoxLibrary.databinding.CoverDownloadBinding
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import kotlinx.coroutines.launch
import org.slf4j.helpers.h_2
import sysavik.AudioPlayerIntentFactory

/**
 * The magazine issue's cover with its download controls. EMagazineCoverController drives the
 * states; once the issue is downloaded the fragment opens it in the reader.
 */
class EMagazineCoverFragment : Hilt_EMagazineCoverFragment<CoverDownloadBinding>(), ReaderFragmentComponent {

    /**
     * showLoading switches to this child, so it is also the state that showDefault and
     * setNoInternetVisible return to.
     */
    companion object {
        /** The cover flipper's child showing the start-download button. */
        const val DEFAULT_STATE = 0
    }

    lateinit var reflowRepository: ReflowRepository
    lateinit var controller: EMagazineCoverController
    lateinit var printMedia: PrintMedia
    lateinit var productShort: ProductShort_OLD

    /**
     * setDeleteButtonVisible updates this item only if it is set.
     */
    @JvmField var menuItem: MenuItem? = null
    /**
     * Keeps the last requested visibility, even while menuItem is null.
     */
    @JvmField var menuVisible = false
    /**
     * The hosting activity sets this before committing the fragment; it starts the activity's
     * postponed enter transition.
     */
    var callback: (() -> Unit)? = null
    /**
     * Holds the last low-storage dialog; showDownloadConfirmation dismisses it before showing a
     * new one, so at most one is tracked.
     */
    var loadingDialog: AlertDialog? = null
    /** Set when a failed download should leave the spinner up while the error shows. */
    var isEnableLoading = false

    val menuProvider = FragmentMenuProvider(this, 2)

    /** This is null when the fragment is detached or its context is not an Activity. */
    val hostActivity: Activity?
        get() = context as? Activity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the provider to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not add it a second time.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        // Both parcelables are required arguments; the !! throws if the activity left either one
        // out.
        printMedia = BundleCompat.getParcelable(requireArguments(), AudioPlayerIntentFactory.EXTRA_EMAGAZINE, PrintMedia::class.java)!!
        productShort = BundleCompat.getParcelable(
            requireArguments(), AudioPlayerIntentFactory.EXTRA_PRODUCTSHORT, ProductShort_OLD::class.java
        )!!
        val downloadImmediately = requireArguments().getBoolean(AudioPlayerIntentFactory.EXTRA_DOWNLOAD_IMMEDIATELY, false)

        binding?.apply {
            startDownloadButton.text = AppContext.getString2(2132083249)
            startDownloadButton.contentDescription = AppContext.getStringFormatted(
                2132082746,
                ProductShort_OLD.SelleVex.MagazineIssue.spokenName(1)
            )
            // Both buttons use the same listener class, which differs only in its last argument: 0
            // for start and 1 for pause or resume.
            startDownloadButton.setOnClickListener(MagazineActionClickListener(this@EMagazineCoverFragment, printMedia, 0))
            pauseOrResumeDownloadButton.setOnClickListener(MagazineActionClickListener(this@EMagazineCoverFragment, printMedia, 1))
            // The open button skips the controller and calls showDownloaded directly.
            openButton.setOnClickListener { showDownloaded(printMedia, productShort) }
        }

        binding?.coverView?.apply {
            // The transition name is the product id, which links this cover to the shared element
            // of the activity's postponed enter transition.
            transitionName = productShort.id
            // One listener class serves all three events; the kind selects which.
            val loaded = CoverCallbackAdapter(0, this@EMagazineCoverFragment)
            val loadError = CoverCallbackAdapter(1, this@EMagazineCoverFragment)
            val detailError = CoverCallbackAdapter(2, this@EMagazineCoverFragment)
            coverLoadedListener = { loaded() }
            coverLoadedErrorListener = { loadError() }
            coverDetailErrorListener = { detailError() }
        }
        binding?.coverView?.coverViewData = CoverRequestFactory.createCoverRequest(productShort, false).apply {
            placeholder = true
        }

        // onViewCreated can run again on the same fragment instance; the old controller is torn
        // down first so that two are never attached.
        if (::controller.isInitialized) controller.tearDown()
        controller = EMagazineCoverController(this, printMedia, productShort, downloadImmediately, reflowRepository)
        controller.attach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers a fragment that is destroyed before its view was ever created.
        if (::controller.isInitialized) controller.tearDown()
    }

    override fun onPause() {
        super.onPause()
        AppLog.logInfo("EMagazineCoverController::onPause()")
        // A download that finishes while the screen is in the background doesn't open the reader.
        controller.pendingFinish = false
    }

    override fun onResume() {
        super.onResume()
        AppLog.logInfo("EMagazineCoverController::onResume()")
        // pendingFinish is true only between onResume and onPause.
        controller.pendingFinish = true
    }

    fun setDeleteButtonVisible(visible: Boolean) {
        menuVisible = visible
        menuItem?.isVisible = visible
    }

    /** The start-download state; enabled decides whether the button can be pressed. */
    fun showLoading(enabled: Boolean) {
        binding?.apply {
            // Resets the progress views as well, so a later showDownloading does not briefly show
            // stale numbers.
            coverFlipper.displayedChild = DEFAULT_STATE
            startDownloadButton.text = AppContext.getString2(2132083249)
            startDownloadButton.isEnabled = enabled
            downloadProgressTextView.text = ""
            downloadProgressBar.progress = 0
        }
    }

    /**
     * Same as showLoading(true): the start button, enabled.
     */
    fun showDefault() = showLoading(true)

    fun showQueued() {
        binding?.apply {
            // The bar is indeterminate while queued, as no byte counts are known yet;
            // showDownloading and updateProgress switch it back.
            coverFlipper.displayedChild = 1
            downloadInformationTextView.setText(2132083257)
            pauseOrResumeDownloadButton.setText(2132083246)
            pauseOrResumeDownloadButton.alpha = 1.0F
            downloadProgressBar.isIndeterminate = true
            downloadProgressBar.progress = 0
            downloadProgressTextView.text = ""
        }
    }

    fun showDownloading() {
        binding?.apply {
            coverFlipper.displayedChild = 1
            downloadInformationTextView.setText(2132083255)
            pauseOrResumeDownloadButton.setText(2132083247)
            pauseOrResumeDownloadButton.isEnabled = true
            pauseOrResumeDownloadButton.alpha = 1.0F
            // Turning off indeterminate mode lets the percentage from updateProgress show on the
            // bar.
            downloadProgressBar.isIndeterminate = false
        }
    }

    fun updateProgress(progress: DownloadProgress) {
        binding?.apply {
            // The text shows the downloaded size and the total size, each passed through
            // formatMegabytes; the bar takes progressInPercent as it is.
            downloadProgressTextView.text = AppContext.getStringFormatted(
                2132083260,
                h_2.formatMegabytes(progress.downloaded),
                h_2.formatMegabytes(progress.totalSize)
            )
            downloadProgressBar.isIndeterminate = false
            downloadProgressBar.progress = progress.progressInPercent
        }
    }

    /** The progress state, shown while some bytes of a download are held. */
    fun setLoadingVisible(visible: Boolean) {
        // With visible false, the screen goes back to the enabled start button rather than just
        // hiding progress.
        if (visible) showDownloading() else showLoading(true)
    }

    /** The start button tells that a connection is needed, and is enabled only when visible is false. */
    fun setNoInternetVisible(visible: Boolean) {
        // visible true: the button is disabled and its text is replaced; visible false: the button
        // is enabled with the default text that showLoading sets.
        showLoading(!visible)
        if (visible) binding?.startDownloadButton?.setText(2132083102)
    }

    /** Opens the downloaded issue in its reader; the screen closes once the reader opens. */
    fun showDownloaded(printMedia: PrintMedia, product: ProductShort_OLD) {
        val activity = requireActivity()
        // Child 2 is shown before the reader intent is built, so the controls are gone while the
        // reader opens.
        binding?.coverFlipper?.displayedChild = 2
        // Only EPUB goes to EpubIntents; every other ReadableType opens in the PDF reader as a
        // magazine issue.
        val intent: Intent = when (printMedia.type) {
            ReadableType.EPUB -> EpubIntents.createIntent(
                activity, printMedia, CoverRequestFactory.createCoverRequest(product, false), null, false
            )
            else -> PdfReaderIntents.createIntent(
                activity, printMedia, printMedia.productId, printMedia.title, printMedia.author,
                printMedia.loanId, ProductShort_OLD.SelleVex.MagazineIssue, true, false
            )
        }
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the fragment
        // is destroyed before it finishes.
        lifecycleScope.launch { openMagazineCoroutine(activity, product, intent, printMedia, this@EMagazineCoverFragment) }
    }

    fun showDownloadConfirmation(estimatedFileSize: Long, onConfirm: () -> Unit) {
        // Without a context, no dialog is shown and onConfirm is never called.
        val context = context ?: return
        loadingDialog?.dismiss()
        loadingDialog = LowStorageDialog.buildDialog(context, estimatedFileSize, onConfirm).also { it.show() }
    }

    fun showErrorDialog(title: String, message: String) {
        // The dialog is skipped when the fragment is detached or its activity is finishing.
        val activity = hostActivity ?: return
        if (activity.isFinishing) return
        StyledAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(2132083018, DialogButtonClickListener(28))
            .create()
            .show()
        // Unless isEnableLoading is set, the screen goes back to the enabled start button after
        // the error.
        if (!isEnableLoading) showDefault()
    }

    /** Shows a failed download's message with title; a retry starts from the start button. */
    fun setMessages(title: String, message: String) = showErrorDialog(title, message)
}
