/*
 * Asks the hosting activity to run scheduleWhenCreated, and does nothing when the activity is null
 * or is not a ConfigurationActivity.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity

internal class ConfigurationCoroutine(private val fragment: MyMagazinesFragment) {
    suspend operator fun invoke() {
        (fragment.activity as? ConfigurationActivity)?.scheduleWhenCreated()
    }
}
