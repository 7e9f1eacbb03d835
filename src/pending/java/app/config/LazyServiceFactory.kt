package app.config

import android.content.Context
import api.ApiHolder
import app.AppComponent
import app.context.AppContext

internal object LazyServiceFactory : () -> StateHolder {
    override fun invoke(): StateHolder {
        val appContext: Context = AppContext.requireContext()
        val serviceComponent: ApiHolder =
            org.chromium.support_lib_boundary.util.b_2.G(appContext, ApiHolder::class.java) as ApiHolder
        // The component fetched for ApiHolder must also implement AppComponent, else this cast
        // throws.
        val apiComponent: AppComponent = serviceComponent as AppComponent
        return apiComponent.getStateHolder()
    }
}
