/*
 * Returns the app's AppConfig by asking the Hilt application entry point for its state holder on
 * every call; instance is one shared stateless object, exposed as a static field for Java callers.
 */
package app.sellevex

import app.context.AppComponent
import app.context.AppContext
import app.config3.AppConfig
import dagger.hilt.android.EntryPointAccessors
import kotlin.jvm.functions.Function0

class ServiceLookup : Function0<AppConfig> {
  override fun invoke(): AppConfig {
    val apiHolder = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
    return apiHolder.getStateHolder()
  }

  companion object {
    @JvmField
    val instance = ServiceLookup()
  }
}
