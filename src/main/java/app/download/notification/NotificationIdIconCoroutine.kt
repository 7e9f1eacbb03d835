/*
 * Loads the product's cover off the main thread and sets it as the large icon. It posts the
 * notification under the id that getNotificationId derives from the product id.
 */
package app.download.notification

import kotlinx.coroutines.withContext

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.notification.loadCover
import app.notification.NotificationChannelType
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import kotlinx.coroutines.Dispatchers

suspend fun NotificationIdIconCoroutine(
    downloadData: DownloadData,
    builder: NotificationCompat.Builder,
    reporter: NotificationChannelType
) {
    // Throws if the download has no product.
    val bitmap = withContext(Dispatchers.IO) { loadCover(downloadData.product!!) }
    builder.setLargeIcon(bitmap)
    DownloadNotifications.getNotifier().postNotification(DownloadNotifications.getNotificationId(downloadData.product!!.id), builder.build(), reporter)
}
