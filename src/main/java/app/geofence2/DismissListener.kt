/*
 * Resumes a suspended caller with false when a dialog is dismissed, using a shared flag so it
 * resumes only once. Modes 0 and 1 behave the same and use an AtomicBoolean. Any other mode uses a
 * BooleanRef and also dismisses the dialog itself.
 */
package app.geofence2

import android.content.DialogInterface
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class DismissListener(private val state: Serializable, private val continuation: Continuation<Any?>, private val ness: Int) :
  DialogInterface.OnDismissListener {

  override fun onDismiss(di: DialogInterface) {
    when (ness) {
      0 -> {
        // getAndSet returns the old value, so only the first dismissal that shares this flag
        // resumes the caller.
        if (!(state as AtomicBoolean).getAndSet(true)) {
          continuation.resumeWith(Result.success(false))
        }
      }
      1 -> {
        if (!(state as AtomicBoolean).getAndSet(true)) {
          continuation.resumeWith(Result.success(false))
        }
      }
      else -> {
        state as Ref.BooleanRef
        if (!state.element) {
          state.element = true
          (continuation as CancellableContinuation<Any?>).resumeWith(Result.success(false))
        }
        di.dismiss()
      }
    }
  }
}
