/*
 * Runs the migration through the system repository, then refreshes the startup view model once
 * that call returns.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.MigrationFragment

internal suspend fun migrationStartCoroutine(fragment: MigrationFragment)
{
    (fragment.migrationViewModel.systemRepository as app.startup2.ResetManager).runMigration()
    fragment.startupViewModel.refresh()
}
