package app.performer.listeners

import android.text.TextUtils
import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity

class PerformerSearchTask(
    private val activity: PerformerDetailsActivity,
    private val query: String,
) {
    suspend operator fun invoke() {
        val p = activity.listViewModel()
        // Only whether the query is non-empty counts, not the query text.
        if (!TextUtils.isEmpty(query)) {
            p.reload()
        }
    }
}
