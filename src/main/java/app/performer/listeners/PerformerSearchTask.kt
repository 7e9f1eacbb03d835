/*
 * Reruns the list query for the activity's selected id, passing a flag that is true only when the
 * search text is non-empty.
 */
package app.performer.listeners

import android.text.TextUtils
import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity

class PerformerSearchTask(
    private val activity: PerformerDetailsActivity,
    private val query: String,
) {
    suspend operator fun invoke() {
        val p = activity.listViewModel()
        val sanitized = !TextUtils.isEmpty(query)
        val format = p.selectedId
        // With no selected id, no query runs.
        if (format != null) {
            p.loadQuery(format, sanitized)
        }
    }
}
