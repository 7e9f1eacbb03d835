/*
 * Registers the app's notification channel groups and channels when constructed, and posts and
 * cancels notifications afterwards. On API 26 and later the constructor creates one group per
 * NotificationGroup and one channel per NotificationChannelType, with each channel attached to its
 * type's group. Older platforms get only a logged warning. cancelNotification reads the active
 * notifications and groups them by group key before deciding whether to cancel. postNotification
 * hands the actual display to a coroutine on the main dispatcher.
 */
package app.notification;

import app.account.AppInfoRepository;
import app.context.AppComponent;
import app.log.AppLog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dagger.hilt.android.EntryPointAccessors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class NotificationController {
    public final Context context;
    public final AppInfoRepository store;

    public NotificationController(Context context) {
        this.context = context;
        store = EntryPointAccessors.fromApplication(context, AppComponent.class).getAppInfoRepository();
        // Groups are created before channels, so each channel's setGroup key already names a
        // registered group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLog.logInfoWithTag("NotifyManager", "Preparing notification channel groups");
            for (NotificationGroup group : NotificationGroup.getEntries()) {
                NotificationChannelGroup channelGroup = new NotificationChannelGroup(group.getKey(),
                        group.getGroupName());
                // Creating a group or channel again with the same id does not duplicate it, so
                // building this controller more than once is tolerated.
                NotificationManagerCompat.from(this.context).createNotificationChannelGroup(channelGroup);
            }
        } else {
            AppLog.reportWarningWithTag("NotifyManager", "Build version is to low to group notifications");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLog.logInfoWithTag("NotifyManager", "Preparing notification channels");
            for (NotificationChannelType type : (Iterable<NotificationChannelType>) NotificationChannelType.getEntries()) {
                // The compat priorities LOW, DEFAULT and HIGH (-1, 0, 1) are the channel importances
                // LOW, DEFAULT and HIGH (2, 3, 4).
                NotificationChannel channel = new NotificationChannel(type.getChannelId(), type.getChannelName(), type.getPriority() + 3);
                channel.setGroup(type.getGroup().getKey());
                NotificationManagerCompat.from(this.context).createNotificationChannel(channel);
            }
        } else {
            AppLog.reportWarningWithTag("NotifyManager", "Build version is to low to use notification channels.");
        }
    }

    /**
     * Cancels a notification, but only when at most two active notifications share its group.
     *
     * @param notificationId the id of the notification to cancel
     */
    public final void cancelNotification(int notificationId) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 23 the method does nothing, since getActiveNotifications is not available
        // there.
        if (sdkInt >= 23) {
            Context context = this.context;
            NotificationManagerCompat compat = NotificationManagerCompat.from(context);
            // "notification" is the NOTIFICATION_SERVICE name; if the returned service is not a
            // NotificationManager, nothing is cancelled.
            Object systemService = context.getSystemService("notification");
            NotificationManager manager;
            if (systemService instanceof NotificationManager) {
                manager = (NotificationManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null) {
                StatusBarNotification[] activeNotifications;
                // From API 29 the call is made directly. Below that, a NullPointerException is
                // caught and logged, and the cancel is then skipped.
                if (sdkInt >= 29) {
                    activeNotifications = manager.getActiveNotifications();
                } else {
                    // older platforms may throw here
                    try {
                        activeNotifications = manager.getActiveNotifications();
                    } catch (NullPointerException e) {
                        AppLog.reportMessageWithTag("NotifyManager", "Could not get active-notifications because: " + e.getStackTrace());
                        activeNotifications = null;
                    }
                }
                if (activeNotifications != null) {
                    StatusBarNotification match = null;
                    // Finds the first active notification with the given id; if none is active,
                    // groupKey stays null.
                    for (StatusBarNotification active : activeNotifications) {
                        if (active.getId() == notificationId) {
                            match = active;
                            break;
                        }
                    }
                    String groupKey = match != null ? match.getGroupKey() : null;
                    // Buckets every active notification by its group key, keeping first-seen
                    // order; the target's own bucket therefore includes the target itself.
                    Map<String, List<StatusBarNotification>> byGroup = new LinkedHashMap<>();
                    for (StatusBarNotification active : activeNotifications) {
                        String key = active.getGroupKey();
                        List<StatusBarNotification> group = byGroup.get(key);
                        if (group == null) {
                            group = new ArrayList<>();
                            byGroup.put(key, group);
                        }
                        group.add(active);
                    }
                    List<StatusBarNotification> sameGroup = byGroup.get(groupKey);
                    AppLog.logInfoWithTag("NotifyManager",
                            "Found " + (sameGroup != null ? Integer.valueOf(sameGroup.size()) : null)
                            + " notifications remaining");
                    // Because the count includes the target, one sibling gives size 2 and the
                    // notification is cancelled, while two siblings give size 3 and it stays;
                    // nothing happens when the target's bucket is absent.
                    if (sameGroup != null && sameGroup.size() <= 2) {
                        compat.cancel(notificationId);
                    }
                }
            }
        }
    }

    /**
     * Posts a notification asynchronously on the main dispatcher.
     *
     * @param notificationId the id of the notification
     * @param notification   the notification to post
     * @param channel        the channel of which the notification is part of
     */
    public final void postNotification(int notificationId, Notification notification, NotificationChannelType channel) {
        // Returns at once. The notification appears later, when the main thread runs the coroutine
        // in its own fresh scope, which nothing here cancels.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> NotificationPosterKt.showNotification(this, channel, notificationId, notification, continuation));
    }
}
