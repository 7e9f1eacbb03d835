/*
 * Holds the resume state for LocationGeofence.registerGeofence. When resumed, it stores the result
 * and calls registerGeofence again, passing a null first argument and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.geofence2

import com.calvano.digital.library.mobile.android.geofencing.LocationGeofence
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GeofenceRegisterContinuation(private val owner: LocationGeofence, completion: Continuation<Any?>?) :
  ContinuationImpl(completion) {
  var label: Int = 0
  var manager: LocationGeofence? = null
  var result: Result<Any?> = Result.success(null)
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Sets the sign bit and keeps the lower bits, so label 1 becomes Int.MIN_VALUE + 1.
    this.label = this.label or Int.MIN_VALUE
    return this.owner.registerGeofence(null, this as Continuation<Unit>)
  }
}
