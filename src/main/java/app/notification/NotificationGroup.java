/*
 * Lists the three notification groups, each with a key and a display name read as strings through
 * AppContext.getString2 when the enum is first used. NotificationController registers one channel
 * group per entry, using the key as the group id and the name as its label.
 */
package app.notification;

import app.context.AppContext;
import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NotificationGroup {
    DOWNLOADING(AppContext.getString2(2132083328), AppContext.getString2(2132083636)),
    LOANS(AppContext.getString2(2132083341), AppContext.getString2(2132083643)),
    OTHER(AppContext.getString2(2132083343), AppContext.getString2(2132083646));

    private static final EnumEntries<NotificationGroup> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String key;
    private final String groupName;

    NotificationGroup(String key, String groupName) {
        this.key = key;
        this.groupName = groupName;
    }

    /**
     * Returns the entries in declaration order, which is the order in which the channel groups are
     * created.
     */
    public static EnumEntries<NotificationGroup> getEntries() {
        return $ENTRIES;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final String getKey() {
        return key;
    }
}
