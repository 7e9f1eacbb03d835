package app.sellevex

import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.ApiHolder
import kotlin.jvm.functions.Function0

/**
 * Resolves the StateHolder again on every call. The shared instance avoids creating a new lookup
 * object each time.
 */
class ServiceLookup : Function0<StateHolder> {
  override fun invoke(): StateHolder {
    val apiHolder = org.chromium.support_lib_boundary.util.b_2.G(AppContext.requireContext(), ApiHolder::class.java)
    return (apiHolder as AppComponent).getStateHolder()
  }

  companion object {
    val instance = ServiceLookup()
  }
}
