/*
 * Posts an already built notification under a given id, unless it is blocked first. Below Android
 * O a stored per-channel setting can stop it, and on Android 13 and later a missing
 * POST_NOTIFICATIONS permission makes it log and return without posting.
 */
package app.notification

import android.Manifest
import android.app.Notification
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.account.AppStateStore
import app.context.AppContext
import app.log.AppLog

suspend fun showNotification(
    dependencies: NotificationController,
    type: NotificationChannelType,
    id: Int,
    builtNotification: Notification
) {
    // Below Android O, check the stored setting for this notification type
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        // The store is cast to AppStateStore, and the setting is looked up by the channel id of
        // the given type.
        val appStateStore = dependencies.store as AppStateStore
        val key = type.channelId
        val notificationEnabled = appStateStore.getStringValue(key) as Boolean
        if (!notificationEnabled) return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val context = AppContext.requireContext()
        val permission = Manifest.permission.POST_NOTIFICATIONS
        val hasPermission =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        // Both checks test the same flag: the first records a warning under the permission tag,
        // and the second logs under the notification tag and stops before notify is reached.
        if (!hasPermission) {
            AppLog.reportWarningWithTag(
                "PermissionUtils",
                "Permission POST_NOTIFICATIONS NOT granted"
            )
        }
        if (!hasPermission) {
            AppLog.reportMessageWithTag(
                "NotifyManager",
                "Missing POST_NOTIFICATIONS permission"
            )
            return
        }
    }
    // Posting with an id that is already shown replaces that notification instead of adding a
    // second one.
    with(NotificationManagerCompat.from(dependencies.context)) {
        notify(id, builtNotification)
    }
}
