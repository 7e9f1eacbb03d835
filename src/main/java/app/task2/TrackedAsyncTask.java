/*
 * An AsyncTask base that gives each task a unique nonzero id, records it in a static registry
 * while it runs, and runs it on a shared cached thread pool. execute(Context, ...) picks the id,
 * registers the task and starts it, and onPreExecute checks that this path was taken. Completion
 * or cancellation with a result removes the task from the registry and drops its context, and only
 * normal completion calls deliverResult. The registry map is also the lock for id selection and
 * registration.
 */
package app.task2;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.CallSuper;

import com.google.common.base.Preconditions;

import app.log.AppLog;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;

public abstract class TrackedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
   public static final ThreadPoolExecutor threadPool;
   /**
    * Maps task id to task; every access synchronizes on the map itself.
    */
   public static final HashMap registry;
   public int taskId = 0;
   public final String taskName;
   public Context context;
   public boolean started = false;
   
   /**
    * Read and incremented only while holding the registry lock in execute.
    */
   public static int nextTaskId;
   
   public static int getRunningTaskCount() {
      HashMap lock = registry;
      synchronized(lock) {
         return lock.size();
      }
   }
   
   /**
    * A zero id throws IllegalArgumentException, and an id already present throws
    * IllegalStateException.
    */
   public static void register(@NotNull TrackedAsyncTask task) {
      Preconditions.checkArgument(task.taskId != 0);
      HashMap lock = registry;
      synchronized(lock) {
         if (!lock.containsKey(task.taskId)) {
            lock.put(task.taskId, task);
         } else {
            throw new IllegalStateException("can not register a task with an id that is already in use by another task");
         }
      }
   }
   
   public final String getTaskName() {
      return this.taskName == null ? "" : this.taskName;
   }
   
   public abstract void deliverResult(Result result);
   
   /**
    * The finally block resets the id to 0 and drops the context even if removal throws.
    */
   public final void unregister() {
      try {
         HashMap lock = registry;
         synchronized(lock) {
            lock.remove(this.taskId);
         }
      } finally {
         this.taskId = 0;
         this.context = null;
      }
   }
   
   public final void execute(@NotNull Context context, Params... params) {
      // Dereferences the argument, so a null context throws NullPointerException here.
      context.getClass();
      if (context instanceof Application) {
         AppLog.reportWarningWithTag("a", "Starting AsyncTask with an application context. This task can't be monitored or stopped because onDestroy is not available. Consider using a different context to opt in for this.");
      }

      this.started = true;
      this.context = context;
      if (!(context instanceof TaskSupport)) {
         AppLog.reportWarningWithTag(this.getTaskName(), "started within a context which is not aware of its running tasks (does not implement TaskSupport): " + context.getClass().getName());
      }

      int key;
      synchronized(registry) {
         // 0 marks an unregistered task, so it is never handed out
         do {
            // The counter is a plain int, so after passing Integer.MAX_VALUE it wraps to negative
            // values and back through 0; the loop skips 0 and any id still registered.
            key = nextTaskId++;
         } while(key == 0 || registry.containsKey(key));
      }

      this.taskId = key;
      register(this);
      // Runs on the shared cached pool, so tasks run in parallel rather than on AsyncTask's
      // default serial executor.
      this.executeOnExecutor(threadPool, params);
   }
   
   @CallSuper
   @Override
   public final void onPreExecute() {
      super.onPreExecute();
      // A task started by calling executeOnExecutor directly leaves started false and fails this
      // check.
      Preconditions.checkState(this.started);
   }
   
   @CallSuper
   @Override
   public final void onPostExecute(Result result) {
      // deliverResult runs after the superclass hook, and the finally block unregisters the task
      // even if delivery throws.
      try {
         super.onPostExecute(result);
         this.deliverResult(result);
      } finally {
         this.unregister();
      }

   }
   
   @CallSuper
   @Override
   public final void onCancelled(Result result) {
      super.onCancelled();

      try {
         // Cancelled tasks get no deliverResult call, but they still leave the registry.
         super.onPostExecute(result);
      } finally {
         this.unregister();
      }

   }
   
   @CallSuper
   @Override
   public final void onCancelled() {
      super.onCancelled();
   }
   
   @Override
   public final String toString() {
      return this.getTaskName();
   }
   
   static {
      threadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool();
      registry = new HashMap();
      nextTaskId = 1;
   }
   
   public TrackedAsyncTask() {
      this.taskName = this.getClass().getName();
   }
}
