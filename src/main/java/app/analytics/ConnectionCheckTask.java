package app.analytics;

import app.common.AppStateException;
import app.log.AppLog;
import app.context.AppContext;
import app.sync2.SyncCallback;
import app.task3.GetAllSiteMessagesTask;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * The action value picks the job: 0 starts a connection check, 1 throws to flag a stuck login
 * screen, and any other value does nothing.
 */
public final class ConnectionCheckTask implements Runnable {
    public final int action;

    public ConnectionCheckTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The flag is set here but never cleared in this class.
                NetworkUtils.checkingConnection = true;
                AppLog.logInfoWithTag("MEASURE", "Start connection check");
                AppContext.getRepository().enqueue(new GetAllSiteMessagesTask(new SyncCallback(3)));
                return;
            case 1:
                // Thrown from run(), so it surfaces on whatever thread runs this task.
                throw new AppStateException("App has been stuck on the LoginScreen for more than 1 minute.");
            /* Library-internal case (the transport runtime's empty upload callback) merged in by R8; app code starts only kinds 0 and 1.
            default:
                {
                    // Only reads the receiver's static field
                    int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                    return;
                }
            */
        }
    }
}
