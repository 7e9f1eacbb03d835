package app.download.notification;

import com.typesafe.config.impl.f1_2;

/**
 * Constants carry no explicit id, so any use of ordinal() depends on this order.
 */
public enum DownloadStatus2 {
    SERVICE,
    IN_PROGRESS,
    PAUSED,
    QUEUED,
    FINISHED,
    FAILED;

    private static final kotlin.enums.EnumEntries $ENTRIES;
    static {
        $ENTRIES = f1_2.G(values());
    }
}
