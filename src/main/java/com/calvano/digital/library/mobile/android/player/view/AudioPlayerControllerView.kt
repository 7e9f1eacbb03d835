/*
 * Shows audiobook player controls and keeps them in step with an AudioPlayerControllerPresenter,
 * which it creates with itself as the PlayerView. The presenter pushes state back through the
 * overridden setters, which flip ViewFlipper children, swap the play/pause icon and fill the seek
 * bar and time labels. The constructors wire clicks to PlayerClickListener instances carrying a
 * numeric code, and the seek bars report through SeekBarListener and PlayerViewHolder. Attaching
 * to a window sets up the presenter and registers on the PlaybackService event bus for sleep timer
 * messages; detaching undoes both. Coroutine work runs only in the lifecycle scope of a hosting
 * AudioPlayerActivity.
 */
package com.calvano.digital.library.mobile.android.player.view

import app.coroutines2.playPause
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.flow.ProgressStore
import app.player.model.TrackAvailabilities
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioPlayerControllerBinding
import com.bravato.BorrowBoxLibrary.databinding.AudioDownloadBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.bravato.BorrowBoxLibrary.databinding.DownloadAllHintBinding
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlin.math.max
import app.log.AppLog
import app.playback.MediaControllerHolder
import app.extras.MediaItemTree
import org.greenrobot.eventbus.Subscribe
import app.coroutines2.PlayerClickListener
import app.coroutines2.PlayerFragmentHolder
import app.coroutines2.PlayerViewHolder
import app.audioplayer.AudioPlayerControllerPresenter
import app.audioplayer.DownloadState
import app.audioplayer.ControllerState
import app.audioplayer.PlayerView
import app.player.SeekBarListener
import messages.SleepUpdateMessage
import app.sellevex.DurationFormat
import app.sellevex.DurationFormatter
import app.geofence.AppContextUtils

class AudioPlayerControllerView : Hilt_AudioPlayerControllerView, PlayerView {

    /**
     * The presenter property initializer reads this and mediaItemTree, so both must be set before
     * property initializers run; reading a lateinit before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var mediaControllerProvider: MediaControllerHolder

    @Inject lateinit var mediaItemTree: MediaItemTree

    /**
     * Cleared in onDetachedFromWindow, so it is null whenever the view is off screen.
     */
    var listener: PlayerFragmentHolder? = null
    var productShort: ProductShort_OLD? = null
    @JvmField var playing = false

    /**
     * Inflates with this as parent, so the layout is attached to this view.
     */
    private val mainBinding = AudioPlayerControllerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * All three bindings wrap the same root, cast to ViewFlipper; the cast throws if the inflated
     * root is another type.
     */
    internal val controlsBinding = MultiVariantBinding.bindTrackControls(mainBinding.root as ViewFlipper)
    internal val detailsBinding = AudioDownloadBinding.bind(mainBinding.root as ViewFlipper)
    internal val extrasBinding = MultiVariantBinding.bindPlaybackControls(mainBinding.root as ViewFlipper)
    /**
     * Resolved from the application entry point while the view is built, so construction needs the
     * app component.
     */
    private val audioRepository: ProgressStore =
            EntryPointAccessors.fromApplication(context, AppComponent::class.java).getSessionManager()
    @JvmField
    val presenter =
            AudioPlayerControllerPresenter(
                    mediaControllerProvider,
                    mediaItemTree,
                    this
            )
    private val timeFormatter = DurationFormatter()

