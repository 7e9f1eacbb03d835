package app.startup

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default view model provider factory of the given activity.
 */
internal class ActivityViewModelFactoryGetter(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * Read on every call instead of being captured at construction.
     */
    override fun invoke(): ViewModelProvider.Factory = this.activity.defaultViewModelProviderFactory
}
