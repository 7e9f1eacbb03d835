/*
 * Answers Media3 library-session callbacks for the playback service. It resolves requested media
 * ids and search queries against a media item tree, serves browse, item, search and subscription
 * requests from that tree, and handles custom sleep-timer and seek commands. onConnect grants the
 * custom session commands and layout buttons, and attaches one MediaSessionPlayerListener per
 * session, tracked in a set. Sleep commands cast the session player to ExtendedExoPlayerImpl and
 * replace or inspect its sleepMonitor. Media button events from matching controllers are remapped
 * to seeks, with a headset-hook double tap timed on the main looper.
 */
package app.playback

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_HEADSETHOOK
import android.view.KeyEvent.KEYCODE_MEDIA_NEXT
import android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS
import androidx.core.os.BundleCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.session.CommandButton
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import app.audiobooks.AudioBooksProvider
import app.context.AppContext
import app.context.CommonUtils
import app.coroutines.SleepMonitor
import app.coroutines.SleepTimerType
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.extras.MediaItemTree
import app.log.AppLog
import messages.SleepTimerFinishedMessage
import com.google.android.gms.common.wrappers.CollectionUtils
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.guava.future
import kotlinx.coroutines.launch

/**
 * One instance holds state shared by every session it serves: the listener set, the double-tap
 * flag, the main handler and the coroutine scope.
 */
