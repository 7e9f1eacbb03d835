package app.ui.switchmap

import app.settings3.ContentReportStateBuilder

/**
 * Update for the analytics info that sets the free-storage-reported flag
 * on the given [ContentReportStateBuilder].
 */
object AnalyticsInfoUpdater : (ContentReportStateBuilder) -> Unit {
    /**
     * Meant for DataUpdateCoroutine or DataUpdateLambda; the builder is changed in place and
     * nothing is returned.
     */
    override fun invoke(builder: ContentReportStateBuilder) {
        builder.setFreeStorageReported()
    }
}
