/*
 * Shows an audiobook's track list inside the player activity and keeps its toolbar menu and
 * now-playing marker in step with downloads and playback. The fragment reads the book and
 * presenter from its host activity. It wires the toolbar and recycler adapter in onViewCreated,
 * and listens on the download event bus between onStart and onStop. Download-status and
 * track-deletion events only invalidate the options menu, and onCreateOptionsMenu then picks which
 * download item to show from the book's state. Menu actions hand work to the presenter, to the
 * recycler's selection mode, or to coroutines that run once the fragment is resumed.
 */
package com.calvano.digital.library.mobile.android.player.ui

import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import androidx.recyclerview.widget.DividerItemDecoration
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerRecyclerView
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerTracksBinding
import com.google.android.gms.dynamite.g_2
import dagger.hilt.android.AndroidEntryPoint
import app.download.DownloadStatusUpdateMessage
import javax.inject.Inject
import app.media.MediaControllerKt
import app.player2.TrackListActivityCollector
import app.player2.TrackListMediaBinder
import messages.TracksDeletedMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback.MediaControllerHolder
import app.player2.PlayerEventListener
import presenter.AudioPlayerPresenterOwner

/**
 * binding is read through safe calls throughout, so any step below that runs without a view
 * quietly does nothing.
 */
@AndroidEntryPoint
class AudioPlayerTrackListFragment : Hilt_AudioPlayerTrackListFragment<AudioplayerTracksBinding>() {
    /**
     * Injected by Hilt; getMediaController checks isInitialized before reading it.
     */
    @Inject
    lateinit var mediaControllerProvider: MediaControllerHolder
    lateinit var toolbar: Toolbar
    /**
     * Created once per fragment instance, and onStop removes this same object from the holder's
     * listeners, so the reference must stay stable for removal to match.
     */
    val listener =
        PlayerEventListener(this)

    fun getAudioBook(): AudioBook? {
        // Null when the host is not an AudioPlayerActivity or has no book, which turns most of the
        // actions below into no-ops.
        return (activity as? AudioPlayerActivity)?.audioBook
    }

    fun getPresenterOwner(): AudioPlayerPresenterOwner? {
        // A null activity casts to null, but a host of any other type throws, wrapped with a
        // message naming the required interface.
        return try {
            activity as AudioPlayerPresenterOwner?
        } catch (classCastException: ClassCastException) {
            throw RuntimeException(
                "Calling activity must implement AudioPlayerPresenterOwner",
                classCastException
            )
        }
    }

    fun getMediaController(): MediaController? {
        // Returns null instead of throwing when injection has not happened yet.
        return if (this::mediaControllerProvider.isInitialized) {
            mediaControllerProvider.getMediaController()
        } else {
            null
        }
    }

