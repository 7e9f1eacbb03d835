/*
 * Gets the app's Hilt entry point from the application context and returns its state holder, typed
 * as Any.
 */
package app.network2

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.ComponentType

internal object ServiceProvider {

	operator fun invoke() : Any {

		val context = AppContext.requireContext()
		val component = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
		return component.getStateHolder()
	}
}
