package app.download.notification

/**
 * The state a download notification shows; its ordinal is the notification's sort key, so the
 * service notification sorts first.
 */
enum class NotificationState {
    SERVICE,
    QUEUED,
    PAUSED,
    FAILED,
    FINISHED,
    IN_PROGRESS
}
