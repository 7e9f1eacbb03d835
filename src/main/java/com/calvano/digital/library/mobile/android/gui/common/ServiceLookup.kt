/*
 * Fetches the state holder from the application's Hilt entry point and serves as a lazy
 * initializer.
 */
package com.calvano.digital.library.mobile.android.gui.common

import app.context.AppComponent
import app.context.AppContext
import dagger.hilt.android.EntryPointAccessors

internal val ServiceLookup = {
    EntryPointAccessors.fromApplication(AppContext.getContext(), AppComponent::class.java).getStateHolder()
}
