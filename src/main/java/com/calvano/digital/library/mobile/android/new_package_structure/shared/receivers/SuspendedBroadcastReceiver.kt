/*
 * Turns broadcast handling into a coroutine on the main dispatcher, so subclasses implement a
 * suspending handleReceive instead of onReceive.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class SuspendedBroadcastReceiver : BroadcastReceiver() {

  // Scope in which received intents are handled.
  @JvmField
  val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

  /**
   * onReceive returns once the coroutine is launched; the SupervisorJob keeps one failed handler
   * from cancelling the scope.
   */
  final override fun onReceive(context: Context, intent: Intent) {
    scope.launch {
      handleReceive(context, intent)
    }
  }

  abstract suspend fun handleReceive(context: Context, intent: Intent)
}
