package app.epub.location

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Proveedor de la factoría de ViewModels por defecto de una actividad.
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * The factory is read on every call and never cached at construction.
     */
    override operator fun invoke() = activity.defaultViewModelProviderFactory
}
