/*
 * Keeps a pending MediaController future, a list of playback listeners and a coroutine job that
 * serves them. addListener launches a releaseDispatch coroutine on the main dispatcher only when
 * the stored job is absent or finished and the controller is ready and playing. restartJob cancels
 * any stored job and stores a new one running collectFlowJob. getMediaController never waits: it
 * reads the future only after it has completed.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.session.MediaController;


import java.util.ArrayList;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Holds the media controller future, the registered listeners and the coroutine job that serves them.
 * */
public final class MediaControllerHolder {

   /**
    * Main-thread scope used by addListener's launch; restartJob does not use it.
    */
   public final CoroutineScope scope;
   public Job job;
   public final MediaControllerListener listener;
   /**
    * Raw list of PlaybackEventHandler objects; addListener appends without checking for
    * duplicates, so adding one twice keeps two entries.
    */
   public final ArrayList listeners;
   /**
    * Stays null until assigned from outside, and getMediaController returns null until it
    * completes.
    */
   public com.google.common.util.concurrent.ListenableFuture<MediaController> mediaControllerFuture;

   public MediaControllerHolder() {
      this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
      this.listener = new MediaControllerListener(this);
      this.listeners = new ArrayList();
   }

   public final void addListener(PlaybackEventHandler listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      listeners.add(listener);
      Job job2 = this.job;
      boolean skipJob = true;
      if (job2 != null && job2.isActive()) { // a running job already serves the listeners
         skipJob = false;
      }
      if (skipJob) {
         MediaController mc = this.getMediaController();
         // Nothing is launched unless the future has already produced a controller that is
         // playing; otherwise the listener only waits in the list.
         if (mc != null && mc.isPlaying()) {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
               ReleaseDispatchKt.releaseDispatch(this);
               return Unit.INSTANCE;
            });
         }
      }
   }

   // Returns the controller once the future is done and not cancelled, otherwise null.
   public final MediaController getMediaController() {
      try {
         Future future = this.mediaControllerFuture;
         MediaController controller = null;
         if (future != null) {
            if (future.isDone()) {
               if (!future.isCancelled()) {
                  // isDone was checked first, so get returns at once; a failed future makes get
                  // throw ExecutionException, which sneakyThrow passes on unchanged.
                  controller = (MediaController) future.get();
               }
            }
         }
         return controller;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // rethrows the exceptions of Future.get() unchanged without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final void restartJob(MediaControllerHolder holder) {
      Job previousJob = holder.job;
      if (previousJob != null) {
         // Cancelling first means repeated restartJob calls leave only the newest collectFlowJob
         // stored and running.
         previousJob.cancel(null);
      }
      // The new job is stored in holder.job, which addListener checks; it runs in a new
      // main-dispatcher scope rather than holder.scope.
      holder.job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CollectFlowJobKt.collectFlowJob(holder, continuation));
   }

}
