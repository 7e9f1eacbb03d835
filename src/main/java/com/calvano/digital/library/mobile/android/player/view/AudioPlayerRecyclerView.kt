/*
 * Shows an audiobook's tracks through a TrackListAdapter and runs a contextual action mode for
 * selecting downloaded tracks and deleting them. initAdapter wires up the adapter and makes this
 * view its selection callback. enterSelectionMode starts the action mode, and onCreateActionMode
 * stores the menu that updateMenuState later tints and titles. A delete shows a progress dialog
 * and enqueues an EbookDeleteTask; the TracksDeletedMessage that then arrives on
 * PlaybackService.eventBus copies the new track data in and hides that dialog. Bus registration
 * follows window attach and detach, and the hosting activity is read again from
 * AppContext.contextRef on every access.
 */
package com.calvano.digital.library.mobile.android.player.view

import android.app.ProgressDialog
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.audio.AudioPlayerController
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.bravato.BorrowBoxLibrary.R
import app.download3.CancelReason
import app.log.AppLog
import messages.SingleTrackMessage
import messages.TracksDeletedMessage
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.task3.EbookDeleteTask
import theme.ThemeUtils
import app.tracklist.TrackSelectionListener
import app.tracklist.TrackListAdapter

class AudioPlayerRecyclerView : RecyclerView, ActionMode.Callback, TrackSelectionListener {

    /**
     * Set only by onCreateActionMode. updateMenuState reads it without a check, so selection
     * callbacks must not arrive before the action mode has been created.
     */
    lateinit var menu: Menu
    /**
     * Non-null while the contextual action mode is open. enterSelectionMode checks it so that a
     * second mode is not started, and onDestroyActionMode clears it.
     */
    var actionMode: ActionMode? = null
    @JvmField var trackAdapter: TrackListAdapter? = null
    /**
     * Resolved on every read, so it is null whenever the stored context is gone or is not an
     * AudioPlayerActivity. Each use below then does nothing.
     */
    private val audioPlayerActivity: AudioPlayerActivity?
        get() = AppContext.contextRef?.get() as? AudioPlayerActivity

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun initAdapter(controller: AudioPlayerController?) {
        // An adapter already supplied through setAdapter is kept and only re-wired here.
        if (trackAdapter == null) {
            trackAdapter = TrackListAdapter(context, controller, audioPlayerActivity)
        }
        // The adapter reports selection changes back through callback, which the select-all
        // branch casts back to this view.
        trackAdapter!!.callback = this
        adapter = trackAdapter
    }

    fun enterSelectionMode() {
        trackAdapter?.run {
            selectionMode = true
            notifyDataSetChanged()
        }

        if (actionMode == null) {
            actionMode = audioPlayerActivity?.startSupportActionMode(this)
        }
    }

    override fun onSelectionChanged(selected: Int, selectable: Int) {
        // The selectable count is not used. The size shown is the adapter's totalSizeMb, or 0 when
        // there is no adapter.
        updateMenuState(selected, trackAdapter?.totalSizeMb ?: 0)
    }

    fun updateMenuState(trackSelected: Int, sizeTracksSelectedMb: Int) {
        val actionMenu = menu
        // Delete is enabled only when at least one track is selected. Its icon tint switches
        // between the enabled and disabled foreground attributes to match.
        val shouldEnableDelete = trackSelected > 0

        actionMenu.findItem(R.id.menuPlayerDelete).run {
            isEnabled = shouldEnableDelete
            val contextRef = context
            MenuItemCompat.setIconTintList(
                this,
                ColorStateList.valueOf(
                    if (shouldEnableDelete)
                        ThemeUtils.getColorFromAttr(contextRef, R.attr.app_player_actionbar_foreground) else
                        ThemeUtils.getColorFromAttr(contextRef, R.attr.app_player_actionbar_foreground_disabled)
                )
            )
        }

        // The select/deselect toggle is never disabled and always gets the normal foreground tint.
        actionMenu.findItem(R.id.menuPlayerDeleteSelectAndDeselect)?.run {
            MenuItemCompat.setIconTintList(
                this,
                ColorStateList.valueOf(ThemeUtils.getColorFromAttr(context, R.attr.app_player_actionbar_foreground))
            )
        }

        // The title joins two formatted strings. For example, 3 tracks and 120 MB give the
        // tracks-selected text for 3 followed by the megabytes text for 120.
        actionMode?.title = context.getString(
            R.string.mobile_audio_player_tracks_selected_title,
            trackSelected
        ) + context.getString(
            R.string.accessbility_tts_space_and_unit_megabytes,
            sizeTracksSelectedMb
        )
    }

