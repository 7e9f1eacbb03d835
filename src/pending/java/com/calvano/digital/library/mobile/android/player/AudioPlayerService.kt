/*
 * Hosts audiobook playback as a media browser service: a MediaSessionCompat forwards transport
 * commands to a PlaybackManager, which reports state back through the Callback methods here. Those
 * state reports drive progress syncing, the notification kept by AudioNotificationManager, and the
 * foreground and stop lifecycle. That lifecycle is coordinated by serviceInStartedState and
 * foregroundPending, shared by onPlaybackStart, onStartCommand and the delayed stop loop. onCreate
 * must run first, since it builds the session, the playback and notification managers, and the
 * receivers and event-bus subscribers; onDestroy tears them down and releases the semaphore an app
 * reset waits on. Browsing clients get roots and children from AudioBooksProvider, plus a shortcut
 * root for the most recently played book.
 */
package com.calvano.digital.library.mobile.android.player

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import androidx.mediarouter.media.MediaRouter

import audiobooks.AudioBooksProvider
import audiobooks.MediaId
import audiobooks.QueueMediaItem

import com.calvano.digital.library.mobile.android.player.playback.LocalPlaybackExo
import com.calvano.digital.library.mobile.android.player.utils.AudioBookChangeHandler
import com.calvano.digital.library.mobile.android.reset.AppResetBroadcastReceiver
import com.calvano.digital.library.mobile.android.reset.AppResetListener
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import com.bravato.BorrowBoxLibrary.R
import com.google.android.gms.cast.framework.CastContext

import dagger.hilt.android.AndroidEntryPoint

import events.StopEvent

import kotlin.concurrent.thread

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

import loans.LoansRepository
import logging.AppLogger
import media.DecryptionServerCreator
import media.PackageValidator

import org.greenrobot.eventbus.EventBus

import playback.PlaybackManager
import playback.QueueManager
import progress.ProgressRepository

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import javax.inject.Inject

@AndroidEntryPoint
class AudioPlayerService : Hilt_AudioPlayerService(), PlaybackManager.Callback, AppResetListener {

    companion object {

        /**
         * Shared by every instance of the service; onCreate subscribes the change handler to it,
         * and CustomActionReceiver posts StopEvent on it.
         */
        private val eventBus: EventBus = EventBus.builder().build()
        /**
         * Set to the live notification manager in onCreate and cleared in onDestroy.
         */
        private var instance: AudioNotificationManager? = null

        /**
         * Only the service class is put on the intent. Once started this way, the service is
         * expected to call startForeground promptly, which onStartCommand does.
         */
        fun startForegroundService(applicationContext: Context, action: String? = null, extras: Bundle? = null) {
            AppLogger.warn("AudioPlayerService", "startForegroundService")
            ContextCompat.startForegroundService(applicationContext,
                Intent(applicationContext, AudioPlayerService::class.java))
        }
    }

    /**
     * The previous state seen by onPlaybackStateUpdated, so a repeated identical PLAYING state
     * does not refresh the notification.
     */
    private var lastPlaybackState: PlaybackStateCompat? = null
    @Inject
    lateinit var audioBooksProvider: AudioBooksProvider
    private lateinit var playbackManager: PlaybackManager
    private lateinit var audioBookChangeHandler: AudioBookChangeHandler
    private lateinit var audioNotificationManager: AudioNotificationManager
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var packageValidator: PackageValidator
    @Inject
    lateinit var decryptionServerCreator: DecryptionServerCreator
    @Inject
    lateinit var progressRepository: ProgressRepository
    @Inject
    lateinit var loansRepository: LoansRepository
    /**
     * Becomes true when a foreground start is requested and false again on STOPPED or ERROR, so
     * each playing session asks for one start only.
     */
    var serviceInStartedState = false
    /**
     * True between requesting a foreground start and onStartCommand calling startForeground;
     * stopWhenReady waits for it to clear before stopping.
     */
    var foregroundPending = false
    lateinit var appResetBroadcastReceiver: AppResetBroadcastReceiver
    override lateinit var componentName: ComponentName
    /**
     * Set first thing in onDestroy so no later playback start or start command asks for the
     * foreground again.
     */
    private var destroyed = false
    /**
     * Latest non-null book id from the progress flow; onGetRoot uses it to answer requests for the
     * recent item.
     */
    private var recentBookId: String? = null
    private val extras: Bundle = Bundle()
    private val progressSync: ProgressSync = ProgressSync()
    private val customActionReceiver = CustomActionReceiver()
    /**
     * Starts with zero permits, so onAppReset's wait succeeds only after onDestroy releases one.
     */
    private val stopSemaphore = Semaphore(0)
    /**
     * Cancelled in onDestroy, which ends the collectors launched in onCreate and any loadChildren
     * job still waiting.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Only used for the delayed auto-stop; any state except NONE clears all its callbacks, so
     * renewed activity cancels a pending stop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from mainHandler so clearing that handler never drops the stopWhenReady retries.
     */
    private val stopHandler = Handler(Looper.getMainLooper())
    private val stopRunnable = Runnable { playbackManager.stopPlayback() }

