/*
 * Acts as a zero-argument function whose result depends on mode: DataStore files for modes 0 and
 * 1, a Float for mode 2, and settings for any other mode.
 */
package app.storage

import android.content.Context
import androidx.datastore.dataStoreFile
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors

class ContextFileProvider(private val context: Context, private val mode: Int) : () -> Any {

    override fun invoke(): Any {
        val result: Any = when (mode) {
            0 -> context.dataStoreFile("internal_app_info.proto")
            1 -> context.dataStoreFile("migration_info.proto")
            // This result is a Float rather than a File, so callers must cast according to the
            // mode.
            2 -> 24 * context.resources.displayMetrics.density
            else -> EntryPointAccessors.fromApplication(context, AppComponent::class.java).settings
        }
        return result
    }
}