    /**
     * Explicit getter next to the JvmField, which has no generated accessor of its own.
     */
    fun getTrackAdapter(): TrackListAdapter? = trackAdapter

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // user selects to delete the tracks
        when (item.itemId) {
            R.id.menuPlayerDelete -> {
                audioPlayerActivity?.run {
                    // One dialog is kept per activity and reused. multipleTrackDataChanged hides
                    // it once the deletion result arrives.
                    if (loadingDialog == null) {
                        loadingDialog = ProgressDialog.show(
                            this,
                            "",
                            getString(R.string.mobile_audio_player_deleting_selected_tracks)
                        )
                    } else {
                        loadingDialog!!.show()
                    }
                }
                trackAdapter?.apply {
                    selectedTracks?.run {
                        audioPlayerActivity?.run {
                            presenter?.let {
                                // Only the first selected track's loanId and productId are passed,
                                // so all selected tracks are handled as one loan. That loan's
                                // download is cancelled before the file ids of all selected tracks
                                // are queued for deletion.
                                if (this@apply.selectedTracks != null && !this@apply.selectedTracks.isEmpty()) {
                                    // cancel download in case some of the files are being downloaded
                                    AudioPlayerController.downloadController.cancelDownload(
                                        this@apply.selectedTracks.first().loanId,
                                        CancelReason.USER_INTERACTION
                                    )

                                    // start delete
                                    AppContext.getRepository().enqueue(
                                        EbookDeleteTask(
                                            this@apply.selectedTracks.first().loanId,
                                            this@apply.selectedTracks.first().productId,
                                            ArrayList(this@apply.selectedTracks.map { track ->
                                                track.fileId
                                            }),
                                            it.sdCardCallback
                                        )
                                    )
                                }

                            }
                        }
                    }
                }

                // Selection mode ends at once, without waiting for the delete task. Finishing the
                // action mode runs onDestroyActionMode, which also clears the selection.
                trackAdapter?.selectionMode = false
                trackAdapter?.notifyDataSetChanged()
                actionMode?.finish()
                return true
            }
            R.id.menuPlayerDeleteSelectAndDeselect -> {
                // A track counts as deletable when it has some download progress and is not the
                // current track, unless playback is paused.
                var allDownloadedTracks: ArrayList<Downloadable> =
                    arrayListOf()
                trackAdapter?.run {
                    // get downloaded tracks that may be deleted
                    tracks.forEach { downloadable ->
                        if (downloadable.progress > 0 && (downloadable.fileId != currentFileId || paused)) {
                            allDownloadedTracks.add(downloadable)
                        }
                    }
                }
                // Only counts are compared. With 4 deletable and 4 selected the button deselects
                // all; with 4 deletable and 2 selected it adds the missing deletable tracks
                // instead.
                if (allDownloadedTracks?.size == trackAdapter?.selectedTracks?.size && allDownloadedTracks != null) {
                    // deselect all
                    trackAdapter?.run {
                        // After clearing, the title is refreshed with 0 selected tracks.
                        selectedTracks.clear()
                        notifyDataSetChanged()
                        (callback as AudioPlayerRecyclerView?)?.updateMenuState(
                            selectedTracks.size,
                            totalSizeMb
                        )
                        return true
                    }
                }
                // set only deletable tracks as selcted
                trackAdapter?.run {
                    selectedTracks.run {
                        // Tracks that are already selected are skipped, so the selection holds no
                        // duplicates.
                        tracks.forEach { downloadable ->
                            if (downloadable.progress > 0 && !contains(downloadable)) {
                                if ((downloadable.fileId != currentFileId) || paused) {
                                    add(downloadable)
                                }
                            }
                        }
                        notifyDataSetChanged()
                        (callback as AudioPlayerRecyclerView?)?.updateMenuState(
                            selectedTracks.size,
                            totalSizeMb
                        )
                    }
                }
                return true
            }
        }
        // Returning false leaves unknown items to default handling.
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any exception from registering, such as registering the same view twice, is only
        // reported. In that case the item animator also stays in place, because the next line is
        // skipped.
        try {
            PlaybackService.eventBus.register(this)
            // Without an item animator, the frequent notifyItemChanged calls from progress events
            // redraw rows without change animations.
            itemAnimator = null
        } catch (eventBusErr: Exception) {
            AppLog.reportMessage(eventBusErr.message)
        }

    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Stored for updateMenuState, which needs the inflated items.
        this.menu = menu
        val inflater = mode.menuInflater
        inflater.inflate(R.menu.audioplayer_tracklist_delete_menu, menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Cleared first so that a later enterSelectionMode starts a fresh action mode.
        actionMode = null
        trackAdapter?.run {
            selectionMode = false
            notifyDataSetChanged()
            selectedTracks.clear()
            notifyDataSetChanged()
        }

        // Resets the track toolbar's accessibility importance to automatic once selection ends.
        audioPlayerActivity?.run {
            findViewById<Toolbar?>(R.id.audioPlayerTrackToolbar)?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow, so a detached view receives no bus
        // events.
        PlaybackService.eventBus.unregister(this)
    }

    /**
     * Only stores the adapter and does not attach it to the list. initAdapter attaches it later
     * and keeps it instead of creating a new one.
     */
    fun setAdapter(trackAdapter: TrackListAdapter?) {
        this.trackAdapter = trackAdapter
    }

    fun setPlayingTrack(fileId: String?) {
        // The playing track and the pause state also decide which tracks the select-all toggle
        // treats as deletable.
        trackAdapter?.currentFileId = (fileId)
        trackAdapter?.notifyDataSetChanged()
    }

    fun setTrackIsPaused(paused: Boolean) {
        trackAdapter?.paused = paused
        trackAdapter?.notifyDataSetChanged()
    }

    /**
     * Updates the per-track progress. Called from the [EventBus]
     */
    @Subscribe
    fun singleTrackDataChanged(trackEvent: SingleTrackMessage) {

        val trackUpdated = trackEvent.track

        // Events for other loans are ignored. A track is matched by fileId and its data is copied
        // in place.
        if (trackUpdated.loanId == audioPlayerActivity?.loanId()) {
            trackAdapter?.run {
                val index = tracks.indexOfFirst { it.fileId == trackUpdated.fileId }
                if (index >= 0) {
                    tracks[index].copyDataFrom(trackUpdated)
                }

                notifyItemChanged(index)
            }
        }
    }

    /**
     * Updates the per-track progress. Called from the [EventBus]
     */
    @Subscribe
    fun multipleTrackDataChanged(tracksEvent: TracksDeletedMessage) {
        // Each incoming track updates the adapter entry with the same fileId; tracks that are not
        // in the list are skipped.
        trackAdapter?.run {
            // The message holds a raw list of tracks.
            (tracksEvent.tracks as List<Track>).forEach { track ->
                tracks.firstOrNull {
                    it.fileId == track.fileId
                }?.copyDataFrom(track)
            }

            // leave selection mode
            selectionMode = false
            notifyDataSetChanged()
        }
        // The dialog is hidden rather than dismissed, so the delete branch can show the same
        // instance again.
        audioPlayerActivity?.loadingDialog?.hide()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false reports that the menu was not changed during prepare.
        return false
    }
}
