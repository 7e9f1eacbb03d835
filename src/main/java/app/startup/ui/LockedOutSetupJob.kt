/*
 * Runs the locked-out setup steps in order: it invokes ClearLibraryStateAction on the start-up
 * view model's repository, sets the reset login status on a background dispatcher, marks the
 * launch state REGULAR, then refreshes the start-up view model.
 */
package app.startup.ui

import app.context.LaunchState
import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun lockedOutSetupJob(fragment: LockedOutFragment) {
    app.startup2.ClearLibraryStateAction(fragment.startUpViewModel.userRepository as LoginRepository)()

    // Reset the login status of the whole app off the main thread
    withContext(Dispatchers.Default) {
        resetAppJob(fragment)
    }

    // This runs only after resetAppJob has finished, because withContext suspends until its block
    // completes.
    BaseApplication.launchState = LaunchState.REGULAR
    fragment.startUpViewModel.refresh()
}
