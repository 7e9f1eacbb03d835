/*
 * Loads the product cover on the IO dispatcher, sets it as the builder's large icon, then posts
 * the built notification under the caller's notificationId instead of a product-derived one.
 */
package app.download.notification

import androidx.core.app.NotificationCompat
import app.notification.loadCover
import app.notification.NotificationChannelType
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateDownloadIconJob(
    private val data: DownloadData,
    private val builder: NotificationCompat.Builder,
    val notificationId: Int,
    val notifyTarget: NotificationChannelType
) {

    suspend operator fun invoke() {
        val icon = withContext(Dispatchers.IO) { loadCover(data.product!!) }
        // The builder is mutated, so later builds from it keep this icon.
        builder.setLargeIcon(icon)
        DownloadNotifications.notifier.postNotification(notificationId, builder.build(), notifyTarget)
    }
}
