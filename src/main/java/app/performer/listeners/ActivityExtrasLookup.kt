/*
 * Returns the activity's default ViewModel creation extras, read from the activity each time it is
 * invoked.
 */
package app.performer.listeners

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasLookup(
    private val index: Int,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
