package app.player.coroutines

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity

/**
 * Runs the activity's updatePlayer and does no other work of its own.
 */
internal suspend fun AudioPlayerActivity.suspendActivityCoroutine() {
    updatePlayer()
}
