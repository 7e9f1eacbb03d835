package app.epub.location

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Sincroniza el progreso pendiente de la actividad, si lo hay.
 */
class ProgressSyncJob(private val activity: R2EpubActivity) {
    suspend fun execute() {
        // Reads progress once. When it is null, nothing is synced.
        activity.progress?.let { progress: Progress ->
            activity.syncProgress(progress)
        }
    }
}
