/*
 * Registers the activity's configListener as a back callback tied to the activity's lifecycle, so
 * the dispatcher drops it when the activity is destroyed.
 */
package app.config

import androidx.activity.OnBackPressedDispatcher
import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity

internal suspend fun runBackCallbackCoroutine(
    activity: ConfigurationActivity
) {
    val dispatcher: OnBackPressedDispatcher = activity.onBackPressedDispatcher
    val owner: ConfigurationActivity = activity
    dispatcher.addCallback(
        owner,
        activity.configListener
    )
}
