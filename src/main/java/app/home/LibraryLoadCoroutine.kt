/*
 * Runs the migration on the system view model's repository, cast to ResetManager.
 */
package app.home

import app.startup2.ResetManager

suspend fun migrateLibraries(viewModel: SystemViewModel) {
    (viewModel.systemRepository as ResetManager).runMigration()
}
