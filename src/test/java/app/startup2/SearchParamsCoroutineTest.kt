/*
 * Builds an AppConfig whose common info has one notification channel switched off. It applies
 * SearchParamsCoroutine three times, round-trips the config through its byte form, then applies
 * SyncCoroutine. Each step takes an AppConfig and returns a new one, and the result is threaded
 * through the var config.
 */
package app.startup2

import app.account.DialogDisplayUpdater
import app.core.PeriodicTaskExecutionTime
import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import app.settings3.AppPreferencesBuilder
import app.settings3.TaskState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The periodic tasks' stored run times: one entry per task, replaced on each run, all cleared on reset. */
class SearchParamsCoroutineTest {

    /**
     * Looks a stored entry up by task name in the periodic-task map; it returns null when that
     * name has no entry.
     */
    private fun AppConfig.task(name: String) = commonInfo.periodicTaskExecutionTimeMap[name] as TaskState?

    @Test
    fun aTasksRunReplacesItsEntryAndLeavesTheOthersUntilAllAreCleared() = runBlocking {
        val prefs = (AppConfig.getDefaultInstance().commonInfo.toBuilder() as AppPreferencesBuilder)
        // Switching loan_expiry off gives the config a non-default value outside the task map. The
        // last assertion checks that the reset keeps it.
        DialogDisplayUpdater("loan_expiry", false, 0)(prefs)
        var config = (AppConfig.getDefaultInstance().toBuilder() as AppConfigBuilder).apply { setCommonInfo(prefs) }.build() as AppConfig

        config = SearchParamsCoroutine(PeriodicTaskExecutionTime("sync", 100L, 200L))(config)
        config = SearchParamsCoroutine(PeriodicTaskExecutionTime("wishlist", 150L, null))(config)
        // The second "sync" run passes a null forced time. The stored entry is replaced whole, so
        // forcedUpdateUpdateTime reads 0 afterwards rather than the earlier 200, and
        // lastExecutionTime reads 300.
        config = SearchParamsCoroutine(PeriodicTaskExecutionTime("sync", 300L, null))(config)
        // Round-tripping through bytes checks that the entries survive serialization, not only the
        // in-memory objects.
        config = AppConfig.parseFrom(config.toByteArray())

        assertEquals("sync", config.task("sync")!!.taskName)
        assertEquals(300L, config.task("sync")!!.lastExecutionTime)
        assertEquals(0L, config.task("sync")!!.forcedUpdateUpdateTime)
        assertEquals(150L, config.task("wishlist")!!.lastExecutionTime)

        val reset = SyncCoroutine()(config)
        assertTrue(reset.commonInfo.periodicTaskExecutionTimeMap.isEmpty())
        assertFalse(reset.commonInfo.isNotificationChannelEnabled("loan_expiry"))
    }
}
