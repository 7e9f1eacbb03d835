/*
 * Aligns the check box with its fetched availability state and saves it on the IO dispatcher only
 * when the two differ. It then sends later toggles to applyAvailabilityFilterAction on the main
 * dispatcher.
 */
package com.calvano.digital.library.mobile.android.gui.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun observeAvailabilityFilterCheck(checkBox: AvailabilityFilterCheckBox) {
  val check = checkBox.fetchAvailability()

  if (check != checkBox.isChecked) {
    checkBox.isChecked = check

    withContext(Dispatchers.IO) {
      saveAvailabilityFilterAction(checkBox)
    }
  }

  // Attached after the programmatic isChecked change, so that change is not saved a second time
  // through this listener.
  checkBox.setOnCheckedChangeListener { _, checked ->
    CoroutineScope(Dispatchers.Main).launch { applyAvailabilityFilterAction(checkBox, checked) }
  }

}
