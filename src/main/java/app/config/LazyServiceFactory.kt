package app.config

import android.content.Context
import app.config3.AppConfig
import app.context.AppComponent
import app.context.AppContext
import dagger.hilt.android.EntryPointAccessors

internal object LazyServiceFactory : () -> AppConfig {
    override fun invoke(): AppConfig {
        val appContext: Context = AppContext.requireContext()
        val serviceComponent: AppComponent =
            EntryPointAccessors.fromApplication(appContext, AppComponent::class.java)
        // The component fetched for AppComponent must also implement AppComponent, else this cast
        // throws.
        val apiComponent: AppComponent = serviceComponent as AppComponent
        return apiComponent.getStateHolder()
    }
}
