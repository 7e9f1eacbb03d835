package app.playback;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.session.MediaController;


import java.util.ArrayList;
import java.util.concurrent.Future;

import kotlinx.coroutines.e2_2;
import kotlinx.coroutines.q0_2;
import kotlinx.coroutines.v1_2;
import kotlinx.coroutines.internal.w_2;

import org.chromium.support_lib_boundary.util.b_2;

/**
 * Holds the media controller future, the registered listeners and the coroutine job that serves them.
 * */
public final class MediaControllerHolder {

   public final kotlinx.coroutines.internal.f_2 scope;
   public e2_2 job;
   public final MediaControllerListener listener;
   public final ArrayList listeners;
   public com.google.common.util.concurrent.ListenableFuture<MediaController> mediaControllerFuture;

   public MediaControllerHolder() {
      q0_2 dispatcher = q0_2.a;
      this.scope = b_2.c(w_2.a);
      this.listener = new MediaControllerListener(this);
      this.listeners = new ArrayList();
   }

   public final void addListener(PlaybackEventHandler listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      // The listener is stored even when no job starts. ArrayList does not reject duplicates, so
      // adding the same listener twice keeps both entries.
      listeners.add(listener);
      kotlinx.coroutines.a_2 job2 = this.job;
      boolean skipJob = true;
      if (job2 != null && job2.isActive()) { // a running job already serves the listeners
         skipJob = false;
      }
      // Nothing is scheduled unless no job is active and the controller is ready and currently
      // playing. Otherwise the listeners wait for a later start.
      if (skipJob) {
         MediaController mc = this.getMediaController();
         if (mc != null && mc.isPlaying()) {
            b_2.Q(this.scope, null, null, new ReleaseDispatch(this, null), 3);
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
                  // Never blocks, because get() is reached only after isDone() and !isCancelled().
                  controller = (MediaController) future.get();
               }
            }
         }
         return controller;
      } catch (Throwable e) {
         // Checked exceptions from get(), such as ExecutionException, reach callers unwrapped and
         // undeclared.
         throw sneakyThrow(e);
      }
   }

   // rethrows the exceptions of Future.get() unchanged without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final void restartJob(MediaControllerHolder holder) {
      v1_2 previousJob = holder.job;
      if (previousJob != null) {
         // The old job is cancelled before holder.job is replaced, so the field only ever refers
         // to the newest job.
         previousJob.cancel(null);
      }
      q0_2 dispatcher = q0_2.a;
      holder.job = b_2.Q(b_2.c(w_2.a), null, null, new CollectFlowJob(holder, null), 3);
   }

}
