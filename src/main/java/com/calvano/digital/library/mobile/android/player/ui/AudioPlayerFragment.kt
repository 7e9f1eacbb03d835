/*
 * Runs the audio player screen for one product whose summary and detail come from the fragment
 * arguments in onCreate, which must therefore run before onViewCreated reads them. onViewCreated
 * binds the cover and controller views and sets up the cover's shared element transitions. Between
 * onStart and onStop the fragment listens on the playback and download event buses for download
 * status, progress sync and sleep timer messages. Most paths end in refreshPlayerState, which
 * reads the book from the host AudioPlayerActivity and its player controller, so the host must be
 * that activity.
 */
package com.calvano.digital.library.mobile.android.player.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import app.context.AppComponent
import app.context.AppContext
import app.analytics.CompatFlags
import app.covers.AspectRatio
import app.covers.CoverRequest
import app.dialog.SupportDialogBuilder
import app.download.DownloadStatusUpdateMessage
import app.covers.CoverRequestFactory
import app.flow.ProgressRepositoryImpl
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog
import app.coroutines2.PlayerFragmentHolder
import app.playback.MediaControllerHolder
import presenter.AudioPlayerPresenterOwner
import app.flow.ProgressStore
import app.player.util.SettingsRepository
import app.coroutines.SleepTimerType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerPlayerBinding
import com.google.android.material.transition.platform.MaterialArcMotion
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messages.ProgressSyncedMessage
import messages.SleepTimerFinishedMessage
import messages.SleepTimerTickMessage
import messages.SleepUpdateMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL

@AndroidEntryPoint
class AudioPlayerFragment : Hilt_AudioPlayerFragment<AudioplayerPlayerBinding>(), PlayerFragmentHolder {

    /**
     * Assigned in onCreate; any read before then throws UninitializedPropertyAccessException.
     */
    lateinit var progressSync : ProgressSync

    /**
     * Hilt injects this field; the mediaController getter below checks isInitialized before
     * reading it.
     */
    @Inject
    lateinit var mediaControllerProvider: MediaControllerHolder

    // Null while the controller provider has not been injected yet.
    override val mediaController: MediaController?
        get() = if (::mediaControllerProvider.isInitialized) mediaControllerProvider.mediaController else null

