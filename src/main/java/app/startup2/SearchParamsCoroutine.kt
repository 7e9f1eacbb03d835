/*
 * Builds an updated AppConfig that records one periodic task's timing. A TaskState for the task is
 * put into a builder made from commonInfo, keyed by taskName. That builder is then set on a
 * builder made from appConfig, and the built config is returned.
 */
package app.startup2

import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import app.settings3.AppPreferencesBuilder
import app.settings3.TaskState
import app.settings3.TaskStateBuilder
import app.core.PeriodicTaskExecutionTime

/**
 * Stores [periodicTask] in the app preferences under its task name. The
 * execution times are only set when they are present.
 */
internal class SearchParamsCoroutine(
    private val periodicTask: PeriodicTaskExecutionTime,
) {
    suspend operator fun invoke(appConfig: AppConfig): AppConfig {
        val preferencesBuilder: AppPreferencesBuilder = appConfig.commonInfo.toBuilder() as AppPreferencesBuilder
        val task: PeriodicTaskExecutionTime = this.periodicTask
        val taskName: String = task.taskName
        val taskStateBuilder: TaskStateBuilder = TaskState.newBuilder()
        taskStateBuilder.setTaskName(task.taskName)
        val lastExecutionTime: Long? = task.lastExecutionTime
        // Each time is set only when non-null. For example, lastExecutionTime = null and
        // forcedUpdateTime = 5000 gives a TaskState holding only the name and the forced time.
        if (lastExecutionTime != null) {
            taskStateBuilder.setLastExecutionTime(lastExecutionTime)
        }
        val forcedUpdateTime: Long? = task.forcedUpdateTime
        if (forcedUpdateTime != null) {
            taskStateBuilder.setForcedUpdateUpdateTime(forcedUpdateTime)
        }
        preferencesBuilder.putPeriodicTaskExecutionTime(taskStateBuilder.build() as TaskState, taskName)
        val configBuilder: AppConfigBuilder = appConfig.toBuilder() as AppConfigBuilder
        // The preferences builder has to be set back on the config builder; otherwise the new task
        // state would be missing from the returned config.
        configBuilder.setCommonInfo(preferencesBuilder)
        return configBuilder.build()
    }

}
