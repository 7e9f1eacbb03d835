/*
 * Returns the activity's ViewModelStore, read from the activity each time it is invoked.
 */
package app.performer.listeners

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreLookup(
    private val index: Int,
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
