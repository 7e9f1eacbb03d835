/*
 * A checkbox whose checked state arrives asynchronously. Each constructor launches a main-thread
 * coroutine in GlobalScope that awaits fetchAvailability and then assigns the result to isChecked.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AvailabilityFilterCheckBox : AppCompatCheckBox {

    companion object {
        const val defaultFilter = 0
    }

    constructor(context: Context) : super(context) {
        GlobalScope.launch(Dispatchers.Main) {
            isChecked = fetchAvailability()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        GlobalScope.launch(Dispatchers.Main) {
            isChecked = fetchAvailability()
        }
    }

    /**
     * Runs loadAvailabilityFilterEnabled on Dispatchers.IO, keeping it off the main thread, and
     * returns its result to the caller's dispatcher.
     */
    suspend fun fetchAvailability(): Boolean = withContext(Dispatchers.IO) {
        loadAvailabilityFilterEnabled()
    }
}
