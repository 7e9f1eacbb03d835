package sentryutils

import io.sentry.Breadcrumb

/**
 * Fills a Sentry breadcrumb with its category and message.
 */
fun describeBreadcrumb(breadcrumb: Breadcrumb, category: String, message: String) {
    breadcrumb.category = category
    breadcrumb.message = message
}

/**
 * Fills a Sentry breadcrumb with its category and message and attaches the data entries.
 */
fun attachBreadcrumbData(breadcrumb: Breadcrumb, category: String, message: String, data: Map<String, Any>) {
    describeBreadcrumb(breadcrumb, category, message)
    for ((key, value) in data) {
        breadcrumb.setData(key, value)
    }
}
