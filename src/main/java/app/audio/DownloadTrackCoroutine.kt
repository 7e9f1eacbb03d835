/*
 * Decides what tapping download on a track does, based on its download status and the current
 * network. Untouched, canceled or failed tracks start a download: directly on Wi-Fi, on cellular
 * after an optional confirmation dialog, and offline only a snackbar message appears. Queued,
 * preparing, downloading or paused tracks have their download canceled instead, so repeated calls
 * toggle between starting and canceling.
 */
package app.audio

import android.net.NetworkCapabilities
import androidx.appcompat.app.AppCompatActivity
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.google.firebase.heartbeatinfo.e_2
import app.startup2.ConnectivityChecker
import app.analytics.NetworkUtils
import sysavik.SnackbarHelper

suspend fun AudioPlayerController.downloadTrack(
    track: Track
) {
    val downloadStatus = track.downloadStatus
    if (downloadStatus == DownloadStatus.UNTOUCHED ||
        downloadStatus == DownloadStatus.CANCELED ||
        downloadStatus == DownloadStatus.FAILED
    ) {
        // Read but not used below.
        val connectionVerified = NetworkUtils.connectionVerified
        // Wi-Fi is checked before cellular, so a device reporting both downloads without any
        // warning.
        if (ConnectivityChecker.isWifi()) {
            downloadCallback(track)
        } else if (NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            val appComponent = dagger.hilt.android.EntryPointAccessors.fromApplication(
                AppContext.requireContext(),
                AppComponent::class.java
            )
            // The object returned by getImageLoader decides here whether cellular downloads need
            // confirmation.
            val downloadSource = appComponent.getImageLoader()
            // Ask the user before downloading when the setting requires confirmation
            if (downloadSource.shouldShowCellularWarning()) {
                // The download runs only through the lambda given to the dialog; with no activity
                // or no dialogHolder, nothing happens at all.
                getActivity()?.dialogHolder?.showDialog(
                    track.fileSize
                ) { downloadCallback(track) }
            } else {
                downloadCallback(track)
            }
        } else if (ConnectivityChecker.isOffline()) {
            // The snackbar needs this activity's layout, so any other activity type ends the call
            // silently.
            val activity = getActivity() as? AudioPlayerActivity ?: return
            val coordinatorLayout = activity.binding.audioplayerActivityLayout
            val fragmentActivity: AppCompatActivity? = getActivity()
            // Without the activity's resources, the snackbar shows an empty message.
            val message = fragmentActivity?.resources?.getString(2132082893) ?: ""
            SnackbarHelper.showMessage(coordinatorLayout, message)
        }
    } else if (downloadStatus == DownloadStatus.QUEUED ||
        downloadStatus == DownloadStatus.PREPARING ||
        downloadStatus == DownloadStatus.DOWNLOADING ||
        downloadStatus == DownloadStatus.PAUSED
    ) {
        getActivity()?.let { context ->
            e_2.cancelDownload(context, track.id)
        }
    }
}
