/*
 * Handles the case where the media session service may not be started in the foreground by showing
 * the user a notification instead. It creates the notification channel on API 26 and up if it is
 * missing, fills the title and the expanded body from string resources, and attaches a
 * PendingIntent whose back stack puts the player activity above the main activity. The same
 * notification id is used on each call, so a repeat replaces the earlier notification rather than
 * stacking.
 */
package app.playback;

import android.content.pm.PackageManager;
import kotlin.jvm.internal.Intrinsics;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.media3.common.util.Util;
import androidx.media3.session.MediaSessionService;

import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;
import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class PlaybackServiceListener implements MediaSessionService.Listener {

   public final PlaybackService service;

   public PlaybackServiceListener(PlaybackService service) {
      super();
      this.service = service;
   }

   // Posts a notification that opens the player instead of starting the foreground service.
   @Override
   public final void onForegroundServiceStartNotAllowedException() {

      // Below API 33 the notification is always posted. From API 33 on, it is posted only when
      // the notification permission is granted; otherwise nothing happens.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || this.service.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

         NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this.service);
         Intrinsics.checkNotNullExpressionValue(notificationManagerCompat, "from(...)");

         // The channel is created only when it does not exist yet, so later calls skip it; below
         // API 26 channels do not exist and this step is skipped.
         if (Util.SDK_INT >= Build.VERSION_CODES.O && notificationManagerCompat.getNotificationChannel("audioservice_notification  _channel_id") == null) {
            notificationManagerCompat.createNotificationChannel(new NotificationChannel("audioservice_notification  _channel_id", service.getString(2132082846), NotificationManager.IMPORTANCE_DEFAULT));
         }
         CharSequence msg = service.getString(2132082848);
         // Despite the variable name this holds a string resource, shown as the expanded big-text
         // body.
         CharSequence stackTrace = service.getString(2132082847);
         NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "audioservice_notification  _channel_id")
               .setSmallIcon(2131231252).setContentTitle(msg)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(stackTrace)).setPriority(NotificationCompat.PRIORITY_DEFAULT)
               .setAutoCancel(true);
         TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
         // The main activity goes first so that Back from the player returns to it instead of
         // leaving the app.
         stackBuilder.addNextIntent(new Intent(service, BorrowBoxMainActivity.class));

         stackBuilder.addNextIntent(new Intent(service, AudioPlayerActivity.class));
         // Request code 0 with FLAG_UPDATE_CURRENT updates any matching earlier PendingIntent from
         // this stack instead of making a new one.
         PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, (PlaybackService.pendingIntentFlags | PendingIntent.FLAG_UPDATE_CURRENT));
         // With a null PendingIntent the notification is still posted, only without a tap action.
         if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
         }

         Intrinsics.checkNotNullExpressionValue(builder, "also(...)");
         // A fixed id means a later call replaces this notification instead of adding another.
         notificationManagerCompat.notify(134679, builder.build());
         return;

      }

   }

}
