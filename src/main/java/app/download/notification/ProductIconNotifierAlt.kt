/*
 * Fetches the product cover on the IO dispatcher, sets it on the supplied builder as the large
 * icon and posts the resulting notification with the given id on the given channel.
 */
package app.download.notification

import androidx.core.app.NotificationCompat
import app.notification.loadCover
import app.notification.NotificationChannelType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductIconNotifierAlt(
    private val product: ProductShort_OLD,
    private val notificationBuilder: NotificationCompat.Builder,
    private val notificationId: Int,
    private val channel: NotificationChannelType
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		val bitmap = withContext(Dispatchers.IO) {
			loadCover(product)
		}
		// The builder is changed in place, so any later build from it also carries this icon.
		notificationBuilder.setLargeIcon(bitmap)
		LoanNotifications.getManager().postNotification(
			notificationId,
			notificationBuilder.build(),
			channel
		)
	}
}
