package sysavik

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.player.utils.CustomMediaButtonReceiver

/** The app's own components and stored files, as the screens and receivers reach them. */
object CalvanoDatabaseProvider {
    /**
     * Turns the playback service and the media button receiver on or off, so media buttons do not
     * start playback of an updated app before it has been opened again.
     */
    @JvmStatic
    fun setPlaybackComponentsEnabled(context: Context, enabled: Boolean) {
        val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        for (component in listOf(PlaybackService::class.java, CustomMediaButtonReceiver::class.java)) {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, component), state, PackageManager.DONT_KILL_APP
            )
        }
    }
}
