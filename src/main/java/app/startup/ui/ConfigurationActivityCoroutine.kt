/*
 * Calls scheduleWhenCreated on the fragment's activity only when that activity is a
 * ConfigurationActivity; with no activity, or another kind, nothing happens.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment

suspend fun configurationActivityCoroutine(fragment: SendLogFragment) {
    (fragment.activity as? ConfigurationActivity)?.scheduleWhenCreated()
}