    /**
     * Code-only constructor; its click codes run from 9 for the download-all hint to 17 for the
     * small download icon.
     */
    constructor(
            context: Context
    ) : super(context) {
        // Skips all wiring in the layout editor preview.
        if (!isInEditMode) {

            // The track controls' subtitleView serves as the play/pause button and starts with the
            // play icon until setPlaying changes it.
            val playPauseFab = controlsBinding.subtitleView as ImageView
            playPauseFab.setImageResource(R.drawable.ic_play_arrow_black_36dp)

            ((mainBinding.audioplayerControllerDownloadAllHint as DownloadAllHintBinding).downloadAllImageView as ImageView).setOnClickListener(
                    PlayerClickListener(
                            this,
                            9
                    )
            )

            // Speed setup
            (extrasBinding.titleView as PlaybackSpeedView).delegate = presenter
            (extrasBinding.subtitleView as SleepTimerView).listener = presenter

            (controlsBinding.thumbnailView as ImageView).setOnClickListener(PlayerClickListener(this, 10))

            (controlsBinding.chevronView as ImageView).setOnClickListener(PlayerClickListener(this, 11))

            (controlsBinding.actionView as ImageView).setOnClickListener(PlayerClickListener(this, 12))

            (controlsBinding.titleView as ImageView).setOnClickListener(PlayerClickListener(this, 13))

            // Code 14 marks play/pause for this constructor.
            playPauseFab.setOnClickListener(PlayerClickListener(this, 14))

            (detailsBinding.pauseAllDownloadsButton as RelativeLayout).setOnClickListener(PlayerClickListener(this, 15))

            (detailsBinding.pauseAllDownloadsEnqeuedButton as RelativeLayout).setOnClickListener(PlayerClickListener(this, 16))

            (detailsBinding.downloadAllSmallImageView as ImageView).setOnClickListener(PlayerClickListener(this, 17))

            (extrasBinding.actionView as SeekBar).setOnSeekBarChangeListener(SeekBarListener(this, 1))

            // Sets up seekbar listeners
            (detailsBinding.progressSeekBar as AudioPlayerSeekBar).delegate = PlayerViewHolder(this)
        }
    }

    /**
     * XML constructor; the same targets get codes 0 to 8, while the speed seek bar still gets code
     * 1.
     */
    constructor(
            context: Context,
            attrs: AttributeSet
    ) : super(context, attrs) {
        if (!isInEditMode) {

            val playPauseFab = controlsBinding.subtitleView as ImageView
            playPauseFab.setImageResource(R.drawable.ic_play_arrow_black_36dp)

            ((mainBinding.audioplayerControllerDownloadAllHint as DownloadAllHintBinding).downloadAllImageView as ImageView).setOnClickListener(
                    PlayerClickListener(
                            this,
                            0
                    )
            )

            // Speed setup
            (extrasBinding.titleView as PlaybackSpeedView).delegate = presenter
            (extrasBinding.subtitleView as SleepTimerView).listener = presenter

            (controlsBinding.thumbnailView as ImageView).setOnClickListener(PlayerClickListener(this, 1))

            (controlsBinding.chevronView as ImageView).setOnClickListener(PlayerClickListener(this, 2))

            (controlsBinding.actionView as ImageView).setOnClickListener(PlayerClickListener(this, 3))

            (controlsBinding.titleView as ImageView).setOnClickListener(PlayerClickListener(this, 4))

            // Code 5 marks play/pause for this constructor.
            playPauseFab.setOnClickListener(PlayerClickListener(this, 5))

            (detailsBinding.pauseAllDownloadsButton as RelativeLayout).setOnClickListener(PlayerClickListener(this, 6))

            (detailsBinding.pauseAllDownloadsEnqeuedButton as RelativeLayout).setOnClickListener(PlayerClickListener(this, 7))

            (detailsBinding.downloadAllSmallImageView as ImageView).setOnClickListener(PlayerClickListener(this, 8))

            (extrasBinding.actionView as SeekBar).setOnSeekBarChangeListener(SeekBarListener(this, 1))

            // Sets up seekbar listeners
            (detailsBinding.progressSeekBar as AudioPlayerSeekBar).delegate = PlayerViewHolder(this)
        }
    }

