package app

import android.content.Context
import app.context.AppContext

/**
 * Access to the application context and its string resources from code that holds no context.
 */
object AppHolder {

    @JvmStatic
    val context: Context
        get() = AppContext.requireContext()

    @JvmStatic
    fun getAppContext(): Context = AppContext.requireContext()

    @JvmStatic
    fun getString(resId: Int): String = AppContext.requireContext().getString(resId)

    @JvmStatic
    fun getString(resId: Int, vararg formatArgs: Any?): String =
        AppContext.requireContext().getString(resId, *formatArgs)
}
