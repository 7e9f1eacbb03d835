/*
 * Reloads the performer screen: reruns the list query for the selected id, then refetches the
 * performer from its stored params.
 */
package app.performer.listeners

import app.catalog2.PerformerFetchLambda
import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity

class PerformerReloadTask(
    private val activity: PerformerDetailsActivity,
) {
    suspend operator fun invoke() {
        val p = activity.listViewModel()
        val format = p.selectedId
        // With no selected id the list reload is skipped, but the performer fetch still runs.
        if (format != null) {
            p.loadQuery(format, false)
        }
        val viewModel = activity.performerViewModelLazy.value
        val params = viewModel.params
        if (params != null) {
            PerformerFetchLambda(viewModel, params)()
        }
    }
}
