/*
 * Suspending callable that runs the activity's performer load when invoked; constructing it alone
 * does nothing.
 */
package app.performer.listeners

import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity

class PerformerLoadTask(
    private val activity: PerformerDetailsActivity,
) {
    suspend operator fun invoke() {
        activity.loadPerformer()
    }
}