    companion object Launcher {

        const val DEFAULT_PROGRESS = 0

        /** The play/pause control: toggles playback (or loads the book) once the view is resumed. */
        @JvmStatic
        fun handleControlClick(view: AudioPlayerControllerView) {
            // launchWhenResumed holds the work until the activity lifecycle is at least RESUMED;
            // when scope is null the click does nothing.
            view.scope?.launchWhenResumed { view.playPause() }
        }

        /**
         * An extension declared inside the companion, so callers need the companion in scope to
         * use it.
         */
        fun AudioPlayerControllerView.launchResumedTasks() {
            scope?.launchWhenResumed { loadProgress() }
            // The progress refresh runs only on API 25 or later and only when productShort is set;
            // loadProgress runs on all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                productShort?.let { scope?.launchWhenResumed { refreshProgressState() } }
            }
        }
    }

    /**
     * The when is exhaustive over ControllerState, so adding a state fails to compile until it
     * gets a child index here.
     */
    override fun setControllerState(controllerState: ControllerState) {

        (mainBinding.viewFlipper as ViewFlipper).displayedChild =
                when (controllerState) {
                    ControllerState.LOADING -> 0
                    ControllerState.DOWNLOADALLHINT -> 1
                    ControllerState.CONTROLLS -> 2
                }
    }

    /**
     * Maps download state to the download-all flipper: 0 download all, 1 enqueued, 2 pause.
     */
    override fun setInformationState(informationState: DownloadState) {
        val child =
                when (informationState) {
                    DownloadState.DOWNLOADALL -> 0
                    DownloadState.ENQUEUED -> 1
                    DownloadState.PAUSE -> 2
                }
        AppLog.logInfo("DownloadButtonStatus = $child")
        (detailsBinding.downloadAllViewFlipper as ViewFlipper).displayedChild = child
    }

    /**
     * With no product this yields an empty id, which is still passed to the repository.
     */
    private fun getProdId() = productShort?.id ?: ""

    /**
     * Returns the repository result; refreshProgressState makes the same lookup but drops the
     * result.
     */
    suspend fun loadProgress() = audioRepository.getProgressByProductId(getProdId())

    suspend fun refreshProgressState() {
        val productId: String = getProdId()
        audioRepository.getProgressByProductId(productId)
    }

    /**
     * Fills the chapter label from a format string taking the current and total track numbers.
     */
    fun setTrackCountText(
            currentTrack: Int,
            trackTotal: Int
    ) {
        (detailsBinding.trackTextView as TextView).text = context.getString(R.string.activity_player_chapter, currentTrack, trackTotal)
    }

    fun setFileCountText(
            currentTrack: Int,
            trackTotal: Int
    ) {
        // Same pattern as setTrackCountText but for the file-count label.
        detailsBinding.trackDownloadInformationTextView.text = context.getString(R.string.activity_player_file, currentTrack, trackTotal)
    }

    /** The speed label shows speed; the seek bar spans the book's duration in seconds. */
    fun updateSpeed(speed: Float, duration: Long) {
        (extrasBinding.titleView as PlaybackSpeedView).updateSpeedLabel(speed)
        (detailsBinding.progressSeekBar as AudioPlayerSeekBar).max = duration.toInt()
    }

    /**
     * Hides or shows the download flipper and the file-count label together.
     */
    fun setDownloadInfoVisible(visible: Boolean) {
        if (!visible) {
            (detailsBinding.downloadAllViewFlipper as ViewFlipper).visibility = View.GONE
            detailsBinding.trackDownloadInformationTextView.visibility = View.GONE
        } else {
            (detailsBinding.downloadAllViewFlipper as ViewFlipper).visibility = View.VISIBLE
            detailsBinding.trackDownloadInformationTextView.visibility = View.VISIBLE
        }
    }

    fun setLoadingProgress(progress: Int) {
        // Zero or negative progress changes nothing, so the spinner stays; 40 hides the spinner
        // and shows the bar at 40 of 100.
        if (progress > 0) {
            (detailsBinding.downloadProgressSpinner as ProgressBar).visibility = View.GONE
            val downloadProgressBar = detailsBinding.downloadProgressBarTrack as ProgressBar
            downloadProgressBar.visibility = View.VISIBLE
            downloadProgressBar.max = 100
            downloadProgressBar.progress = progress
        }
    }

    /**
     * Times are in seconds, as the ms conversion below shows. Example: start 100, end 700 gives a
     * 600 second total; totalDuration 3600 with currentPosition 1200 gives 2400 seconds remaining.
     */
    fun updateTimeDisplay(
            startTime: Long,
            endTime: Long,
            currentPosition: Long,
            totalDuration: Long
    ) {

        // A negative range returns before any label is touched, so the previous text stays.
        if (endTime - startTime < 0) {
            // Ignore negative time ranges
            return
        }
        // total chapter length
        val totalTimeString =
                DurationFormatter.formatVerbose(
                        context,
                        max(0L, endTime - startTime),
                        DurationFormat.HOURS_MINUTES_SECONDS
                )

        // remaining time
        val remainingString =
                DurationFormatter.formatVerbose(
                        context,
                        max(0L, totalDuration - currentPosition),
                        DurationFormat.HOURS_MINUTES
                )

        with(detailsBinding) {
            // The total chapter length uses hours, minutes and seconds, while remaining time drops
            // seconds.
            remainingTimeInTrackTextView.text = context.getString(R.string.activity_player_total_time, totalTimeString)

            // Update chapter playback progress
            val chapterProgressString =
                    DurationFormatter.formatElapsed(
                            context,
                            currentPosition * 1000 // ms
                    )
            // Elapsed time comes from currentPosition alone, not from startTime.
            currentTimeTextView.text = chapterProgressString

            // Remaining time is clamped to zero once currentPosition passes totalDuration.
            remainingTimeTextView.text = context.getString(R.string.activity_player_remaining_time, remainingString)

            (progressSeekBar as AudioPlayerSeekBar).progress = currentPosition.toInt()
        }
    }

    fun getPresenter() = presenter

    /**
     * Updates the playing flag first so that presenter.updatePlaybackState, called before the icon
     * swap, sees the new value.
     */
    override fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        val resId =
                if (isPlaying) {
                    R.drawable.ic_pause_black_36dp
                } else {
                    R.drawable.ic_play_arrow_black_36dp
                }
        val playPauseFab = controlsBinding.subtitleView as ImageView
        presenter.updatePlaybackState()
        playPauseFab.setImageResource(resId)
    }

    /**
     * Shows the size in whole MiB by integer division: 5,500,000 bytes shows 5.
     */
    fun setTotalSize(totalSize: Long) {
        val slider = mainBinding.audioplayerControllerDownloadAllHint as DownloadAllHintBinding
        val res = context.getString(R.string.activity_player_product_size)
        (slider.totalSizeTextView as TextView).text = String.format(
                res,
                totalSize / (1024 * 1024)
        )
        (slider.downloadAllImageView as ImageView).contentDescription =
                (slider.downloadAllTextView as TextView).text
                        .toString() +
                        " " +
                        (slider.totalSizeTextView as TextView).text
    }

    /**
     * Looked up on each access; null when the context does not resolve to an AudioPlayerActivity,
     * and then every launch through it is skipped.
     */
    val scope: LifecycleCoroutineScope?
        get() =
                (AppContextUtils.getActivity(context)
                                as? AudioPlayerActivity)
                        ?.lifecycleScope

    fun getSeekBarProgress() = (detailsBinding.progressSeekBar as AudioPlayerSeekBar).progress

    /**
     * The user counts as dragging while the seek bar holds a touch-start progress.
     */
    override fun getUserIsProgressDragging() = (detailsBinding.progressSeekBar as AudioPlayerSeekBar).progressOnTouch != null

    /**
     * Sets the timeline and the max from the model's total duration, truncated to Int, then
     * redraws.
     */
    fun setSeekBarModel(chapterModel: TrackAvailabilities) {
        with(detailsBinding.progressSeekBar as AudioPlayerSeekBar) {
            timeline = chapterModel
            max = chapterModel.totalDuration.toInt()
            invalidate()
        }
    }

    /**
     * Scales a fraction to the skip bar's range: 0.25 with max 200 sets progress 50.
     */
    fun setSeekProgressFraction(fraction: Float) {
        val skipSeekBar = extrasBinding.actionView as SeekBar
        skipSeekBar.progress = (fraction * skipSeekBar.max).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.setUp()
        // Registered here and unregistered on detach, so a detached view stops receiving sleep
        // timer messages.
        PlaybackService.eventBus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Presenter teardown runs before the listener is cleared and the bus unregistered.
        presenter.tearDown()
        listener = null
        PlaybackService.eventBus.unregister(this)
    }

    /**
     * Called by the EventBus for each SleepUpdateMessage posted while the view is attached.
     */
    @Subscribe
    fun sleepTimerUpdateMessage(message: SleepUpdateMessage) {
        with(extrasBinding.subtitleView as SleepTimerView) {
            if (message.active) {
                // Activates only on the inactive to active change, so repeated updates just
                // refresh the text.
                if (!sleepTimerActive) {
                    activate()
                }
                // A negative time left shows the unset label instead of a countdown.
                if (message.timeLeftInMs >= 0) {
                    setText(DurationFormatter.formatElapsed(this@AudioPlayerControllerView.context, message.timeLeftInMs))
                } else {
                    setText(R.string.player_menu_sleep_timer_unset)
                }
            } else {
                deactivate()
            }
        }
    }
}
