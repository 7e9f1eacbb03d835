/*
 * Resets the system repository of a system info view model.
 */
package app.home

import app.startup2.ResetManager

suspend fun syncSystem(viewModel: SystemInfoViewModel) {
    (viewModel.systemRepository as ResetManager).reset()
}
