/*
 * Loads stored execution times of periodic tasks and merges them into given entries before saving
 * them back. The trigger chooses the network type: LOAD gives LOCAL, any other trigger
 * PERSIST_ONLY. readDb puts every stored entry into result. writeDb matches each given entry to
 * stored ones by taskName and either seeds it or copies over the stored value, then dispatches the
 * list. PERIODIC affects only forcedUpdateTime, other triggers only lastExecutionTime.
 */
package app.task3

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import app.core.PeriodicTaskExecutionTime
import app.log.AppLog
import app.result.ApiResult
import app.startup3.ForcedUpdateCallback
import app.analytics.ErrorCode
import app.context.AppContext
import app.context.AppComponent
import app.startup2.ResetManager
import app.json.TaskContext

class ExecutionTimeTask(private val forcedOrPeriodic: SyncTrigger,
    callback: ForcedUpdateCallback? = null,
    private val entries: List<PeriodicTaskExecutionTime>? = null,
    private val context: Context = AppContext.requireContext()):
DataTask("PeriodicTaskExecutionTime_KrakenTask", 1,
    if (forcedOrPeriodic == SyncTrigger.LOAD) NetworkType2.LOCAL else NetworkType2.PERSIST_ONLY, callback) {
    /**
     * Holds NOT_IN_DB until readDb or writeDb replaces it.
     */
    override var result: ApiResult = ApiResult(ErrorCode.NOT_IN_DB)

    /**
     * The database client is cast to ResetManager; any other type throws ClassCastException here
     * and in writeDb.
     */
    override suspend fun readDb(context: TaskContext): TaskStatus {
        val entryList = (EntryPointAccessors.fromApplication(this.context, AppComponent::class.java)
            .getDatabaseClient() as ResetManager)
            .loadTasks()
        result = ApiResult(entryList, null)
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        // list contains stored information about the forcedUpdateTime or lastExecutionTime about certain periodic tasks
        // addFiltered contains the entries whose values are written back
       val list = (EntryPointAccessors.fromApplication(this.context, AppComponent::class.java)
           .getDatabaseClient() as ResetManager)
           .loadTasks()
        val addFiltered = mutableListOf<PeriodicTaskExecutionTime>()
        // The given entries are changed in place, so the caller's objects carry the merged values;
        // a null list writes nothing.
        entries?.forEach { it ->
            val filter = list.filter { privateEntry ->
                privateEntry.taskName == it.taskName
            }
            if (filter.isEmpty()) {
                // never executed before: set forcedUpdateTime or lastExecutionTime here so
                // the entry will also be updated in database PeriodicTaskExecutionTime
                when (forcedOrPeriodic) {
                    // For example, an entry "A" with no stored row gets forcedUpdateTime
                    // Long.MAX_VALUE under PERIODIC and lastExecutionTime 0 under LOAD.
                    SyncTrigger.PERIODIC -> it.forcedUpdateTime =  Long.MAX_VALUE
                    else -> it.lastExecutionTime = 0L
                }
                AppLog.logDebug("Stored forcedUpdate time for never executed task \"${it.taskName}\"")
            } else {
                // If several stored rows share the taskName, only the first one's value is taken.
                when (forcedOrPeriodic) {
                    // take over the stored value into the PeriodicTaskExecutionTime object
                    SyncTrigger.PERIODIC -> it.forcedUpdateTime = filter.firstOrNull()?.forcedUpdateTime
                    else -> it.lastExecutionTime = filter.firstOrNull()?.lastExecutionTime
                }
            }
            addFiltered.add(it)
        }
        // The dispatch is skipped when there are no entries, but result is still set to success
        // below.
        if (addFiltered.isNotEmpty()) {
            (EntryPointAccessors.fromApplication(this.context, AppComponent::class.java).getDatabaseClient() as ResetManager).dispatchTasks(addFiltered)
        }
        result = ApiResult(true, null as String?)
        return TaskStatus.FINISH_EXECUTION
    }
}