    /**
     * Set from the arguments in onCreate, together with productDetail, which is declared further
     * down.
     */
    lateinit var productShort: ProductShort_OLD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast only succeeds when the provided progress store is a ProgressRepositoryImpl; any
        // other implementation throws ClassCastException here.
        progressSync = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
                .progressStoreProvider.get() as ProgressRepositoryImpl).progressSync
        // requireArguments throws IllegalStateException when no arguments were given, and each
        // `!!` throws when its key is missing.
        with(requireArguments()) {
            productShort =
                    BundleCompat.getParcelable(this, "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT",
                            ProductShort_OLD::class.java)!!
            productDetail = BundleCompat.getParcelable(this, "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL",
                AudioPlayerProductDetail::class.java)!!
        }
    }

    /**
     * MAIN_ORDERED queues the call on the main thread instead of running it inline, even when the
     * post happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDownloadStatusChanged(message: DownloadStatusUpdateMessage) {
        // Downloadables that are not tracks become null and are ignored.
        val downloadable = (message.downloadable as? Track)
        // Returns when there is no activity or the activity has no player controller.
        val controller = (activity as AudioPlayerActivity?)?.playerController ?: return
        if (downloadable != null) {
            // Messages for another loan are dropped, so only the book being played updates the UI.
            if (downloadable.loanId != controller.audioBook.loanId) return

            binding?.controllerView?.presenter?.updateUi()

            // The full refresh runs only for a finished download and waits until the fragment is
            // resumed.
            if (downloadable.loanId == controller.audioBook.loanId &&
                    downloadable.downloadStatus == DownloadStatus.FINISHED) {
                lifecycleScope.launchWhenResumed {
                    refreshPlayerState()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressSyncDone(message: ProgressSyncedMessage) {
        // Syncs for other products are ignored, and the refresh needs a connected media
        // controller.
        if (productShort.id == message.productId) {
            binding?.controllerView?.presenter?.let { presenter ->
                if (presenter.mediaControllerProvider.mediaController != null)
                    refreshPlayerState()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means handlers, including the sleep timer
        // ones, only receive messages while the fragment is started.
        PlaybackService.eventBus.register(this)
        DownloadService.eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        PlaybackService.eventBus.unregister(this)
        DownloadService.eventBus.unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val product = this.productShort
        binding?.coverView?.coverViewData =
            CoverRequestFactory.createCoverRequest(product, false)
        // The presenter gets its player view before setUp is called.
        binding?.controllerView?.listener = this
        binding?.controllerView?.presenter?.playerView = this
        binding?.controllerView?.presenter?.setUp()
        binding?.controllerView?.productShort = productShort
        // The total size shown comes from the product detail in the arguments, not from the
        // downloaded files.
        binding?.controllerView?.setTotalSize(productDetail.fileSize)

        // Waits until the fragment is resumed, and only then can the prompt dialog be shown.
        lifecycleScope.launchWhenResumed {
            awaitPlayerReady()
        }

        // The shared element transitions are only set up when CompatFlags reports at least
        // Marshmallow.
        if (CompatFlags.isAtLeastMarshmallow) {
            Sentry.addBreadcrumb("Set up shared enter/return elements", "APF")
            // The transition is paired by this name, so the cover uses the product id.
            binding?.coverView?.transitionName = productShort.id
            (activity)?.let {
                it.setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
                // The enter transform ends on the cover view and the return transform starts from
                // it, both lasting 500 ms along an arc.
                it.window.sharedElementEnterTransition = MaterialContainerTransform().apply {
                    setDuration(500)
                    endView = binding?.coverView
                    addTarget(endView)
                    pathMotion = MaterialArcMotion()
                }
                it.window.sharedElementReturnTransition = MaterialContainerTransform().apply {
                    setDuration(500)
                    startView = binding?.coverView
                    addTarget(startView)
                    pathMotion = MaterialArcMotion()
                }
            }
        }
    }

    /**
     * Forwards the remaining sleep timer time to the playback service's event bus;
     * for a track timer the remaining time of the current track is sent instead.
     */
    @Subscribe
    fun sleepTimerTickMessage(message: SleepTimerTickMessage) {
        val sleepTimerType = message.type
        AppLog.logDebugWithTag("AudioPlayerFragment", "sleepTimerTickMessage; received loanId ${message.loanId} type ${sleepTimerType.name} timeleft ${message.timeLeftInMs}")
        // Sleep timer types other than Time and Track post nothing.
        when (sleepTimerType) {
            SleepTimerType.Time ->
                PlaybackService.eventBus.post(SleepUpdateMessage(true, message.timeLeftInMs))
            SleepTimerType.Track -> {
                // Example: a duration of 600000 and a position of 150000 give 450000 ms left; with
                // no controller, -1 is sent.
                val millisUntilFinished: Long = if (mediaController != null) {
                    (mediaController?.duration ?: 0L) - (mediaController?.currentPosition ?: 0L)
                } else {
                    -1
                }
                PlaybackService.eventBus.post(SleepUpdateMessage(true, millisUntilFinished))
            }
            else -> {
            }
        }
    }


    /**
     * Tells the playback service's event bus that the sleep timer has finished.
     */
    @Subscribe
    fun sleepTimerFinishedMessage(message: SleepTimerFinishedMessage) {
        AppLog.logDebugWithTag("AudioPlayerFragment", "sleepTimerFinishedMessage; received")
        // false with 0 remaining marks the sleep timer as off.
        PlaybackService.eventBus.post(SleepUpdateMessage(false, 0))
    }

    /**
     * Shows the playback warning dialog when needed, then asks the activity's player controller
     * whether playback is available.
     */
    suspend fun awaitPlayerReady(): Boolean {
        // With no context, the prompt step is skipped.
        context?.let {
            val settingsRepository = EntryPointAccessors.fromApplication(it, AppComponent::class.java).settingsRepository()
            if (settingsRepository.shouldShowAutoDownloadsPrompt()) {
                SupportDialogBuilder(it).buildSupportDialog().create().show()
            }
        }
        // A missing activity returns false, and an activity that is not an
        // AudioPlayerPresenterOwner becomes a RuntimeException that wraps the cast error.
        val activity = try {
            this.activity as AudioPlayerPresenterOwner?
        } catch (e: ClassCastException) {
            throw RuntimeException("Calling activity must implement AudioPlayerPresenterOwner", e)
        } ?: return false
        // The owner must also be an AudioPlayerActivity, otherwise this cast throws.
        val audioPlayerController = (activity as AudioPlayerActivity).playerController ?: return false
        var isPlayerReady = false
        isPlayerReady = audioPlayerController.checkPlaybackAvailability()
        return isPlayerReady
    }

    /**
     * Reuses stored progress when it exists and does not need updating; otherwise syncs and
     * refreshes in the callback.
     */
    suspend fun syncProgress() {
        val progressRepository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
                .progressStoreProvider.get() as ProgressStore
        val hasProgress = progressRepository.getProgressByProductId(productShort.id)
        if (hasProgress != null && !hasProgress.shouldBeUpdated()) {
            refreshPlayerState()
        } else {
            // These are copied to locals so the launched block captures values instead of reading
            // fragment properties later.
            val progressSync = progressSync
            val productId = productShort.id
            // Runs on the IO dispatcher in a new scope, not in lifecycleScope, passing 5000L to
            // the sync along with a refresh callback.
            CoroutineScope(Dispatchers.IO).launch {
                progressSync.syncProgress(productId, false, 5000L) { refreshPlayerState() }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        lifecycleScope.launchWhenResumed {
            syncProgress()
        }

        // This is a separate coroutine, so the UI update does not wait for syncProgress to finish.
        lifecycleScope.launchWhenResumed {
            binding?.controllerView?.presenter?.updateUi()
        }
    }


    /**
     * Read in onViewCreated for the total size; set in onCreate.
     */
    lateinit var productDetail: AudioPlayerProductDetail

    /**
     * Refreshes the controller view's presenter, the download progress and the track counts.
     */
    fun refreshPlayerState() {
        (activity as AudioPlayerActivity?)?.let { activity ->
            activity.audioBook?.let { audioBook ->
                lifecycleScope.launchWhenResumed {
                    // The file count text waits for the resumed state, using the activity's own
                    // audioBook.
                    binding?.controllerView?.setFileCountText(audioBook.getAvailableTrackNumbers().size, audioBook.trackCount)
                }
            }

            // With a player controller, the presenter, progress and counts update at once, and the
            // progress is set again once the fragment is resumed.
            activity.playerController?.let { audioPlayerController ->
                binding?.controllerView?.let { controllerView ->
                    controllerView.presenter?.updateUi()
                    val audioBook: AudioBook = audioPlayerController.audioBook
                    // Shows 0 when no track of the book is downloading.
                    controllerView.setLoadingProgress(audioBook.currentDownloadingTrackOfAudioBook?.progress
                            ?: 0)
                    controllerView.setFileCountText(audioBook.getAvailableTrackNumbers().size, audioBook.trackCount)
                    lifecycleScope.launchWhenResumed {
                        controllerView.setLoadingProgress(audioPlayerController.audioBook.currentDownloadingTrackOfAudioBook?.progress
                                ?: 0)
                    }
                }
            }
        }
    }


    /**
     * Returns 0 when there is no activity or it has no volume controller; otherwise returns the
     * controller's result for the delta.
     */
    suspend fun adjustVolume(delta: Float): Int =
        ((activity as AudioPlayerActivity?)?.volumeController?.setVolume(delta)) ?: 0


    companion object {
        const val DEFAULT_INDEX = 0
    }
}
