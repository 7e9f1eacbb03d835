@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.geofence2

import androidx.fragment.app.FragmentManager
import app.log.AppLog
import app.context.AppContext
import app.startup2.ConnectivityChecker
import app.catalog.ResultDispatcher
import com.calvano.digital.library.mobile.android.geofencing.WifiGeofence
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartWifiTrackingCoroutine(private val c: WifiGeofence, private val fragmentManager: FragmentManager?, completion: Continuation<Any?>?) :
  SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

  private val owner = c

  private var label = 0
  private var p1: CoroutineScope? = null
  /**
   * Each call builds a fresh instance starting at label 0, carrying the scope in p1.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val scRet = StartWifiTrackingCoroutine(owner, fragmentManager, completion as Continuation<Any?>)
    scRet.p1 = value as CoroutineScope?
    return scRet as Continuation<Unit>
  }

  override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
    return (create(p1, p2) as StartWifiTrackingCoroutine).invokeSuspend(Unit)
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val suspended = COROUTINE_SUSPENDED
    val c = owner

    val scope: CoroutineScope
    when (label) {
      0 -> {
        result.throwOnFailure()
        scope = p1!!
        AppLog.logInfoWithTag("GeoFence_IP", "Starting to track WIFI…")
        // Set before the call so a suspended start resumes in case 1; if it returns without
        // suspending, polling starts at once.
        label = 1
        if (c.invokeSuperStart(fragmentManager, (this as Continuation<Unit>)) === suspended) {
          return suspended
        }
      }
      1 -> {
        scope = p1!!
        result.throwOnFailure()
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    // Replace any previous polling job with a new one
    c.job?.cancel(null)
    c.job = scope.launch {
      // Connectivity is checked before each enqueue; the first failed check ends polling and
      // disables c. With intervalMillis 60000, one request a minute.
      while (ConnectivityChecker.isOnline()) {
            AppContext.getRepository().enqueue(ResultRequest(ResultDispatcher(c, 1)))
            delay(c.intervalMillis)
      }
      AppLog.logInfoWithTag("GeoFence_IP", "WIFI check failed. No connectivity.")
      c.enabled = false
    }
    return Unit
  }
}
