package app.playback2

import app.context.AppContext
import app.di.AppComponentEntryPoint

/**
 * Resolves the dependency through the application's entry point.
 */
val entryPointProvider = {
    dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.get(), AppComponentEntryPoint::class.java).provide()
}