class CustomMediaLibrarySessionCallback:
    MediaLibraryService.MediaLibrarySession.Callback {

    companion object {
        private const val TAG = "CustomMediaLibrarySessionCallback"

        /**
         * Each action string is prefixed with PlaybackService's fully qualified name, and
         * onCustomCommand matches it exactly, so controllers must send these same strings.
         */
        @JvmField val CUSTOM_COMMAND_SLEEP_AFTER: String = "${PlaybackService::class.qualifiedName}.CUSTOM_COMMAND_SLEEP_AFTER"
        /**
         * Read as a Long of milliseconds by the sleep-after branch; a missing key reads as 0,
         * which starts no timer.
         */
        @JvmField val EXTRA_SLEEP_AFTER_TIME: String = "${PlaybackService::class.qualifiedName}.EXTRA_SLEEP_AFTER_TIME_MS"
        val CUSTOM_COMMAND_SLEEP_AFTER_TRACK: String = "${PlaybackService::class.qualifiedName}.CUSTOM_COMMAND_SLEEP_AFTER_TRACK"
        @JvmField val CUSTOM_COMMAND_SLEEP_CANCEL: String = "${PlaybackService::class.qualifiedName}.CUSTOM_COMMAND_SLEEP_CANCEL"
        val CUSTOM_COMMAND_SLEEP_UPDATE: String = "${PlaybackService::class.qualifiedName}.CUSTOM_COMMAND_SLEEP_UPDATE"
        /**
         * The rewind and fast-forward actions are handled in onCustomCommand but are not in
         * customCommands, so onConnect grants them only if a layout button carries them.
         */
        val CUSTOM_COMMAND_REWIND: String = "${PlaybackService::class.qualifiedName}.REWIND"
        val CUSTOM_COMMAND_FAST_FWD: String = "${PlaybackService::class.qualifiedName}.FAST_FWD"
    }

    // Set after a first headset hook press while waiting for a possible second press
    private var awaitingSecondTap = false

    // Sessions whose player already carries a MediaSessionPlayerListener
    private val sessionsWithPlayerListener = mutableSetOf<MediaSession>()

    /**
     * Both this field and mediaCatalog are looked up at construction through the Hilt application
     * entry point, so the application context must be available before the callback is created.
     */
    @JvmField val serviceLocator: AudioBooksProvider =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getSyncManager()

    /**
     * The provider's result is cast to MediaItemTree; every browse, search and resolution path in
     * this class reads from this one tree.
     */
    private val mediaCatalog: MediaItemTree =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).mediaItemTreeProvider.get() as MediaItemTree

    /**
     * Sleep commands granted to every connecting controller in onConnect; each carries empty
     * extras, so only its action string identifies it.
     */
    private val customCommands: List<SessionCommand> = listOf(
        SessionCommand(CUSTOM_COMMAND_SLEEP_AFTER, Bundle()),
        SessionCommand(CUSTOM_COMMAND_SLEEP_AFTER_TRACK, Bundle()),
        SessionCommand(CUSTOM_COMMAND_SLEEP_CANCEL, Bundle()),
        SessionCommand(CUSTOM_COMMAND_SLEEP_UPDATE, Bundle()),)

    /**
     * One button per CustomLayoutCommand entry, in entry order; onConnect sets it as the session
     * layout on every connect and grants each button's session command.
     */
    val customLayout: ArrayList<CommandButton> = ArrayList(CustomLayoutCommand.entries.map { it.commandButton })

    /**
     * Main-looper handler that holds the pending single-tap runnable for the headset hook; a
     * second tap clears all of its callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A second headset-hook press within 300 ms of the first seeks forward; otherwise the delayed
     * single-tap seek back runs.
     */
    private val doubleTapDelayMs = 300L
    /**
     * The SupervisorJob keeps one failed resumption future from cancelling the scope for later
     * ones; all work here runs on the main thread.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob()
    )


    /**
     * Replaces each incoming item with the catalog's item for the same media id, keeping the
     * request's item when the catalog has none, so order and count are preserved. Example: ids [a,
     * x] with only a in the tree give [tree a, request x]. The returned future is already
     * complete.
     */
    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: List<MediaItem>
    ): ListenableFuture<List<MediaItem>> {
        var token = mediaSession.token
        var controllerPackage = controller.packageName
        AppLog.logInfoWithTag(TAG, "onAddMediaItems. Token $token Controller $controllerPackage MediaItems $mediaItems}")
        val resolvedMediaItems = mediaItems.map { mediaItem ->
            val mediaId = mediaItem.mediaId
            mediaCatalog.getMediaItem(mediaId) ?: mediaItem
        }

        return Futures.immediateFuture(resolvedMediaItems)
    }

    /**
     * Starts from the default connection result and widens its session commands with the sleep
     * commands and every layout button's command; player commands pass through unchanged.
     */
    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo
    ): MediaSession.ConnectionResult {

        var controllerPackage = controller.packageName
        AppLog.logInfoWithTag(TAG, "onConnect; Session ${session.hashCode()} Controller $controllerPackage")

        val connectionResult = super.onConnect(session, controller)
        val sessionCommands = connectionResult.availableSessionCommands.buildUpon()
        val playerCommands = connectionResult.availablePlayerCommands.buildUpon()

        // Add our custom commands
        customCommands.forEach {
            sessionCommands.add(it)
        }

        // Set the custom layout
        session.setCustomLayout(customLayout)

        // Buttons bound to a player command have no session command, so they add nothing here.
        customLayout.forEach { commandButton ->
            // Add custom command to available session commands.
            commandButton.sessionCommand?.let { sessionCommands.add(it) }
        }

        // Attach a player listener for this session
        if (sessionsWithPlayerListener.add(session)) {
            // Adding to the set returns false for a session already seen, so each session's player
            // gets at most one listener from this callback however many controllers connect.
            session.player.addListener(MediaSessionPlayerListener(this, session))
        }

        // Every connection is accepted with the widened command sets.
        return MediaSession.ConnectionResult.accept(sessionCommands.build(), playerCommands.build())
    }

    /**
     * Dispatches on the action string. Every branch, including unknown actions and branches that
     * do nothing because no media id was found, completes immediately with RESULT_SUCCESS.
     */
    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle
    ): ListenableFuture<SessionResult> {
        val token = session.token
        AppLog.logInfoWithTag(TAG, "onCustomCommand. Token $token Command ${customCommand.customAction}")
        when (customCommand.customAction) {
            CUSTOM_COMMAND_SLEEP_AFTER -> {
                // A missing key gives 0; values of 0 or less start no timer and leave any existing
                // monitor as it is.
                val sleepTimeMs = args.getLong(EXTRA_SLEEP_AFTER_TIME)
                AppLog.logInfoWithTag(TAG, "onCustomCommand: CUSTOM_COMMAND_SLEEP_AFTER - time: $sleepTimeMs")
                // Precondition: the session player must be an ExtendedExoPlayerImpl, or this cast
                // throws before the time is even checked.
                val extendedPlayer = session.player as ExtendedExoPlayerImpl

                if (sleepTimeMs > 0) {
                    // The media id is read from the wrapped player's current item metadata through
                    // CollectionUtils.getMediaId; with no current item or no id, no timer is set.
                    val player = extendedPlayer.player
                    val mediaItem = player.currentMediaItem
                    AppLog.logDebugWithTag(TAG, "setSleepTimer - $sleepTimeMs Media: ${mediaItem?.mediaId}")
                    // Get current media metadata
                    val mediaMetadata = player.currentMediaItem?.mediaMetadata
                    if (mediaMetadata != null) {
                        // Start sleep timer
                        val mediaId = CollectionUtils.getMediaId(mediaMetadata)
                        if (mediaId != null) {
                            // Assigning replaces the player's monitor reference; the timed monitor
                            // is given a lambda that pauses the extended player.
                            extendedPlayer.sleepMonitor = SleepMonitor(
                                extendedPlayer,
                                SleepTimerType.Time,
                                sleepTimeMs,
                                mediaId,
                                { extendedPlayer.pause() }
                            )

                            // Add the listener
                            extendedPlayer.sleepMonitor?.listener?.let {
                                // Only a non-null listener from the new monitor is added, so that
                                // monitor receives this player's events.
                                extendedPlayer.addListener(it)
                            }
                        }
                    }
                }
            }

            // Arms an end-of-track monitor only if both the session player's and the wrapped
            // player's current items yield a media id; the wrapped player's id is the one stored.
            CUSTOM_COMMAND_SLEEP_AFTER_TRACK -> {
                val player = session.player
                val mediaItem = player.currentMediaItem
                if (mediaItem != null) {
                    val mediaMetadata = mediaItem.mediaMetadata
                    if (mediaMetadata != null) {
                        val mediaId = CollectionUtils.getMediaId(mediaMetadata)
                        if (mediaId != null) {
                            AppLog.logInfoWithTag(TAG, "onCustomCommand: CUSTOM_COMMAND_SLEEP_AFTER_TRACK - Media: $mediaId")

                            // Same precondition as the timed branch: the session player must be an
                            // ExtendedExoPlayerImpl.
                            val extendedPlayer = session.player as ExtendedExoPlayerImpl
                            val currentMediaItem = extendedPlayer.player.currentMediaItem
                            val currentMetadata = currentMediaItem?.mediaMetadata
                            if (currentMetadata != null) {
                                val currentMediaId = CollectionUtils.getMediaId(currentMetadata)
                                if (currentMediaId != null) {
                                    AppLog.logDebugWithTag("ExtendedExoPlayerImpl", "setSleepAtEndOfTrack - Media: $currentMediaId")

                                    // Start track sleep timer
                                    extendedPlayer.sleepMonitor = SleepMonitor(
                                        extendedPlayer,
                                        SleepTimerType.Track,
                                        -1L,
                                        currentMediaId,
                                        null
                                    ).also { manager ->
                                        manager.listener?.let {
                                            extendedPlayer.addListener(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Removal runs in a new main-dispatcher coroutine, so the success future can complete
            // before ListenerRemover has run on the player.
            CUSTOM_COMMAND_SLEEP_CANCEL -> {
                val extendedPlayer = session.player as ExtendedExoPlayerImpl
                AppLog.logDebugWithTag("ExtendedExoPlayerImpl", "Releasing Sleep Timer")
                CoroutineScope(Dispatchers.Main).launch {
                    ListenerRemover(extendedPlayer)()
                }
            }

            CUSTOM_COMMAND_REWIND -> {
                // Both seek actions move by the player's own seek-back and seek-forward
                // increments.
                session.player.seekBack()
            }

            CUSTOM_COMMAND_FAST_FWD -> {
                session.player.seekForward()
            }
            
            // Posts SleepTimerFinishedMessage on the service event bus only when a monitor exists
            // and reports inactive; with no monitor, nothing is posted.
            CUSTOM_COMMAND_SLEEP_UPDATE -> {
                // Notify when the sleep timer is no longer active
                val extendedPlayer = session.player as ExtendedExoPlayerImpl
                val sleepManager = extendedPlayer.sleepMonitor
                if (sleepManager != null) {
                    AppLog.logDebugWithTag("SleepMonitor", "requestUpdate; active ${sleepManager.active}")
                    if (!sleepManager.active) {
                        // Send SleepTimerFinishedMessage
                        PlaybackService.eventBus.post(SleepTimerFinishedMessage())
                    }
                }
            }

            else -> AppLog.reportWarningWithTag("PlaybackService", "Unknown custom command ${customCommand.customAction}")
        }
        return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
    }

    /**
     * Only logs and defers to the default; the session stays in sessionsWithPlayerListener.
     */
    override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
        var controllerPackage = controller.packageName
        AppLog.logInfoWithTag(TAG, "onDisconnected; Session ${session.hashCode()} Controller $controllerPackage")
        super.onDisconnected(session, controller)
    }


    /**
     * The whole child list of parentId is returned in one result regardless of page and pageSize,
     * with params echoed back.
     */
    override fun onGetChildren(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        page: Int,
        pageSize: Int,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
        var token = session.token
        var browserName = browser.packageName
        AppLog.logInfoWithTag(TAG, "onGetChildren. ParentId $parentId Token $token Browser $browserName Page $page PageSize $pageSize Params $params")

        val children = mediaCatalog.getChildren(parentId)
        return Futures.immediateFuture(LibraryResult.ofItemList(children, params))
    }

    /**
     * An id missing from the catalog completes with RESULT_ERROR_BAD_VALUE rather than a failed
     * future.
     */
    override fun onGetItem(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        mediaId: String
    ): ListenableFuture<LibraryResult<MediaItem>> {
        var token = session.token
        var browserName = browser.packageName
        AppLog.logInfoWithTag(TAG, "onGetItem. Token $token Browser $browserName MediaId $mediaId")

        return mediaCatalog.getMediaItem(mediaId)?.let {
            Futures.immediateFuture(LibraryResult.ofItem(it, null))
        } ?: Futures.immediateFuture(LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE))
    }

    /**
     * Returns the tree's root node item with the request params echoed back.
     */
    override fun onGetLibraryRoot(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<MediaItem>> {
        AppLog.logInfoWithTag(TAG, "onGetLibraryRoot;")

        return if (params?.isRecent == true) {
            Futures.immediateFuture(LibraryResult.ofItem(mediaCatalog.getRootNode().mediaItem, params))
        } else {
            Futures.immediateFuture(LibraryResult.ofItem(mediaCatalog.getRootNode().mediaItem, params))
        }
    }


    /**
     * Runs the catalog search synchronously and returns every hit, ignoring page and pageSize.
     */
    override fun onGetSearchResult(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        query: String,
        page: Int,
        pageSize: Int,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
        AppLog.logInfoWithTag(TAG, "onGetSearchResult; query: $query")

        val searchResults = mediaCatalog.search(query)
        return Futures.immediateFuture(LibraryResult.ofItemList(searchResults, params))
    }

    /**
     * Controllers whose package is neither "android" nor contains the checked substring (compared
     * in lowercase) get default handling. For the rest, unless the connection hint below is set,
     * next and previous keys seek forward and back instead of skipping tracks, and the headset
     * hook becomes a tap detector.
     */
    override fun onMediaButtonEvent(
        session: MediaSession,
        controllerInfo: MediaSession.ControllerInfo,
        intent: Intent
    ): Boolean {
        intent.getExtras()?.let { extras ->
            val event: KeyEvent = BundleCompat.getParcelable(extras, Intent.EXTRA_KEY_EVENT, KeyEvent::class.java) as KeyEvent

            val keycode = event.keyCode
            val controller = controllerInfo.connectionHints
            val packagename = controllerInfo.packageName
            AppLog.logInfoWithTag(TAG, "onMediaButtonEvent; keycode: $keycode controller $controller packagename $packagename")

            // getBoolean reads false when the hint is absent, so only controllers that set this
            // hint to true bypass the remapping below.
            val isControllerAndroid = controllerInfo.connectionHints.getBoolean("androidx.media3.session.MediaNotificationManager")

            if (controllerInfo.packageName != "android" &&
                !controllerInfo.packageName.toString().lowercase(Locale.ROOT).contains("com.google")
            ) {
                return super.onMediaButtonEvent(session, controllerInfo, intent)
            }

            if (!isControllerAndroid) {
                when (event.keyCode) {
                    KEYCODE_MEDIA_NEXT -> {
                        session.player.seekForward()
                        return true
                    }
                    KEYCODE_MEDIA_PREVIOUS -> {
                        session.player.seekBack()
                        return true
                    }
                    KEYCODE_HEADSETHOOK -> {
                        // Only ACTION_DOWN counts as a press; other actions, such as the matching
                        // key up, are consumed so the default handler never sees them.
                        if (event.action != KeyEvent.ACTION_DOWN) return true
                        if (awaitingSecondTap) {
                            // Second press inside the window: clearing every callback on
                            // mainHandler cancels the pending seek back before seeking forward.
                            // Example: presses at 0 ms and 200 ms give one seekForward; a single
                            // press gives seekBack at 300 ms.
                            mainHandler.removeCallbacksAndMessages(null)
                            awaitingSecondTap = false
                            session.player.seekForward()
                        } else {
                            awaitingSecondTap = true
                            // The delayed runnable clears the flag itself, so a press after it has
                            // run starts a new tap sequence.
                            mainHandler.postDelayed({
                                awaitingSecondTap = false
                                // One-tap fallback
                                session.player.seekBack()
                            }, doubleTapDelayMs)
                        }
                        return true
                    }
                    else -> return super.onMediaButtonEvent(session, controllerInfo, intent)
                }
            }
        }

        // Reached when the intent has no extras or the notification-manager hint is set, leaving
        // the event to default handling.
        return super.onMediaButtonEvent(session, controllerInfo, intent)
    }




    /**
     * Hands an empty playlist at index 0 and position 0, a GENERIC play type and this callback to
     * ResumptionResolver, invoked inside scope; the returned future completes with the resolver's
     * result, and a failure fails only that future.
     */
    override fun onPlaybackResumption(mediaSession: MediaSession, controller: MediaSession.ControllerInfo):
            ListenableFuture<MediaSession.MediaItemsWithStartPosition> {

        AppLog.logInfoWithTag(TAG, "onPlaybackResumption;")
        var mediaItemsWithStartPosition = MediaSession.MediaItemsWithStartPosition(emptyList(), 0, 0L)

        var playType = PlaybackType.GENERIC

        return scope.future {
            ResumptionResolver(
                this@CustomMediaLibrarySessionCallback,
                mediaItemsWithStartPosition,
                playType
            )(this)
        }


    }

    /**
     * Reports only the hit count to the searching browser; the items are fetched through
     * onGetSearchResult, which runs the search again.
     */
    override fun onSearch(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        query: String,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<Void>> {
        AppLog.logInfoWithTag(TAG, "onSearch; query: $query")

        session.notifySearchResultChanged(
            browser,
            query,
            mediaCatalog.search(query).size,
            params
        )
        return Futures.immediateFuture(LibraryResult.ofVoid())

    }

    /**
     * With exactly one item it either keeps current playback, expands a search query or browsable
     * node into children, or resolves a single track. If that yields no result, and for any other
     * item count, it falls through to a per-item pass that expands empty ids by their search
     * query.
     */
    override fun onSetMediaItems(
        session: MediaSession,
        controllerInfo: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
        startIndex: Int,
        startPositionMs: Long
    ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> {
        val mediaSize = mediaItems.size
        var token = session.token
        var controllerPackage = controllerInfo.packageName
        AppLog.logInfoWithTag(TAG, "onSetMediaItems. MediaItems size $mediaSize} Token $token Controller $controllerPackage")

        if (mediaItems.size == 1) {
            AppLog.logInfoWithTag(TAG, "onSetMediaItems; One item only: ${mediaItems.first().mediaId} Search query: ${mediaItems.first().requestMetadata.searchQuery}")
            // Check if the media has not changed when playing
            if (session.player.isPlaying) {
                // Compare attempted to play with what is playing
                val thisMediaItem = session.player.currentMediaItem
                // The two ids come from different fields: the playing one from metadata through
                // CollectionUtils.getMediaId, the requested one from the item's mediaId.
                val currentMedia = if (thisMediaItem != null && thisMediaItem.mediaMetadata != null) {
                    CollectionUtils.getMediaId(thisMediaItem.mediaMetadata!!)
                } else null

                val currentAttempt = mediaItems.lastOrNull()?.mediaId
                // If the requested id matches the playing item's id, the request completes with
                // the current playlist, index and position, so playback stays where it is.
                if (currentMedia == currentAttempt) {
                    // We are already playing the media, don't change anything
                    val player = session.player
                    return Futures.immediateFuture(MediaSession.MediaItemsWithStartPosition(
                        (0 until player.mediaItemCount).map { player.getMediaItemAt(it) },
                        player.currentMediaItemIndex,
                        player.currentPosition
                    ))
                }
            }

            val mediaItem = mediaItems.first()

            var items: MutableList<MediaItem> = mutableListOf()
            var startIdx = startIndex
            var startPos = startPositionMs

            var mediaItemWithStartPosition: MediaSession.MediaItemsWithStartPosition? = null

            // isNullOrBlank already covers null; a blank query falls through to the media id
            // branch.
            if (mediaItem.requestMetadata.searchQuery != null && !mediaItem.requestMetadata.searchQuery.isNullOrBlank()) {
                // Search query
                var query = mediaItem.requestMetadata.searchQuery!!

                // Only browsable hits contribute, each replaced by its children; playable hits are
                // dropped. Example: hits [album A with 3 tracks, track t] give A's 3 tracks. The
                // request's index and position are used unchanged, and even an empty list is
                // returned as the result.
                for (item in mediaCatalog.search(query)) {
                    if (item.mediaMetadata.isBrowsable != null) {
                        if (item.mediaMetadata.isBrowsable!!) {
                            items.addAll(mediaCatalog.getChildren(item.mediaId))
                        }
                    }
                }

                mediaItemWithStartPosition =
                    MediaSession.MediaItemsWithStartPosition(items, startIndex, startPositionMs)

            } else {
                // Resolve the item by its media id
                val parentNodeResult = mediaCatalog.getMediaItem(mediaItem.mediaId)

                if (parentNodeResult != null) {
                    if (parentNodeResult.mediaMetadata.isBrowsable == true) {
                        // A browsable item plays all its children, starting at the request's index
                        // and position.
                        items = mediaCatalog.getChildren(parentNodeResult.mediaId)
                    } else {
                        // This should be a track
                        if (parentNodeResult.requestMetadata.searchQuery == null) {
                            // Only a track without a search query is resolved. Its parent is
                            // looked up from the root id, and the parent's children are filtered
                            // to this one id, so the list holds just that track and startIdx ends
                            // as 0.
                            var parentParentId = mediaCatalog.findParentId(parentNodeResult.mediaId, "[rootID]")
                            if (parentParentId != null) {
                                var children = mediaCatalog.getChildren(parentParentId).filter { it.mediaId == parentNodeResult.mediaId }
                                items.addAll(children)
                                startIdx =
                                    maxOf(0, items.indexOfFirst { it.mediaId == parentNodeResult.mediaId })
                            }
                        }
                    }

                    // An unknown id, or a track whose parent is not found, leaves items empty, so
                    // the result stays null and control falls to the per-item pass.
                    if (items.isNotEmpty()) {
                        mediaItemWithStartPosition = MediaSession.MediaItemsWithStartPosition(items, startIdx, startPos)
                    }
                }
            }

            // Expose the media id in the session extras
            if (mediaItemWithStartPosition != null) {
                // EXTRA_MEDIA_ID comes from the requested item's metadata; if no id is found, the
                // session extras are left unchanged.
                val mediaId = CollectionUtils.getMediaId(mediaItem.mediaMetadata)

                if (mediaId != null) {
                    session.setSessionExtras(Bundle().apply {
                        putString("EXTRA_MEDIA_ID", mediaId)
                    })
                }

                return Futures.immediateFuture(mediaItemWithStartPosition)
            }
        }

        // Reached by requests of any other size and by unresolved single items; the extras are
        // replaced with the last item's id, and the key is set even when that id is null.
        val mediaItem = mediaItems.lastOrNull()
        val mediaId = if (mediaItem != null && mediaItem.mediaMetadata != null) {
            CollectionUtils.getMediaId(mediaItem.mediaMetadata)
        } else null
        session.setSessionExtras(Bundle().apply {
            putString("EXTRA_MEDIA_ID", mediaId)
        })

        // Resolve each item by its media id or its search query
        val newItemList = mutableListOf<MediaItem>()
        // Starts as the requested index and moves only when the loop reaches that index; the clamp
        // after the loop pulls values at or past the end back to the last item, or 0 for an empty
        // list.
        var newStartIndex = startIndex
        // Items with an id are kept as they are; an item with an empty id is replaced by all
        // search hits for its query, or dropped if it has none. Example: [query with 3 hits, b, c]
        // and startIndex 1 give [h1, h2, h3, b, c] and index 3.
        for ((index, item) in mediaItems.withIndex()) {
            if (index == startIndex) newStartIndex = newItemList.size
            if (item.mediaId.isEmpty()) {
                // No media id: use the search query
                item.requestMetadata.searchQuery?.let { query ->
                    var searchResults = mediaCatalog.search(query)
                    newItemList.addAll(searchResults)
                }
            } else {
                newItemList.add(item)
            }
        }

        // startIndex is moved to where the requested start item landed in the resolved list.
        if (newStartIndex >= newItemList.size) newStartIndex = maxOf(0, newItemList.size - 1)
        // The requested start position passes through unchanged.
        return Futures.immediateFuture(MediaSession.MediaItemsWithStartPosition(newItemList, newStartIndex, startPositionMs))
    }




    /**
     * Every player command gets the default decision.
     */
    override fun onPlayerCommandRequest(session: MediaSession, controller: MediaSession.ControllerInfo, playerCommand: Int): Int {

        return super.onPlayerCommandRequest(session, controller, playerCommand)
    }

    /**
     * Defers entirely to the default handling.
     */
    override fun onPlayerInteractionFinished(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommands: Player.Commands
    ) {
        super.onPlayerInteractionFinished(session, controller, playerCommands)
    }

    /**
     * Logs the session token, then defers to the default.
     */
    override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
        AppLog.logInfoWithTag(TAG, "Session Callback onPostConnect. Token ${session.token}")
        super.onPostConnect(session, controller)
    }

    /**
     * Both rating overloads defer to the default handling.
     */
    override fun onSetRating(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        rating: Rating
    ): ListenableFuture<SessionResult> {

        return super.onSetRating(session, controller, rating)
    }

    override fun onSetRating(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaId: String,
        rating: Rating
    ): ListenableFuture<SessionResult> {

        return super.onSetRating(session, controller, mediaId, rating)
    }

    /**
     * Acknowledges a subscription by at once notifying the browser of the current child count of
     * parentId; nothing here records the subscription, so later changes are not pushed from this
     * method.
     */
    override fun onSubscribe(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<Void>> {

        var token = session.token
        var browserName = browser.packageName
        AppLog.logInfoWithTag(TAG, "onSubscribe. Token $token Browser $browserName ParentId $parentId Params $params")


        session.notifyChildrenChanged(
            browser,
            parentId,
            mediaCatalog.getChildren(parentId).size,
            params
        )
        return Futures.immediateFuture(LibraryResult.ofVoid())


    }

    /**
     * Defers to the default handling; no subscription state is kept here to clear.
     */
    override fun onUnsubscribe(
        session: MediaLibraryService.MediaLibrarySession,
        controller: MediaSession.ControllerInfo,
        parentId: String
    ): ListenableFuture<LibraryResult<Void>> {

        return super.onUnsubscribe(session, controller, parentId)

    }


}
