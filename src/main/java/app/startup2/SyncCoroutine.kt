package app.startup2

import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import app.settings3.AppPreferencesBuilder

/**
 * Returns a copy of the given [AppConfig] whose preferences have their task
 * states cleared.
 */
internal class SyncCoroutine {
    suspend operator fun invoke(appConfig: AppConfig): AppConfig {
        // Only the task states change. The edited preferences builder must be set back on the
        // config builder to reach the result.
        val preferencesBuilder: AppPreferencesBuilder = appConfig.commonInfo.toBuilder() as AppPreferencesBuilder
        preferencesBuilder.clearPeriodicTaskExecutionTime()
        val configBuilder: AppConfigBuilder = appConfig.toBuilder() as AppConfigBuilder
        configBuilder.setCommonInfo(preferencesBuilder)
        return configBuilder.build()
    }

}