    /**
     * The isInitialized check covers a reset that arrives before onCreate has built the playback
     * manager.
     */
    override fun onAppReset(action: (success: Boolean) -> Unit) {
        AppLogger.debug("Received App Reset Command")
        if (::playbackManager.isInitialized) {
            playbackManager.stopPlayback()
        }
        // Waiting for onDestroy to release the semaphore blocks, so it runs on its own thread
        thread {
            waitForResetAndReport(action)
        }
    }

    /**
     * Calls action with true if onDestroy released the semaphore within 10 seconds. If the service
     * is still alive after 10 s, or the wait is interrupted, it calls action with false.
     */
    private fun waitForResetAndReport(action: (success: Boolean) -> Unit) {
        try {
            action(stopSemaphore.tryAcquire(10, TimeUnit.SECONDS))
        } catch (e: InterruptedException) {
            action(false)
        }
    }

    /**
     * Pushes every state to the session first, then applies per-state side effects. When save is
     * true, progress for the current media id is synced.
     */
    override fun onPlaybackStateUpdated(newState: PlaybackStateCompat, save: Boolean) {
        mediaSession.setPlaybackState(newState)
        AppLogger.info("onPlaybackStateUpdated(${newState.state})")
        if (newState.state != PlaybackStateCompat.STATE_NONE) {
            mainHandler.removeCallbacksAndMessages(null)
        }
        when (newState.state) {
            PlaybackStateCompat.STATE_PAUSED -> {
                if (save) {
                    playbackManager.getCurrentMediaId()?.let {
                        progressSync.startSync(it)
                    }
                    progressSync.cancelSync()
                }
                // A pause schedules stopPlayback for 30000 ms (30 s) later. Resuming within that
                // window hits the removeCallbacks above and cancels it.
                mainHandler.postDelayed(stopRunnable, 30000)
            }
            PlaybackStateCompat.STATE_PLAYING -> {
                if (!mediaSession.isActive) {
                    mediaSession.isActive = true
                }
                // Relies on PlaybackStateCompat equality, so a state object that differs in any
                // field still refreshes the notification.
                if (lastPlaybackState != newState) {
                    audioNotificationManager.updateNotificationIfChanged()
                }
                if (save) {
                    playbackManager.getCurrentMediaId()?.let {
                        progressSync.startSync(it)
                        progressSync.save(it)
                    }
                }
            }
            PlaybackStateCompat.STATE_STOPPED -> {
                if (save) {
                    playbackManager.getCurrentMediaId()?.let {
                        progressSync.startSync(it)
                    }
                }
                serviceInStartedState = false
                // Passing true removes the notification together with leaving the foreground,
                // before the service is stopped.
                stopForeground(true)
                waitAndStop()
            }
            PlaybackStateCompat.STATE_ERROR -> {
                serviceInStartedState = false
                stopForeground(true)
                waitAndStop()
            }
        }
        lastPlaybackState = newState
    }

    override fun endCastSession() {
        // Passing true to endCurrentSession also stops the media on the cast receiver.
        CastContext.getSharedInstance(this).sessionManager.endCurrentSession(true)
    }

