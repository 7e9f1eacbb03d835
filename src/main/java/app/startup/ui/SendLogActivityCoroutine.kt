/*
 * Calls scheduleWhenCreated on the hosting activity, doing nothing if it is absent or not a
 * ConfigurationActivity.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment

internal suspend fun sendLogActivityCoroutine(fragment: SendLogFragment)
{
    (fragment.activity as? ConfigurationActivity)?.scheduleWhenCreated()
}
