/*
 * Passes a resource href and its progression to the activity's view model as the current reading
 * position.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

internal suspend fun loadCountingCoroutine(
    activity: EpubActivity,
    resourceHref: String,
    progressionDegree: Double
) {
    activity.viewModel.updatePosition(href = resourceHref, progression = progressionDegree)
}