    /**
     * Only the first start after the service was created or last stopped requests the foreground;
     * onStartCommand then completes it.
     */
    override fun onPlaybackStart() {
        AppLogger.info("onPlaybackStart() in AudioPlayerService")
        if (!serviceInStartedState) {
            if (!destroyed) {
                AppLogger.warn("AudioPlayerService", "onPlaybackStart: startForegroundService")
                serviceInStartedState = true
                foregroundPending = true
                AudioPlayerService.startForegroundService(applicationContext)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.debug("${this}: onCreate")
        // Tracks the most recent book id for onGetRoot. distinctUntilChanged skips repeats, and
        // null values are dropped so a known id is never cleared.
        scope.launch {
            progressRepository.progressFlow().filterNotNull().flowOn(Dispatchers.IO).distinctUntilChanged().collectLatest {
                    bookID -> recentBookId = bookID
            }
        }
        componentName = ComponentName(this, AudioPlayerService::class.java)
        appResetBroadcastReceiver = AppResetBroadcastReceiver(this)
        try {
            // Registered as not exported, so only broadcasts from this app reach the reset
            // receiver. A rejected registration is ignored.
            ContextCompat.registerReceiver(this, appResetBroadcastReceiver,
                IntentFilter("com.bravato.BorrowBoxLibrary.AppResetBroadcast.APP_RESET_EVENT"),
                ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: IllegalArgumentException) {
            // No need to worry.
        }
        // The returned router is not kept; the call is made for the side effect of setting up the
        // shared router.
        MediaRouter.getInstance(applicationContext)
        packageValidator = PackageValidator(applicationContext)
        // These wearable session extras keep the previous and next button slots reserved and take
        // the background colour from the theme.
        extras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_PREVIOUS", true)
        extras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_NEXT", true)
        extras.putBoolean("android.support.wearable.media.extra.BACKGROUND_COLOR_FROM_THEME", true)
        // Mirrors queue and metadata changes from QueueManager into the session. The lambdas read
        // mediaSession only when called, which happens after it is assigned below.
        val queueListener = object : QueueManager.Listener {
            override fun onQueueChanged(title: String, newQueue: List<MediaSessionCompat.QueueItem>) {
                mediaSession.setQueue(newQueue)
                mediaSession.setQueueTitle(getString(R.string.app_audioplayer_queue_title))
            }
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                mediaSession.setMetadata(metadata)
                val pendingIntent = metadata?.let {
                    // The !! means metadata whose media id the provider cannot find throws here
                    // instead of clearing the session activity.
                    val currentIndex = audioBooksProvider.findEntry(it.getString(QueueMediaItem.mediaIdKey()))!!
                    currentIndex.bookId?.let { bookId ->
                        val intent = AudioPlayerActivity.newIntent(applicationContext,
                            bookId, currentIndex.title, currentIndex.author)

                        // FLAG_IMMUTABLE exists only from API 23, so older versions get
                        // FLAG_UPDATE_CURRENT alone.
                        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                        // The fixed request code 99 with FLAG_UPDATE_CURRENT reuses one pending
                        // intent and replaces its extras for each new book. Null metadata or a
                        // missing bookId sets a null session activity.
                        PendingIntent.getActivity(applicationContext, 99, intent, flags)
                    }
                }
                mediaSession.setSessionActivity(pendingIntent)
            }
            override fun onIndexChanged(index: Int) {

            }
        }
        // The queue and local playback are built first because PlaybackManager takes both.
        val queueManager = QueueManager(audioBooksProvider, progressRepository, queueListener)
        val localPlayback = LocalPlaybackExo(this, audioBooksProvider, decryptionServerCreator)
        playbackManager = PlaybackManager(this, this,
                audioBooksProvider, queueManager,
                localPlayback,
                progressRepository
                )
        // Reacts only when the loaded item's id changes. Notification work is switched to Main,
        // and browsers are told to reload the root.
        scope.launch {
            playbackManager.queueManager.mediaIdFlow().filterNotNull().map { it.id }.distinctUntilChanged().collectLatest { mediaId ->
                AppLogger.info("New LoanID $mediaId")

                withContext(Dispatchers.Main) {
                    audioNotificationManager.updateNotificationIfChanged()
                    audioNotificationManager.updateMetadata(null)
                }

                notifyChildrenChanged("__ROOT__")
            }
        }
        // The session must exist before sessionToken is set, which lets browser clients connect to
        // it; its callback routes transport commands to playbackManager.
        mediaSession = MediaSessionCompat(baseContext, "AudioPlayerService",
                null,  null )
        mediaSession.setCallback(playbackManager.callback, null)
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
        mediaSession.setExtras(extras)
        mediaSession.isActive = true
        sessionToken = mediaSession.sessionToken

        try {
            // A RemoteException is rethrown as IllegalStateException, so service creation fails
            // rather than running without a notification manager.
            val notificationCallback = NotificationCallback(this, audioBooksProvider)
            audioNotificationManager = AudioNotificationManager(this, notificationCallback)
            instance = audioNotificationManager
        } catch (e: RemoteException) {
            throw IllegalStateException("Could not create a MediaNotificationManager", e)
        }
        val filter = IntentFilter()
        filter.addAction(PlaybackManager.nextAction())
        filter.addAction(PlaybackManager.previousAction())
        filter.addAction(NotificationCallback.playPauseAction())
        filter.addAction(AudioNotificationManager.stopAction())
        filter.addAction(AudioNotificationManager.dismissAction())
        // Not exported, so only this app's notification actions reach CustomActionReceiver.
        ContextCompat.registerReceiver(this, customActionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        audioBookChangeHandler = AudioBookChangeHandler(
            this, audioNotificationManager, playbackManager, queueManager, audioBooksProvider, progressRepository
        )

        val audioBookChanges = audioBookChangeHandler
        // Both buses are guarded with isRegistered, because EventBus throws when the same
        // subscriber registers twice.
        DownloadService.bus().let {
            if (!it.isRegistered(audioBookChanges)) {
                it.register(audioBookChanges)
            }
        }
        eventBus.let {
            if (!it.isRegistered(audioBookChanges)) {
                it.register(audioBookChanges)
            }
        }
        // Runs last, once the session, notification manager and listeners are all in place to
        // receive the queue's callbacks.
        playbackManager.updateQueue()
    }

    override fun onDestroy() {
        AppLogger.info("${this}: onDestroy")
        // Set before anything is released so a late start command or playback start does not call
        // startForeground on a dying service.
        destroyed = true
        progressSync.cancelSync()
        val audioBookChanges = audioBookChangeHandler
        DownloadService.bus().let {
            if (it.isRegistered(audioBookChanges)) {
                it.unregister(audioBookChanges)
            }
        }
        eventBus.let {
            if (it.isRegistered(audioBookChanges)) {
                it.unregister(audioBookChanges)
            }
        }
        try {
            unregisterReceiver(appResetBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            // No need to worry.
        }
        // Wakes the thread started by onAppReset so it reports success.
        stopSemaphore.release()
        mediaSession.release()
        playbackManager.stopPlayback()
        playbackManager.release()
        unregisterReceiver(customActionReceiver)
        instance = null
        audioNotificationManager.release()
        scope.cancel()
    }

    /**
     * Returns one of three roots: the recent book's browser id, an empty root for callers that
     * packageValidator rejects, or the normal root.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        AppLogger.debug(
            "OnGetRoot: clientPackageName=$clientPackageName; clientUid=$clientUid ; rootHints=$rootHints")
        // Recent-item requests are honoured only on API 24 and later, and only after the progress
        // flow has produced a book id with a browser id. Otherwise the checks below run as usual.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && rootHints?.getBoolean(BrowserRoot.EXTRA_RECENT) == true) {
            recentBookId?.let { bookId ->
                AppLogger.info("Found most recent audiobook ($bookId)")
                val id = MediaId.fromBookId(bookId)
                val browserId = id.browserId
                AppLogger.info("The mediaID for the given book is $id")
                if(browserId != null) {
                    val extras = Bundle()
                    extras.putBoolean(BrowserRoot.EXTRA_RECENT, true)
                    return BrowserRoot(browserId, extras)
                }
            }
        }
        if (!packageValidator.isAllowed(this, clientPackageName, clientUid)) {
            AppLogger.info("OnGetRoot: Browsing NOT ALLOWED for unknown caller. Returning empty browser root so all apps can use MediaController.$clientPackageName")
            // Unknown callers can still control playback through the session, but browsing this
            // root yields no children.
            return BrowserRoot("__EMPTY_ROOT__", null)
        }
        val isExtraRecentSupported = "com.google.android.wearable.app" == clientPackageName
        return BrowserRoot("__ROOT__", null)
    }

    /**
     * The empty root answers at once with an empty list. Other parents are detached so the result
     * can be sent later, after the provider becomes ready.
     */
    override fun onLoadChildren(parentMediaId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        val mediaId = MediaId(parentMediaId)
        AppLogger.info("OnLoadChildren: parentMediaId=$parentMediaId")
        if ("__EMPTY_ROOT__" == parentMediaId) {
            result.sendResult(ArrayList())
        } else {
            result.detach()
            if (audioBooksProvider.isReady()) {
                loadChildren(mediaId, result)
            } else {
                audioBooksProvider.onReady {
                    loadChildren(mediaId, result)
                }
            }
        }
    }

    /**
     * take(1) sends the first non-null child list exactly once. flowOn(Main) affects only the
     * upstream, so collection runs on the IO scope. The job reference lets the collector cancel
     * itself.
     */
    private fun loadChildren(mediaId: MediaId, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        var job: Job? = null
        job = scope.launch {
            audioBooksProvider.childrenFlow(mediaId).filterNotNull().take(1).flowOn(Dispatchers.Main).collect {
                result.sendResult(it)
                job?.cancel()
            }
        }
    }

    /**
     * Every start command ends with startForeground called or the notification refreshed, which
     * the foreground-start contract requires.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.info("onStartCommand")
        AppLogger.info("prepareForegroundService() in AudioPlayerService")
        if(!destroyed) {
            if (!serviceInStartedState) {
                AppLogger.warn("AudioPlayerService", "prepareForegroundService: startForegroundService")
                serviceInStartedState = true
                foregroundPending = true
                AudioPlayerService.startForegroundService(applicationContext)
            } else {
                AppLogger.warn("AudioPlayerService", "Not in mServiceInStartedState")
            }
            // A pending request always calls startForeground. Otherwise startForeground is called
            // when updateNotificationIfChanged returns false.
            if (foregroundPending) {
                audioNotificationManager.startForeground()
                foregroundPending = false
            } else if (!audioNotificationManager.updateNotificationIfChanged()) {
                audioNotificationManager.startForeground()
            }
        } else {
            AppLogger.warn("AudioPlayerService", "destroyed")
        }
        intent?.let {
            // Hands media button intents delivered by MediaButtonReceiver to the session, which
            // passes them to the playback callback.
            MediaButtonReceiver.handleIntent(mediaSession, it)
        }
        // START_STICKY_COMPATIBILITY asks the system to restart the service after it is killed,
        // with weaker guarantees than START_STICKY on some old versions.
        return Service.START_STICKY_COMPATIBILITY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Closing the app's task stops the service, waiting first for any pending foreground
        // start.
        waitAndStop()
    }

    private fun waitAndStop() {
        if (foregroundPending) {
            AppLogger.info("startForeground pending... wait")
        }
        stopWhenReady(0)
    }

    /**
     * Polls every 50 ms for up to 100 attempts, about 5 s. For example, if the flag clears at
     * attempt 3 it stops after about 150 ms. After 100 attempts it clears the flag and stops
     * anyway.
     */
    private fun stopWhenReady(attempt: Int) {
        if (foregroundPending && attempt < 100) {
            stopHandler.postDelayed({ stopWhenReady(attempt + 1) }, 50)
            return
        }
        foregroundPending = false
        stopSelf()
    }

    /**
     * A public entry point to the same wait-then-stop path used by STOPPED and ERROR.
     */
    fun stopService() {
        waitAndStop()
    }

    /**
     * Turns notification action broadcasts into playback commands; unmatched actions are ignored.
     */
    inner class CustomActionReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without an action throws here; the registered filter only admits the
            // five listed actions.
            val action = intent.action!!
            AppLogger.debug("Received intent with action $action")
            if (action == PlaybackManager.nextAction()) {
                audioNotificationManager.handleAction(PlaybackManager.nextAction())
            } else if (action == PlaybackManager.previousAction()) {
                audioNotificationManager.handleAction(PlaybackManager.previousAction())
            } else if (action == NotificationCallback.playPauseAction()) {
                // The play-pause action from NotificationCallback is handed on as
                // PlaybackManager's own play-pause action.
                audioNotificationManager.handleAction(PlaybackManager.playPauseAction())
            } else if (action == AudioNotificationManager.stopAction()) {
                // StopEvent goes out on the shared bus before the service starts its
                // wait-and-stop.
                eventBus.post(StopEvent())
                stopService()
            } else if (action == AudioNotificationManager.dismissAction()) {
                audioNotificationManager.dismissNotification()
            }
        }

    }
}
