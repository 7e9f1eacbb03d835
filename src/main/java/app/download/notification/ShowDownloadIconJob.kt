/*
 * Loads the product cover on the IO dispatcher, sets it as the builder's large icon, then posts
 * the built notification under an ID derived from the product ID.
 */
package app.download.notification

import androidx.core.app.NotificationCompat
import app.notification.loadCover
import app.notification.NotificationChannelType
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowDownloadIconJob(
    private val data: DownloadData,
    private val builder: NotificationCompat.Builder,
    val notifyTarget: NotificationChannelType
) {
    suspend operator fun invoke() {
        // Throws before anything is posted when data.product is null.
        val icon = withContext(Dispatchers.IO) { loadCover(data.product!!) }
        builder.setLargeIcon(icon)

        DownloadNotifications.notifier.postNotification(
            DownloadNotifications.getNotificationId(data.product!!.id),
            builder.build(),
            notifyTarget
        )
    }
}
