/*
 * Reset step that cancels every registered tracked task before it runs, then waits for the running
 * count to drop. onPreExecute records the start time and cancels a snapshot of the registry.
 * doInBackground then polls every 50 ms until at most one task remains, the thread is interrupted,
 * or 30 seconds have passed since that start time. It returns whether the count reached one or
 * fewer.
 */
package com.calvano.digital.library.mobile.android.reset;

import android.content.Context;

import app.log.AppLog;

import app.task2.TrackedAsyncTask;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;

public final class StopTasksStep extends ResetStep {
    public long startTime;
    public final long timeoutMillis;

    public StopTasksStep() {
        timeoutMillis = 30000L;
    }

    @Override // com.calvano.digital.library.mobile.android.reset.ResetStep
    public final String getMessage() {
        return "Stopping tasks ...";
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        int taskCount = TrackedAsyncTask.getRunningTaskCount();
        // A count above one is logged as count minus one, so a count of 4 logs "waiting for 3".
        if (taskCount > 1) {
            AppLog.logInfoWithTag("b", "waiting for " + (taskCount - 1) + " tasks to finish");
        }
        long elapsed = 0;
        while (!Thread.interrupted() && taskCount > 1 && elapsed < this.timeoutMillis) {
            try {
                synchronized (this) {
                    wait(50L);
                }
            } catch (InterruptedException unused) {
                AppLog.reportMessageWithTag("b", "interrupted while waiting for the remaining tasks to finish");
                // Restoring the interrupt flag makes the next Thread.interrupted() check end the
                // loop.
                Thread.currentThread().interrupt();
            }
            int newTaskCount = TrackedAsyncTask.getRunningTaskCount();
            if (newTaskCount < taskCount) {
                AppLog.logInfoWithTag("b", "waiting for " + (newTaskCount - 1) + " tasks to finish");
            }
            // Elapsed time is measured from onPreExecute, so time spent before doInBackground
            // started counts toward the 30 seconds.
            elapsed = System.currentTimeMillis() - this.startTime;
            taskCount = newTaskCount;
        }
        return Boolean.valueOf(taskCount <= 1);
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        this.startTime = System.currentTimeMillis();
        HashMap runningTasks = TrackedAsyncTask.registry;
        Iterable tasks;
        // The values are copied while the registry lock is held, so the cancelling loop below
        // neither holds the lock nor iterates the live map.
        synchronized (runningTasks) {
            tasks = CollectionsKt.toList(runningTasks.values());
        }
        for (TrackedAsyncTask task : (Iterable<TrackedAsyncTask>) tasks) {
            AppLog.logInfoWithTag("b", "canceling task: " + task.getTaskName());
            // cancel returns false when a task cannot be cancelled, for example because it has
            // already finished, and that case only produces a warning.
            if (!task.cancel(true)) {
                Context context = task.context;
                AppLog.reportWarningWithTag("b", "failed canceling " + task.getTaskName() + " (associated with " + context.getClass().getSimpleName() + ")");
            }
        }
    }
}
