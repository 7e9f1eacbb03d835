package sysavik

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.migration2.essentialDataStore
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import kotlinx.coroutines.launch

/** The app's stored data as the screens see it: its version against the data steps of this build. */
object CalvanoDatabaseProvider {
    /**
     * Data stored by an older version still has steps to run: the start-up screen runs them, so the
     * activity hands over to it (as the only task, when restart is set).
     */
    @JvmStatic
    fun handleUpgrade(activity: ComponentActivity, restart: Boolean) {
        activity.lifecycleScope.launch {
            if (activity.essentialDataStore().migrationState.hasPendingSteps()) {
                val intent = Intent(activity, StartUpActivity::class.java)
                if (restart) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
