package com.calvano.digital.library.mobile.android.gui.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the current state of the availability filter check box.
 *
 * @param checkBox filter view
 * @param checked check status
 */
suspend fun applyAvailabilityFilterAction(checkBox: AvailabilityFilterCheckBox, checked: Boolean) {
  // The save updates the cache and starts a write task, so it runs off the main thread.
  withContext(Dispatchers.IO) {
    saveAvailabilityFilterAction(checkBox)
  }
}

/**
 * [applyAvailabilityFilterAction] as a coroutine block for Java callers that launch it
 * (CheckedChangeListener); the continuation argument of the decompiled form is not used.
 */
class ApplyAvailabilityFilterAction(
    private val checkBox: AvailabilityFilterCheckBox,
    private val checked: Boolean,
    continuation: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        applyAvailabilityFilterAction(checkBox, checked)
    }
}
