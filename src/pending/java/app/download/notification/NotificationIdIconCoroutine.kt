package app.download.notification

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.notification.CoverLoader
import app.notification.DownloadStatus2
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import kotlinx.coroutines.Dispatchers

suspend fun NotificationIdIconCoroutine(
    downloadData: DownloadData,
    builder: NotificationCompat.Builder,
    reporter: DownloadStatus2
) {
    // The cover is loaded on the IO dispatcher, and a null result makes the cast throw before
    // anything is posted.
    val bitmap = org.chromium.support_lib_boundary.util.b_2.d0(CoverLoader(downloadData.product, null), Dispatchers.IO) as Bitmap
    builder.setLargeIcon(bitmap)
    // The id is derived from the product id rather than passed in by the caller.
    DownloadNotifications.getNotifier().postNotification(DownloadNotifications.getNotificationId(downloadData.product.id), builder.build(), reporter)
}
