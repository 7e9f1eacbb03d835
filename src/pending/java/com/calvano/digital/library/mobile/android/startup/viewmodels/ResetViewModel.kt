/*
 * Lets a screen start a system reset and follow it: startReset only fires the repository's reset,
 * and any outcome has to be read from the status stream that getResetStatus returns.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repository.ResetStatus
import repository.SystemRepository
import javax.inject.Inject

class ResetViewModel @Inject constructor(
  private val systemRepository: SystemRepository
  ) : ViewModel() {

  /**
   * Returns at once, and the reset keeps running even if this view model is cleared.
   */
  fun startReset() {

    // Runs outside the view model's scope, on the main dispatcher.
    GlobalScope.launch(Dispatchers.Main) {
      systemRepository.reset()
    }
  }

  fun getResetStatus(): LiveData<Event<ResetStatus>> {
    return systemRepository.getResetStatus();
  }

}
