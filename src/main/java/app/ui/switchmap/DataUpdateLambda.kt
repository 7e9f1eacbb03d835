/*
 * Makes a new config from the given one: it copies the analytics info into a builder, applies the
 * update, and puts the edited info back.
 */
package app.ui.switchmap

import app.settings3.AppConfig
import app.settings3.ContentReportStateBuilder

class DataUpdateLambda(
    private val update: (ContentReportStateBuilder) -> Unit
) {
    suspend operator fun invoke(session: AppConfig): AppConfig {
        val builder = session.analyticsInfo.toBuilder()
        update(builder)
        val appConfig = session.toBuilder()
        appConfig.setAnalyticsInfo(builder)
        return appConfig.build()
    }
}