    /**
     * Delivered on the main thread in posting order, and the menu is rebuilt only when the update
     * belongs to the open book's loan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAudioBookStatusChangedMessage(message: DownloadStatusUpdateMessage) {
        getAudioBook()?.let {
            if (it.loanId == message.downloadable.loanId) {
                activity?.invalidateOptionsMenu()
            }
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var anim = super.onCreateAnimation(transit, enter, nextAnim)
        // Loads nextAnim itself when the superclass supplies no animation; 0 means no animation
        // resource was given.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(activity, nextAnim)
        }
        // The view is drawn from a hardware layer while animating, and the listener below turns
        // the layer off again; if anim is null, no listener is set and the layer is left on.
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        anim?.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                // The hardware layer is only needed while the animation runs.
                override fun onAnimationEnd(animation: Animation) {
                    view?.setLayerType(View.LAYER_TYPE_NONE, null)
                }
            }
        )
        return anim
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so that earlier items are not duplicated when the menu is rebuilt after
        // each invalidate.
        menu.clear()
        inflater.inflate(R.menu.audioplayer_tracklist_menu, menu)
        getAudioBook()?.let {
            // A fully downloaded book shows neither download item. Otherwise exactly one of
            // stop-all or download-all is visible, chosen by whether the presenter's book is
            // queued or downloading.
            if (it.isCompletelyDownloaded()) {
                val downloadTracksMenuItem = menu.findItem(R.id.menuPlayerDownloadStopAllDownloads)
                val downloadAllTracksMenuItem = menu.findItem(R.id.menuPlayerDownloadDownloadAll)
                downloadAllTracksMenuItem.isVisible = false
                downloadTracksMenuItem.isVisible = false
            } else {
                val downloadTracksMenuItem = menu.findItem(R.id.menuPlayerDownloadStopAllDownloads)
                val downloadAllTracksMenuItem = menu.findItem(R.id.menuPlayerDownloadDownloadAll)
                if ((activity as? AudioPlayerActivity)?.presenter?.audioBook?.isAudioBookEnqueuedOrDownloading() == true) {
                    downloadTracksMenuItem.isVisible = true
                    downloadAllTracksMenuItem.isVisible = false
                } else {
                    downloadTracksMenuItem.isVisible = false
                    downloadAllTracksMenuItem.isVisible = true
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMultipleTrackMessage(message: TracksDeletedMessage) {
        activity?.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuPlayerDownloadStopAllDownloads -> {
                // Logs and stops downloads only when a presenter exists, but the menu is refreshed
                // either way.
                getPresenterOwner()?.presenter?.let {
                    BaseApplication.getAnalytics().logEvent(
                        AnalyticsEvent.IPLAYER_PAUSE_ALL.eventName,
                        TranslatorList(emptyList<Any>())
                    )
                    it.stopAllDownloads()
                }
                activity?.invalidateOptionsMenu()
            }

            R.id.menuPlayerDownloadDownloadAll -> {
                getAudioBook()?.let {
                    // The presenter is looked up again for the call; this check only gates the g_2
                    // calls, the analytics event and the start. Tracks are passed in sorted order.
                    if (getPresenterOwner()?.presenter != null) {
                        g_2.launchRemoteConfigSetup(requireContext())
                        g_2.launchRemoteConfigActivation(requireContext())
                        BaseApplication.getAnalytics().logEvent(
                            AnalyticsEvent.IPLAYER_DOWNLOAD_ALL.eventName,
                            TranslatorList(emptyList<Any>())
                        )
                        getPresenterOwner()?.presenter?.startAllDownloads(it.sortedTracks.toList())
                    }
                    activity?.invalidateOptionsMenu()
                }
            }

            R.id.menuPlayerDownloadDeleteTracks -> {
                // Hides the toolbar and its children from accessibility services while tracks are
                // being selected.
                toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                val recyclerView = binding?.audioPlayerRecyclerView
                val trackAdapter = recyclerView?.trackAdapter
                trackAdapter?.let {
                    // If already in selection mode nothing changes, yet the item is still reported
                    // as handled below.
                    if (it.selectionMode) {
                        return@let
                    }
                    recyclerView.enterSelectionMode()
                    // The menu state is seeded from the current selection count and total size,
                    // then every row is redrawn to reflect selection mode.
                    recyclerView.updateMenuState(
                        it.selectedTracks.size,
                        it.totalSizeMb
                    )
                    it.notifyDataSetChanged()
                }
            }

            android.R.id.home -> {
                // launchWhenResumed suspends the block while the fragment is not resumed, so the
                // collector only runs with the fragment resumed.
                lifecycleScope.launchWhenResumed {
                    TrackListActivityCollector(this@AudioPlayerTrackListFragment)()
                }
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Every matched id is reported as consumed, including a delete press that changed nothing.
        return true
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen drops selection mode and finishes any open action mode, so a return
        // shows the plain list.
        val trackList = binding?.audioPlayerRecyclerView
        trackList?.let { adjustedTrackAdapter ->
            adjustedTrackAdapter.trackAdapter?.let { trackElementAdapter ->
                trackElementAdapter.selectionMode = false
                trackElementAdapter.notifyDataSetChanged()
            }
            adjustedTrackAdapter.actionMode?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // receive download status messages
        DownloadService.eventBus.register(this)
        // Registration pairs with the unregister in onStop, and the media binder is started again
        // on every start, once the fragment is resumed.
        lifecycleScope.launchWhenResumed {
            TrackListMediaBinder(this@AudioPlayerTrackListFragment)()
        }
    }

    suspend fun updateNowPlaying() {
        // The live controller is used only when it holds media for this book's loan; otherwise the
        // saved position is shown as paused.
        if (getMediaController()?.let { MediaControllerKt.hasMediaId(it, getAudioBook()?.loanId) } == true) {
            val trackList = binding?.audioPlayerRecyclerView
            // Track numbers are matched as strings, and a missing number passes null through.
            trackList?.setPlayingTrack(getMediaController()?.currentMediaItem?.mediaMetadata?.trackNumber?.toString())
            trackList?.setTrackIsPaused(getMediaController()?.isPlaying != true)
        } else {
            getAudioBook()?.let {
                // With no saved position the marker falls back to track 1, so a book never played
                // shows its first track, paused.
                val majorPosition = it.getLastPlaybackPosition()?.majorPosition ?: 1
                binding?.audioPlayerRecyclerView?.setPlayingTrack(majorPosition.toString())
                binding?.audioPlayerRecyclerView?.setTrackIsPaused(true)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Undoes the onStart registration and detaches the listener, so a stopped fragment gets no
        // bus or player callbacks.
        DownloadService.eventBus.unregister(this@AudioPlayerTrackListFragment)
        mediaControllerProvider.listeners.remove(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AudioPlayerActivity)?.let { activity ->
            toolbar = activity.findViewById(R.id.audioPlayerTrackToolbar)

            // toolbar is assigned only when the host is an AudioPlayerActivity, and the
            // delete-tracks action reads it without a check.
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.setDisplayShowTitleEnabled(false)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

            this.setHasOptionsMenu(true)

        }
        binding?.audioPlayerRecyclerView?.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        // initAdapter has to run before the tracks are assigned just below; without a presenter,
        // trackAdapter may not exist and the list stays unfilled.
        getPresenterOwner()?.presenter?.let {
            binding?.audioPlayerRecyclerView?.initAdapter(it)
        }
        getAudioBook()?.let {
            binding?.audioPlayerRecyclerView?.trackAdapter?.let { trackAdapter ->
                trackAdapter.tracks = it.sortedTracks.toList()
                trackAdapter.notifyDataSetChanged()
            }
        }
        BaseApplication.getAnalytics()
            .logEvent(AnalyticsEvent.IPLAYER_TRACKS.eventName, TranslatorList(emptyList<Any>()))
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
