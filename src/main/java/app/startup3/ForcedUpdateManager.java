/*
 * Decides which forced cache updates must run by matching remote update thresholds against locally
 * persisted execution times. collectForcedUpdates turns a list of updatables from login data into
 * PeriodicTaskExecutionTime entries, one for each name that matches a forced-updatable
 * CacheEntryType. dispatchForcedUpdates waits until both hasResults and remoteLoaded are set, then
 * compares remoteTimes with persistedTimes by task name and enqueues one FORCED ExecutionTimeTask
 * holding every entry that needs a run. When nothing needs a run it calls reset, which empties
 * both lists, clears the flags and, while schedulerRef is set, enqueues a LOAD ExecutionTimeTask.
 */
package app.startup3;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation;
import kotlin.jvm.internal.Intrinsics;

import app.context.AppContext;
import app.core.PeriodicTaskExecutionTime;
import app.log.AppLog;
import app.task3.ExecutionTimeTask;
import app.task3.SyncTrigger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ForcedUpdateManager {
    public List pendingUpdates;
    /**
     * hasResults and remoteLoaded gate dispatchForcedUpdates; reset clears all three flags.
     */
    public boolean localLoaded;
    public boolean remoteLoaded;
    public boolean hasResults;
    public SchedulerRef schedulerRef;
    /**
     * Locally persisted times, matched against remoteTimes by taskName.
     */
    public ArrayList persistedTimes = new ArrayList();
    /**
     * Remote thresholds; dispatchForcedUpdates only reads this list, and reset empties it in
     * place.
     */
    public final ArrayList<PeriodicTaskExecutionTime> remoteTimes = new ArrayList<>();
    public final kotlinx.coroutines.sync.Mutex mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    public final ForcedUpdateCallback localCallback = new ForcedUpdateCallback(this, 1);
    public final ForcedUpdateCallback forcedCallback = new ForcedUpdateCallback(this, 2);
    public final ForcedUpdateCallback loadCallback = new ForcedUpdateCallback(this, 0);

    /**
     * Appends to arrayList rather than returning a list; a null list adds nothing, and an
     * updatable whose name matches no forced-updatable type is dropped.
     */
    public static final void collectForcedUpdates(ForcedUpdateManager forcedUpdateManager, List<LoginInformation.Updatable> list, ArrayList<PeriodicTaskExecutionTime> arrayList) {
        PeriodicTaskExecutionTime periodicTaskExecutionTime;
        Iterable<CacheEntryType> entryTypes = CacheEntryType.all();
        ArrayList arrayList2 = new ArrayList();
        // Only forced-updatable types take part; when none are, the branch below yields null for
        // every updatable.
        for (CacheEntryType entryType : entryTypes) {
            if (entryType.isForcedUpdatable()) {
                arrayList2.add(entryType);
            }
        }
        if (list != null) {
            for (LoginInformation.Updatable cachablename : list) {
                if (arrayList2.isEmpty()) {
                    periodicTaskExecutionTime = null;
                } else {
                    ArrayList arrayList3 = arrayList2;
                    Iterator it = arrayList3.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            periodicTaskExecutionTime = null;
                            break;
                        }
                        CacheEntryType cacheEntryType = (CacheEntryType) it.next();
                        // The first type with an equal cachable name wins, compared with null-safe
                        // equality.
                        if (Intrinsics.areEqual(cacheEntryType.getCachableName(), cachablename.getCachablename())) {
                            Long updateIfOlderThan = cachablename.getUpdateIfOlderThan();
                            // The threshold is scaled by 1000 and a null one counts as 0, so 90
                            // becomes 90000.
                            periodicTaskExecutionTime = new PeriodicTaskExecutionTime(cachablename.getCachablename(), 0L, Long.valueOf(1000 * (updateIfOlderThan == null ? 0 : updateIfOlderThan)));
                            break;
                        }
                    }
                }
                if (periodicTaskExecutionTime != null) {
                    arrayList.add(periodicTaskExecutionTime);
                }
            }
        }
    }

    public static final void dispatchForcedUpdates(ForcedUpdateManager forcedUpdateManager) {
        Object result;
        if (forcedUpdateManager.hasResults && forcedUpdateManager.remoteLoaded) {
            ArrayList arrayList = new ArrayList();
            ArrayList<PeriodicTaskExecutionTime> arrayList2 = forcedUpdateManager.remoteTimes;
            if (!arrayList2.isEmpty()) {
                Iterator it = arrayList2.iterator();
                Intrinsics.checkNotNull(it);
                while (it.hasNext()) {
                    PeriodicTaskExecutionTime forcedUpdateTask = (PeriodicTaskExecutionTime) it.next();
                    Iterable collection = forcedUpdateManager.persistedTimes;
                    ArrayList arrayList3 = new ArrayList();
                    // Every persisted entry with the same taskName is gathered, but only the first
                    // is compared below.
                    for (Object next : collection) {
                        if (Intrinsics.areEqual(((PeriodicTaskExecutionTime) next).taskName, forcedUpdateTask.taskName)) {
                            arrayList3.add(next);
                        }
                    }
                    // With no persisted entry at all the remote entry is always scheduled.
                    if (arrayList3.isEmpty()) {
                        AppLog.logDebug("ForcedUpdate " + forcedUpdateTask.taskName + " was NOT locally persisted; adding it; starting PeriodicTaskScheduler after this.");
                        arrayList.add(forcedUpdateTask);
                    } else {
                        PeriodicTaskExecutionTime localPersistedTask = (PeriodicTaskExecutionTime) kotlin.collections.CollectionsKt.firstOrNull(arrayList3);
                        if (localPersistedTask != null) {
                            Long forcedUpdateTime = forcedUpdateTask.forcedUpdateTime;
                            // A null forcedUpdateTime skips this block and falls through to the
                            // scheduling fallback below.
                            if (forcedUpdateTime != null) {
                                long longValue = forcedUpdateTime.longValue();
                                Long lastExecutionTime = localPersistedTask.lastExecutionTime;
                                if (lastExecutionTime == null) {
                                    AppLog.logDebug("ForcedUpdate " + forcedUpdateTask.taskName + " local lastExecutionTime not found; adding it; starting PeriodicTaskScheduler after this.");
                                    result = Boolean.valueOf(arrayList.add(forcedUpdateTask));
                                } else {
                                    long longValue2 = lastExecutionTime.longValue();
                                    // A local time that is not in the past counts as never executed.
                                    long localTime = longValue2 >= System.currentTimeMillis() ? 0L : longValue2;
                                    AppLog.logDebug("ForcedUpdate " + forcedUpdateTask.taskName + " compare local time " + longValue2 + " / " + localTime + " with remote " + longValue);
                                    // Example with now at 10000 and remote 8000: local 5000 is
                                    // scheduled, local 9000 or 8000 is skipped, and local 12000
                                    // becomes 0 and is scheduled.
                                    if (localTime < longValue) {
                                        AppLog.logDebug("ForcedUpdate " + forcedUpdateTask.taskName + " remote newer than locally persisted time; adding it; starting PeriodicTaskScheduler after this.");
                                        result = Boolean.valueOf(arrayList.add(forcedUpdateTask));
                                    } else {
                                        AppLog.logDebug("ForcedUpdate " + forcedUpdateTask.taskName + " remote older than locally persisted time. Do nothing.");
                                        result = kotlin.Unit.INSTANCE;
                                    }
                                }
                                // result is non-null on every branch above, so this always moves
                                // on to the next entry.
                                if (result != null) {
                                    continue;
                                }
                            }
                        }
                        // Reached only when the remote forcedUpdateTime is null; the entry is then
                        // scheduled regardless.
                        AppLog.logDebug("ForcedUpdate " + forcedUpdateTask.taskName + " local PeriodicExecutionTime not found; adding it; starting PeriodicTaskScheduler after this.");
                        arrayList.add(forcedUpdateTask);
                    }
                }
            }
            // One task carries all selected entries with forcedCallback attached, and the method
            // returns without reset.
            if (!arrayList.isEmpty()) {
                AppContext.getRepository().enqueue(new ExecutionTimeTask(SyncTrigger.FORCED, forcedUpdateManager.forcedCallback, arrayList, AppContext.requireContext()));
                return;
            }
            // Nothing to schedule, so state is dropped and the next round starts from empty lists
            // and cleared flags.
            forcedUpdateManager.reset();
        }
    }

    public final void reset() {
        this.persistedTimes.clear();
        this.remoteTimes.clear();
        this.localLoaded = false;
        this.remoteLoaded = false;
        this.hasResults = false;
        // With no scheduler reference reset only clears state and enqueues nothing.
        if (this.schedulerRef != null) {
            AppContext.getRepository().enqueue(new ExecutionTimeTask(SyncTrigger.LOAD, this.loadCallback, null, AppContext.requireContext()));
        }
    }
}
