package app.startup3;

import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver;
import com.calvano.digital.library.mobile.android.the_kraken.periodic_task_management.AbstractPeriodicTaskScheduler$connectionChangedReceiver$1;
import com.typesafe.config.impl.f1_2;

import app.context.AppContext;
import app.core.PeriodicTaskExecutionTime;
import app.log.AppLog;
import app.storage2.TaskManager;
import app.task.KrakenTaskCallback;
import app.task3.BaseTask;
import app.task3.ExecutionTimeTask;
import app.task3.ScheduledTask;
import app.task3.SyncTrigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;

public abstract class PeriodicTaskScheduler {
    public final StartUpListener host;
    public final HashMap mandatoryTasks;
    public final HashMap notMandatoryTasks;
    public final HashMap mandatoryExecutionTimes;
    public final HashMap notMandatoryExecutionTimes;
    public final SyncTrigger taskType;
    public final KrakenTaskCallback taskCallback;
    public boolean initialized;
    public final AbstractPeriodicTaskScheduler$connectionChangedReceiver$1 connectionReceiver;

    public abstract void start(KrakenTaskCallback krakenTaskCallback, HashMap hashMap, HashMap hashMap2);
    public abstract void stop();
    public abstract Object loadTasks(boolean z, Continuation continuation);
    public abstract Object execute(LockedSyncContinuation continuation);
    public abstract Object processTask(BaseTask baseTask, Continuation continuation);

    /**
     * The receiver is registered as soon as this base constructor runs, before any subclass
     * constructor has set its own fields.
     */
    public PeriodicTaskScheduler(StartUpListener startUpListener) {
        this.host = startUpListener;
        this.mandatoryTasks = new HashMap();
        this.notMandatoryTasks = new HashMap();
        this.mandatoryExecutionTimes = new HashMap();
        this.notMandatoryExecutionTimes = new HashMap();
        this.taskType = SyncTrigger.PERIODIC;
        this.taskCallback = new KrakenTaskCallback(this);
        this.connectionReceiver = new AbstractPeriodicTaskScheduler$connectionChangedReceiver$1(this);
        ConnectionChangedReceiver.register(this.connectionReceiver);
    }

    public StartUpListener getHost() {
        return this.host;
    }

    /**
     * Every key of the given map is enqueued on the task manager. The values are ignored and the
     * map itself is left unchanged.
     */
    public static void cancelTasks(HashMap hashMap) {
        f1_2.p(hashMap, "tasks");
        Set<ScheduledTask> keySet = hashMap.keySet();
        f1_2.n(keySet, "<get-keys>(...)");
        for (ScheduledTask cancel : keySet) {
            AppContext.getRepository().enqueue(cancel);
        }
    }

    /**
     * Lists the mandatory tasks that pass RUNNING_FILTER, then the marker, then the non-mandatory
     * tasks that pass QUEUED_FILTER, e.g. " a b # Not mandatory # c". If an exception occurs, it
     * is reported and the text built so far is returned.
     */
    public final String describeTasks() {
        String str = "";
        try {
            kotlin.sequences.f_2 mandatorySequence = kotlin.sequences.n_2.O1(kotlin.collections.j0_2.m0(this.mandatoryTasks), TaskPredicate.RUNNING_FILTER);
            kotlin.sequences.e_2 it = new kotlin.sequences.e_2(mandatorySequence);
            while (it.hasNext()) {
                str = str + ' ' + ((ScheduledTask) ((Map.Entry) it.next()).getKey()).name;
            }
            kotlin.sequences.f_2 notMandatorySequence = kotlin.sequences.n_2.O1(kotlin.collections.j0_2.m0(this.notMandatoryTasks), TaskPredicate.QUEUED_FILTER);
            // The marker is appended even when neither filter yields a task.
            str = str + " # Not mandatory #";
            kotlin.sequences.e_2 it2 = new kotlin.sequences.e_2(notMandatorySequence);
            while (it2.hasNext()) {
                str = str + ' ' + ((ScheduledTask) ((Map.Entry) it2.next()).getKey()).name;
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return str;
    }

    /**
     * Each task is cancelled before the maps are cleared, because clearing drops the references
     * held here.
     */
    public final void clearMandatoryTasks() {
        Set<ScheduledTask> keySet = this.mandatoryTasks.keySet();
        f1_2.n(keySet, "<get-keys>(...)");
        for (ScheduledTask task : keySet) {
            task.cancel();
        }
        this.mandatoryExecutionTimes.clear();
        this.mandatoryTasks.clear();
    }

    /**
     * Does nothing when both time maps are empty. Every entry with a non-null value gets one
     * shared current time, and all entries are sent as a single PERIODIC task.
     */
    public final void persistExecutionTimes() {
        AppLog.logInfo("Persisting task execution times");
        boolean isEmpty = this.mandatoryExecutionTimes.isEmpty();
        if (!isEmpty || !this.notMandatoryExecutionTimes.isEmpty()) {
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList arrayList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) kotlin.collections.k0_2.f0(this.mandatoryExecutionTimes, this.notMandatoryExecutionTimes).entrySet()) {
                if (entry.getValue() != null) {
                    Object value = entry.getValue();
                    f1_2.l(value);
                    // Values are cast to CacheEntryType, so only that type may be stored as a
                    // value in the time maps.
                    arrayList.add(new PeriodicTaskExecutionTime(((CacheEntryType) value).getCachableName(), Long.valueOf(currentTimeMillis), null));
                }
            }
            TaskManager taskManager = AppContext.getRepository();
            SyncTrigger syncTrigger = SyncTrigger.PERIODIC;
            taskManager.enqueue(new ExecutionTimeTask(syncTrigger, null, arrayList, 8));
        }
    }

    /**
     * Records the caller's time j, not the current time, for this single entry.
     */
    public final void persistNotMandatoryTask(CacheEntryType cacheEntryType, long j) {
        f1_2.p(cacheEntryType, "config");
        AppLog.logInfo("Persisting notMandatoryTask " + cacheEntryType.getCachableName());
        TaskManager taskManager = AppContext.getRepository();
        String d = cacheEntryType.getCachableName();
        Long valueOf = Long.valueOf(j);
        List t0 = f1_2.t0(new PeriodicTaskExecutionTime(d, valueOf, null));
        SyncTrigger syncTrigger = this.taskType;
        taskManager.enqueue(new ExecutionTimeTask(syncTrigger, null, t0, 8));
    }

    public final void clearNotMandatoryTasks() {
        // Clears the mandatory tasks first, so this empties both groups, not only the
        // non-mandatory one.
        clearMandatoryTasks();
        Set<ScheduledTask> keySet = this.notMandatoryTasks.keySet();
        f1_2.n(keySet, "<get-keys>(...)");
        for (ScheduledTask task : keySet) {
            task.cancel();
        }
        this.notMandatoryExecutionTimes.clear();
        this.notMandatoryTasks.clear();
    }
}
