/*
 * Runs work on a fixed pool of threads that all take from one shared priority queue, so
 * higher-priority tasks are taken first and equal priorities are taken in creation order.
 * priority(int) returns an RxJava Scheduler whose workers wrap each scheduled Runnable in a
 * PriorityTask and offer it to that queue, either at once or after its delay. The constructor
 * submits one long-running job per pool thread and keeps its Future. shutdown clears the running
 * flag, cancels those Futures with interruption and stops the pool, so a thread blocked waiting on
 * the queue exits.
 */
package com.pspdfkit.internal.utilities.threading;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.media3.common.util.h_2;

import com.pspdfkit.internal.ui.activity.FormatterPickerListener;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PriorityScheduler {
    private static final String LOG_TAG = "PSPDFKit.PriorityScheduler";
    /**
     * A larger value is taken sooner, because compareTo puts higher priorities at the head of the
     * queue.
     */
    public static final int PRIORITY_BACKGROUND = 1;
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_HIGHER = 15;
    public static final int PRIORITY_LOW = 3;
    public static final int PRIORITY_NORMAL = 5;
    /**
     * Cleared by shutdown so each worker loop stops after its current task.
     */
    private boolean running = true;
    @NonNull
    private final PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<>();
    @NonNull
    private final ExecutorService executorService;
    @NonNull
    private final Future[] tasks;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskPriority {
    }

    public PriorityScheduler(@NonNull String name, int threadCount) {
        this.executorService = Executors.newFixedThreadPool(threadCount, new h_2(name, 2));
        this.tasks = new Future[threadCount];
        for (int i = 0; i < threadCount; i++) {
            this.tasks[i] = this.executorService.submit(new FormatterPickerListener(this, 3));
        }
    }

    public static void runWorker(PriorityScheduler scheduler) {
        scheduler.runWorkerLoop();
    }

    public static Thread newDaemonThread(Runnable runnable, String name) {
        return createDaemonThread(name, runnable);
    }

    private static Thread createDaemonThread(String name, Runnable target) {
        Thread thread = new Thread(target, name);
        thread.setDaemon(true);
        return thread;
    }

    private void runWorkerLoop() {
        while (this.running) {
            // Set again before each task, so a priority change made by one task does not carry
            // over to the next.
            android.os.Process.setThreadPriority(10);
            try {
                // Blocks until a task is available; an interrupt from shutdown ends the loop
                // through the InterruptedException branch.
                handleTask(this.queue);
            } catch (InterruptedException unused) {
                return;
            } catch (Exception exception) {
                PdfLog.e(LOG_TAG, exception, "Unhandled exception on priority scheduler");
                // After logging, the exception is rethrown, which ends this thread's loop.
                throw exception;
            }
        }
    }

    public static PriorityBlockingQueue getQueue(PriorityScheduler scheduler) {
        return scheduler.queue;
    }

    private static void handleTask(@NonNull PriorityBlockingQueue<PriorityTask> queue) throws InterruptedException {
        PriorityTask taskToRun = queue.take();
        taskToRun.run();
    }

    /**
     * Shuts down first, then waits at most timeoutMs; an interrupt during the wait is logged and
     * not rethrown.
     */
    public void awaitShutdown(long timeoutMs) {
        shutdown();
        try {
            this.executorService.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            PdfLog.i(LOG_TAG, "Awaiting for the scheduler's termination failed but the exception was ignored. Maybe it's already terminated?");
        }
    }

    /**
     * Only tasks not yet taken are dropped; tasks already running carry on.
     */
    public void clear() {
        this.queue.clear();
    }

    /**
     * Tasks still waiting out their delay are not in the queue yet, so they don't count against
     * idleness.
     */
    public boolean isIdle() {
        return this.queue.isEmpty();
    }

    @NonNull
    public Scheduler priority(int priority) {
        return new InnerPriorityScheduler(priority);
    }

    /**
     * The flag is cleared first so a worker that finishes its task exits; cancel(true) interrupts
     * threads blocked in take.
     */
    public void shutdown() {
        this.running = false;
        for (Future future : this.tasks) {
            future.cancel(true);
        }
        this.executorService.shutdownNow();
    }

    /**
     * Returns once the queue is empty, which can be before the last taken task has finished.
     */
    public void waitForIdle() {
        // Busy-waits until every queued task has been taken.
        while (!isIdle()) {
        }
    }

    public static class PriorityTask implements Runnable, Comparable<PriorityTask> {
        private final Runnable runnable;
        private final long timestamp;
        private final int priority;

        /**
         * The third argument is ignored.
         */
        public PriorityTask(Runnable runnable, int i, int unused) {
            this(runnable, i);
        }

        @Override // java.lang.Object
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PriorityTask)) {
                return false;
            }
            PriorityTask that = (PriorityTask) o;
            // hashCode uses only runnable and priority, a subset of these fields, so equal tasks
            // still hash alike.
            if (this.priority == that.priority && this.timestamp == that.timestamp) {
                return this.runnable.equals(that.runnable);
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return (this.runnable.hashCode() * 31) + this.priority;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.runnable.run();
        }

        private PriorityTask(Runnable runnable, int priority) {
            // The timestamp is taken at creation, so a delayed task is ordered by when it was
            // scheduled, not when it entered the queue.
            this.timestamp = SystemClock.elapsedRealtimeNanos();
            this.runnable = runnable;
            this.priority = priority;
        }

        @Override // java.lang.Comparable
        public int compareTo(@NonNull PriorityTask priorityTask) {
            if (priorityTask.priority == this.priority) {
                long diff = this.timestamp - priorityTask.timestamp;
                // The nanosecond difference is clamped to int range: a difference of 3,000,000,000
                // gives Integer.MAX_VALUE, placing this task after the other.
                return diff >= 2147483647L ? Integer.MAX_VALUE : diff <= Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) diff;
            }
            // For this priority 10 and the other 5, the result is 5 - 10 = -5, so this task sorts
            // ahead.
            return priorityTask.priority - this.priority;
        }
    }

    public class InnerPriorityScheduler extends Scheduler {
        private final int priority;

        public InnerPriorityScheduler(int priority) {
            this.priority = priority;
        }

        @Override // io.reactivex.rxjava3.core.Scheduler
        public Scheduler.Worker createWorker() {
            // Each worker gets the outer scheduler's shared queue and this scheduler's fixed
            // priority.
            return new PriorityWorker(PriorityScheduler.this.getQueue(PriorityScheduler.this), this.priority);
        }
    }

    public static class PriorityWorker extends Scheduler.Worker {
        @NonNull
        private final CompositeDisposable compositeDisposable = new CompositeDisposable();
        private final int priority;
        private final PriorityBlockingQueue<PriorityTask> queue;

        public PriorityWorker(PriorityBlockingQueue<PriorityTask> queue, int priority) {
            this.queue = queue;
            this.priority = priority;
        }

        @Override // io.reactivex.rxjava3.disposables.Disposable
        public void dispose() {
            this.compositeDisposable.dispose();
        }

        @Override // io.reactivex.rxjava3.disposables.Disposable
        public boolean isDisposed() {
            return this.compositeDisposable.b;
        }

        @Override // io.reactivex.rxjava3.core.Scheduler.Worker
        public Disposable schedule(@NonNull Runnable runnable, long delay, @NonNull TimeUnit timeUnit) {
            io.reactivex.rxjava3.internal.schedulers.x_2 scheduledTask = new io.reactivex.rxjava3.internal.schedulers.x_2(runnable, this.compositeDisposable);
            // The disposal check runs when the task is taken, so a handle disposed while still
            // queued skips its work.
            PriorityTask task = new PriorityTask(() -> {
                if (!scheduledTask.isDisposed()) {
                    scheduledTask.run();
                }
            }, this.priority, 0);
            CompositeDisposable disposables = this.compositeDisposable;
            // Removes this exact task from the shared queue; it is handed to the worker's
            // composite.
            io.reactivex.rxjava3.functions.a_2 removeTask = () -> queue.remove(task);
            disposables.b(new io.reactivex.rxjava3.disposables.a_2(removeTask));
            // The task is queued once the delay has elapsed.
            if (delay > 0) {
                // A computation-scheduler timer offers the task after the delay, and the timer's
                // handle is also added to the composite.
                disposables.b(Schedulers.computation().scheduleDirect(() -> queue.offer(task), delay, timeUnit));
            } else {
                this.queue.offer(task);
            }
            // Callers receive the wrapped handle, not the PriorityTask.
            return scheduledTask;
        }
    }
}
