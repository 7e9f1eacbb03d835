package app.playback2

import app.context.AppContext
import app.di.AppComponentEntryPoint

/**
 * Resolves the dependency through the application's entry point.
 */
val entryPointProvider = {
    org.chromium.support_lib_boundary.util.b_2.G(AppContext.get(), AppComponentEntryPoint::class.java).provide()
}
