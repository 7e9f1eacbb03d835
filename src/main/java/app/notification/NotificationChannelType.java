/*
 * Describes each notification channel as a constant with a fixed id, a display name, a
 * NotificationGroup and a NotificationCompat priority, all set in the constructor and read only
 * through getters. getEntries hands out one EnumEntries list built from values() when the class
 * loads.
 */
package app.notification;

import androidx.core.app.NotificationCompat;

import app.context.AppContext;

import com.bravato.BorrowBoxLibrary.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The notification channels of the app, each in its group. Names are read from string resources
 * when the enum is first loaded, as in NotificationGroup.
 */
public enum NotificationChannelType {
    /**
     * The three download channels share the DOWNLOADING group. Only the finished one has default
     * priority; the in-progress and queued ones stay low.
     */
    DOWNLOAD_IN_PROGRESS("download_in_progress", AppContext.getString2(R.string.notification_channel_download_in_progress),
            NotificationGroup.DOWNLOADING, NotificationCompat.PRIORITY_LOW),
    DOWNLOAD_QUEUED("download_queued", AppContext.getString2(R.string.notification_channel_download_queued),
            NotificationGroup.DOWNLOADING, NotificationCompat.PRIORITY_LOW),
    DOWNLOAD_FINISHED("download_finished", AppContext.getString2(R.string.notification_channel_download_finished),
            NotificationGroup.DOWNLOADING, NotificationCompat.PRIORITY_DEFAULT),
    /**
     * Loan expiry is the only channel with high priority and the only one in the LOANS group.
     */
    LOAN_EXPIRES_SOON("loan_expires_soon", AppContext.getString2(R.string.notification_channel_loan_expires_soon),
            NotificationGroup.LOANS, NotificationCompat.PRIORITY_HIGH);

    /**
     * Built once, so getEntries returns the same list on every call instead of copying the
     * values() array each time.
     */
    private static final EnumEntries<NotificationChannelType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * A literal string, so the id is the same in every locale; only channelName follows the
     * resource text.
     */
    private final String channelId;
    private final String channelName;
    private final NotificationGroup group;
    private final int priority;

    NotificationChannelType(String channelId, String channelName, NotificationGroup group, int priority) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.group = group;
        this.priority = priority;
    }

    public static EnumEntries<NotificationChannelType> getEntries() {
        return $ENTRIES;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final NotificationGroup getGroup() {
        return group;
    }

    public final int getPriority() {
        return priority;
    }
}
