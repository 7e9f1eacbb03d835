/*
 * Handles a broadcast either by opening VersionOutdatedActivity directly, when AppRestarter
 * reports the app in the foreground, or by posting a tappable notification that opens the same
 * activity. The direct launch happens at most once per receiver instance, guarded by
 * lockScreenLaunched. After that, every broadcast to the same instance is ignored, including the
 * notification path. The notification path creates its channel on API 26+ before posting, and it
 * uses a fixed ID so repeated broadcasts replace the notification instead of stacking.
 */
package com.calvano.digital.library.mobile.android.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calvano.digital.library.mobile.android.gui.special.VersionOutdatedActivity
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.bravato.BorrowBoxLibrary.R
import logging.AppLogger

class OutdatedVersionReceiver : BroadcastReceiver() {
    companion object {
        /**
         * A fixed ID means each notify() call replaces the earlier notification instead of adding
         * another one.
         */
        private const val NOTIFICATION_ID = 3821798
        private const val TAG = "OutdatedVersionReceiver"
        private const val CHANNEL_ID = "outdated_version"
    }

    /**
     * Per-instance flag. It is set before the launch is attempted, so it stays true even if
     * startActivity throws.
     */
    private var lockScreenLaunched = false

    override fun onReceive(context: Context, intent: Intent) {
        if (lockScreenLaunched) {
            // The lock screen has already been launched
            return
        }

        if (AppRestarter.inForeground) {
            try {
                lockScreenLaunched = true

                AppLogger.log(TAG, "Launching version outdated lock screen")

                val stateIntent = Intent(context, VersionOutdatedActivity::class.java)
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                stateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(stateIntent)
            } catch (e: Exception) {
                AppLogger.logError(TAG, "whatever", e)
            }
            return
        }

        AppLogger.log(TAG, "creating notification...")

        val stateIntent = Intent(context, VersionOutdatedActivity::class.java)
        stateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Request code 0 plus FLAG_UPDATE_CURRENT reuses one PendingIntent slot for this activity
        // and updates it in place on each broadcast.
        val pendingIntent = PendingIntent.getActivity(context, 0, stateIntent, flags)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val res = context.resources

        // Notification channels exist only from API 26. Creating a channel with an existing ID
        // does not duplicate it, so calling this on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    CHANNEL_ID,
                    res.getString(R.string.app_outdatedVersion_notification_title),
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(context.applicationContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify_default)
                .setTicker(res.getString(R.string.app_outdatedVersion_notification_ticket))
                .setContentTitle(res.getString(R.string.app_outdatedVersion_notification_title))
                .setContentText(res.getString(R.string.app_outdatedVersion_notification_text))
                .setContentIntent(pendingIntent)
                .build()

        // FLAG_AUTO_CANCEL dismisses the notification once the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
}
