/*
 * Hosts a Media3 library session around an ExtendedExoPlayerImpl so that controllers and the
 * system notification can drive audiobook playback. onCreate starts three collectors and an
 * audiobook fetch on the main-thread scope, then builds the player, the session and the
 * notification provider. releaseMediaSession undoes this in reverse: it cancels the scope's
 * running jobs, detaches the listener and the event bus registration, persists state, and releases
 * the player and the session. Both onDestroy and onTaskRemoved call it, and its null checks let a
 * second call pass without releasing anything twice.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.media.playback

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import app.context.AppContext
import app.audiobooks.AudioBooksProvider
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.log.AppLog
import org.greenrobot.eventbus.EventBus
import app.playback.AudiobooksLoader
import app.playback.CustomMediaLibrarySessionCallback
import app.playback.ExtendedExoPlayerImpl
import app.playback.PersistLauncher
import app.playback.LiveItemsCollector
import app.playback.LiveItemsCollector2
import app.playback.PlaybackServiceListener

@UnstableApi
@AndroidEntryPoint
class PlaybackService : Hilt_PlaybackService() {

    @Inject lateinit var audioBooksProvider: AudioBooksProvider

    var player: ExtendedExoPlayerImpl? = null
    var librarySession: MediaLibrarySession? = null
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * SupervisorJob keeps one failing collector from cancelling the other coroutines launched
     * here. On release only the scope's children are cancelled, so the scope itself stays usable.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val callback = CustomMediaLibrarySessionCallback()

    /**
     * Tells subscribed controllers that the root's child list now has rowCount items. It does
     * nothing while there is no session, which is the case before onCreate builds one and after a
     * release.
     */
    fun notifySessionChildrenChanged(rowCount: Int) {
        AppLog.logInfo("notifySessionChildrenChanged; new size $rowCount")
        librarySession?.notifyChildrenChanged("[rootID]", rowCount, null)
    }

    fun releaseMediaSession() {
        AppLog.logInfo("releaseMediaSession; session ${librarySession?.hashCode() ?: 0} " +
                "player ${librarySession?.player?.hashCode() ?: 0}"
        )
        scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
        clearListener()

        player?.let { player ->
            AppLog.logDebugWithTag("ExtendedExoPlayerImpl", "tearDown ${player.hashCode()}")
            if (eventBus.isRegistered(player)) {
                eventBus.unregister(player)
            }
            // Sync jobs are stopped before the persist runs. The persist is launched in the
            // listener's own scope, so the cancellation of the service scope above does not stop
            // it. The listener is removed only after that launch.
            player.listener.also {
                it.stopSyncJobs()
                it.scope.launch {
                    PersistLauncher(it)()
                }
                player.removeListener(it)
            }
        }
        player?.release()
        player = null
        librarySession?.release()
        librarySession = null
    }

    @OptIn(UnstableApi::class)
    override fun onCreate() {
        AppLog.logDebugWithTag("PlaybackService", "onCreate")
        super.onCreate()

        AppLog.logInfo("initFlow;")
        scope.launch {
            AudiobooksLoader(this@PlaybackService)(this)
        }
        scope.launch {
            LiveItemsCollector(this@PlaybackService)(this)
        }
        scope.launch {
            LiveItemsCollector2(this@PlaybackService)(this)
        }
        AppLog.logDebugWithTag("PlaybackService", "initAudioBooks;")
        // The callback reports the size of each fetched list as the root's new child count. If it
        // fires before the session below is built, that notification is dropped.
        audioBooksProvider.fetchAudioBooks(null) { notifySessionChildrenChanged(it.size) }

        player = ExtendedExoPlayerImpl(this)
        val intent = Intent(this, BorrowBoxMainActivity::class.java)
        // The player must exist first, because the builder takes it as a non-null argument.
        // Tapping the session opens BorrowBoxMainActivity through a PendingIntent with request
        // code 99, which is immutable from API 23 and updates any existing matching intent.
        librarySession = MediaLibrarySession.Builder(this, player!!, callback)
            .setSessionActivity(
                PendingIntent.getActivity(
                    AppContext.requireContext(),
                    99,
                    intent,
                    pendingIntentFlags or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setCustomLayout(callback.customLayout)
            .build()
        AppLog.logInfo("initializePlayerAndSession " +
                "session ${librarySession?.hashCode() ?: 0} " +
                "player ${player?.player?.hashCode() ?: 0}"
        )

        setListener(PlaybackServiceListener(this))

        val notificationProvider = DefaultMediaNotificationProvider.Builder(applicationContext).build()
        notificationProvider.setSmallIcon(R.drawable.ic_app_notification_icon)
        setMediaNotificationProvider(notificationProvider)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseMediaSession()
    }

    /**
     * Every controller receives the same session, and this returns null after a release.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? {
        return librarySession
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        AppLog.logVerboseWithTag("PlaybackService", "onStartCommand intent $intent")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        AppLog.logInfo("onTaskRemoved; " +
                "session ${librarySession?.hashCode() ?: 0} " +
                "player ${librarySession?.player?.hashCode() ?: 0}"
        )
        // The release happens before stopSelf, so when onDestroy calls releaseMediaSession again
        // it finds both the player and the session already null.
        releaseMediaSession()
        stopSelf()
    }

    companion object {
        /**
         * A bus built here rather than the library default, shared by all service instances; the
         * player is unregistered from it on release.
         */
        @JvmField val eventBus = EventBus.builder().build()

        @JvmField val pendingIntentFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    }
}
