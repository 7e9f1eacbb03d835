package app.audio

import app.context.AppContext
import android.content.Context
import android.media.AudioManager
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import dagger.hilt.android.EntryPointAccessors
import java.lang.ref.WeakReference
import app.account.DownloadRepository
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VolumeController {

    companion object {
        private const val VOLUME_FULL = 100
    }

    // Stored volume percentage, used when the device volume is fixed
    private val volumeSource: DownloadRepository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getCacheStore()

    // Audio manager for the media stream, when one is available
    var audioManager: AudioManager? = null

    // One of fifteen volume steps, as a fraction
    private val volumeStep = 1.0 / 15

    // Whether the device reports a fixed volume; looked up once, false if the lookup fails
    val isVolumeFixed by lazy {
        try {
            val systemService = BaseApplication.instance!!.applicationContext.getSystemService(Context.AUDIO_SERVICE)
            (systemService as AudioManager).isVolumeFixed
        } catch (e: Exception) {
            false
        }
    }

    private var playerRef: WeakReference<Any>? = null


    // Sets the volume from a 0..1 fraction and returns the resulting percentage
    suspend fun setVolume(percent: Float): Int {
        if (!isVolumeFixed) {
            // Without an audio manager nothing changes and 0 is returned.
            val manager = audioManager ?: return 0
            val absoluteMax = withContext(Dispatchers.IO) { manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }
            // Volume moves on a 15-step grid. With a maximum index of 25 and percent 0.5, target
            // is 8 (7.5 rounded up), the index set is 13 (13.33 truncated) and 53 is returned.
            val factor = absoluteMax / 15.0
            val target = (percent * 15.0).roundToInt()
            withContext(Dispatchers.IO) { manager.setStreamVolume(AudioManager.STREAM_MUSIC, (factor * target).toInt(), 0) }
            // The returned percentage comes from the grid step, not from the index actually set.
            return (target / 15.0 * 100).toInt()
        }
        // Out-of-range values leave the stored volume unchanged
        if (percent.toDouble() !in 0.0..1.0) {
            return volumeSource.getWishlistCount()
        }
        // Stored and posted values use the same rounding, so listeners see the stored percentage;
        // 0.333 gives 33.
        val newInt = (VOLUME_FULL * percent).roundToInt()
        volumeSource.setIntValue(newInt)
        PlaybackService.eventBus.post(AudioVolumeMessage((percent * VOLUME_FULL).roundToInt()))
        return (percent * VOLUME_FULL).roundToInt()
    }

    // Lowers the volume by one step and returns the new volume fraction
    suspend fun decreaseVolume(): Float {
        try {
            if (!isVolumeFixed) {
                withContext(Dispatchers.IO) {
                    audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                }
            } else {
                // A step that would go below zero is skipped, so a stored 5 stays at 5 while a
                // stored 7 drops to 0.
                val newVal = (volumeSource.getWishlistCount() / 100.0) - volumeStep
                if (newVal >= 0.0) {
                    val newInt = (VOLUME_FULL * newVal).roundToInt()
                    volumeSource.setIntValue(newInt)
                    PlaybackService.eventBus.post(AudioVolumeMessage((newVal * VOLUME_FULL).roundToInt()))
                }
            }
        } catch (e: SecurityException) {
            // Ignored; the current volume is still reported
        }
        return getVolume()
    }

    // Raises the volume by one step and returns the new volume fraction
    suspend fun increaseVolume(): Float {
        try {
            if (!isVolumeFixed) {
                withContext(Dispatchers.IO) {
                    audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                }
            } else {
                val newVal = (volumeSource.getWishlistCount() / 100.0) + volumeStep
                // A step past 1.0 is skipped, so a stored 94 stays at 94 while a stored 93 becomes
                // 100.
                if (newVal <= 1.0) {
                    val newInt = (VOLUME_FULL * newVal).roundToInt()
                    volumeSource.setIntValue(newInt)
                    PlaybackService.eventBus.post(AudioVolumeMessage((newVal * VOLUME_FULL).roundToInt()))
                }
            }
        } catch (e: SecurityException) {
            // Ignored; the current volume is still reported
        }
        return getVolume()
    }

    // Current volume as a 0..1 fraction
    suspend fun getVolume(): Float {
        return if (isVolumeFixed) {
            volumeSource.getWishlistCount().toFloat() / VOLUME_FULL
        } else {
            val manager = audioManager ?: return 0.0F
            val current = withContext(Dispatchers.IO) { manager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() }
            val max = withContext(Dispatchers.IO) { manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat() }
            // Fraction of the device maximum, e.g. index 7 of 15 gives about 0.47.
            current / max
        }
    }
}
