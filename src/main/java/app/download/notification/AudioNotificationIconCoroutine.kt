/*
 * Loads the product's cover on the IO dispatcher, then sets it as the builder's large icon. It
 * posts the built notification under the caller's notificationId on the given channel type.
 */
package app.download.notification

import kotlinx.coroutines.withContext

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.notification.loadCover
import app.notification.NotificationChannelType
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import kotlinx.coroutines.Dispatchers

suspend fun AudioNotificationIconCoroutine(
    downloadData: DownloadData,
    builder: NotificationCompat.Builder,
    notificationId: Int,
    reporter: NotificationChannelType
) {
    // Throws if the download has no product.
    val bitmap = withContext(Dispatchers.IO) { loadCover(downloadData.product!!) }
    builder.setLargeIcon(bitmap)
    DownloadNotifications.getNotifier().postNotification(notificationId, builder.build(), reporter)
}
