package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.calvano.digital.library.mobile.android.startup.StartUpActivity;

import app.login.DefaultResults;

import app.analytics.ActivityIntents;

public final class NotificationHelper {
    public static final NotificationHelper instance = new NotificationHelper();

    private NotificationHelper() {
    }

    /**
     * Builds the common, silent and auto-cancelling notification used as the base for all others.
     *
     * @param context       used to create the builder
     * @param channel       the channel which the notification belongs to
     * @param title         the notification title, also used as ticker
     * @param content       the notification message
     * @param contentInfo   optional content info
     * @param pendingIntent optional intent triggered on click
     */
    public static NotificationCompat.Builder buildBaseNotification(NotificationHelper helper, Context context,
            NotificationChannelType channel, String title, String content, String contentInfo,
            PendingIntent pendingIntent) {
        // Silent and alert-once, so posting again with the same id updates the notification
        // without sound or vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getChannelId());
        builder.setSmallIcon(2131231252);
        builder.setContentTitle(title);
        builder.setTicker(title);
        builder.setContentText(content);
        // Content info is only set when given; null leaves the builder's default.
        if (contentInfo != null) {
            builder.setContentInfo(contentInfo);
        }
        // The group key comes from the channel's NotificationGroup, so every notification on a
        // channel is bundled with the others in that group.
        builder.setGroup(channel.getGroup().getKey());
        builder.setPriority(channel.getPriority());
        // Auto-cancel removes the notification once its content intent is tapped; with no intent
        // there is nothing to tap.
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setSilent(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }

    /**
     * Builds a notification whose message is shown in expanded big-text style.
     */
    public static NotificationCompat.Builder buildBigTextNotification(Context context, NotificationChannelType channel,
            String title, String text, PendingIntent pendingIntent) {
        NotificationHelper helper = NotificationHelper.instance;
        NotificationCompat.Builder builder = buildBaseNotification(helper, context, channel, title, text, null,
                pendingIntent);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        return builder;
    }

    /**
     * Builds a notification with a progress bar. The progress is indeterminate when the maximum is not
     * positive or the progress exceeds it.
     *
     * @param defaultsMask bit flags selecting default values: 0x10 for max, 0x20 for progress,
     *                     0x80 for the pending intent
     */
    public static NotificationCompat.Builder buildProgressNotification(NotificationHelper helper, Context context,
            NotificationChannelType channel, String title, String content, int max, int progress,
            PendingIntent pendingIntent, int defaultsMask) {
        // Each set bit replaces the passed value with its default: max and progress become 0, and
        // the intent becomes null.
        if ((defaultsMask & 0x10) != 0) {
            max = 0;
        }
        if ((defaultsMask & 0x20) != 0) {
            progress = 0;
        }
        PendingIntent intent = (defaultsMask & 0x80) != 0 ? null : pendingIntent;
        NotificationCompat.Builder builder = buildBaseNotification(helper, context, channel, title, content, null,
                intent);
        // The bar is indeterminate when max <= 0 or progress > max. With max 100 and progress 40
        // it shows 40 of 100. With max 0, or progress 120 against max 100, it shows a moving
        // indeterminate bar.
        builder.setProgress(max, progress, max <= 0 || progress > max);
        return builder;
    }

    /**
     * Creates an intent that opens the app on the "my loans" screen.
     */
    public static PendingIntent createOpenAppIntent(Context context) {
        Intent intent = ActivityIntents.createIntent(context, StartUpActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("show_myloans", true);
        int flags = DefaultResults.pendingIntentFlags();
        // The request code is this intent's hashCode. The system shares a PendingIntent between
        // calls that use the same request code and a matching intent.
        return PendingIntent.getActivity(context, intent.hashCode(), intent, flags);
    }

    /**
     * Builds a plain notification.
     *
     * @param defaultsMask bit flags selecting default values: 0x20 for the pending intent
     */
    public static NotificationCompat.Builder buildNotification(NotificationHelper helper, Context context,
            NotificationChannelType channel, String title, String content, PendingIntent pendingIntent,
            int defaultsMask) {
        // Bit 0x20 drops the given intent, so the notification has no click action.
        PendingIntent intent = (defaultsMask & 0x20) != 0 ? null : pendingIntent;
        return buildBaseNotification(helper, context, channel, title, content, null, intent);
    }
}
