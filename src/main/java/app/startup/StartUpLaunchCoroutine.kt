/*
 * Starts the startup activity: it resets the startup repository if needed, launches app context
 * setup, and then passes the launching intent to the view model.
 */
package app.startup

import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main entry launching routine.
 */
internal suspend fun StartUpActivity.startUpLaunch() {
    viewModel.startupRepository.resetIfNeeded()

    // Runs on the main dispatcher in the view model's scope, so the work is tied to the view
    // model's lifetime.
    viewModel.viewModelScope.launch(Dispatchers.Main) {
        app.home.InitAppContext(viewModel, this@startUpLaunch).execute()
    }

    viewModel.handleIntent(intent)
}
