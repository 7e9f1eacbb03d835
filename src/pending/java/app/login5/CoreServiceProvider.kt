package app.login5

import app.context.AppComponent
import app.context.AppContext

/**
 * Provides the [CoreService] held by the process-wide [AppComponent] obtained via [AppContext].
 */
object CoreServiceProvider : () -> CoreService {
    override fun invoke(): CoreService {
        // Throws ClassCastException unless the context also implements AppComponent.
        val context = AppContext.requireContext() as AppComponent
        return context.requestQueue
    }
}
