package app.build

import android.content.pm.ApplicationInfo
import app.context.AppContext

object BuildFlags {
    /** True for a debuggable build of the app. */
    @JvmStatic
    fun isDebugBuild(): Boolean =
        (AppContext.requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
