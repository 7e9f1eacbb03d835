package monitoring

import io.sentry.Sentry
import io.sentry.SentryLevel

/**
 * Tag keys the reports carry, for grouping them in monitoring.
 */
enum class MonitorTag(val key: String) {
    CATEGORY("category"),
    SUBCATEGORY("subcategory")
}

/**
 * Reports to monitoring (Sentry) with tags and extra values.
 */
object Monitor {

    /**
     * Sends message at level; with a throwable, the throwable is reported with the message as
     * extra.
     */
    fun captureMessage(
        message: String,
        level: SentryLevel,
        tags: Map<MonitorTag, String>,
        throwable: Throwable?,
        extras: Map<String, String>
    ) {
        val fill = io.sentry.ScopeCallback { scope ->
            scope.level = level
            tags.forEach { (tag, value) -> scope.setTag(tag.key, value) }
            extras.forEach { (key, value) -> scope.setExtra(key, value) }
        }
        if (throwable != null) {
            Sentry.captureException(throwable) { scope ->
                fill.run(scope)
                scope.setExtra("message", message)
            }
        } else {
            Sentry.captureMessage(message, level, fill)
        }
    }
}
