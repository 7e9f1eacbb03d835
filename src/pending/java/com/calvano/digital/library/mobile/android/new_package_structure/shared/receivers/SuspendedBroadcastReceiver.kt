package com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.cast.framework.media.c_2
import kotlinx.coroutines.internal.f_2
import kotlinx.coroutines.internal.w_2
import kotlinx.coroutines.launch
import org.chromium.support_lib_boundary.util.b_2

abstract class SuspendedBroadcastReceiver : BroadcastReceiver() {

  // Scope in which received intents are handled.
  @JvmField
  val scope: f_2 = b_2.c(w_2.a + c_2.u())

  /**
   * onReceive returns as soon as the coroutine is launched, so handleReceive finishes later in
   * scope. It is final so subclasses put their work only in handleReceive.
   */
  final override fun onReceive(context: Context, intent: Intent) {
    scope.launch {
      handleReceive(context, intent)
    }
  }

  /**
   * Runs in scope for every received intent and may suspend.
   */
  abstract suspend fun handleReceive(context: Context, intent: Intent)
}
