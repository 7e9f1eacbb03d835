package app.titledetails

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity

/**
 * Runs once the title's cover has loaded: the details screen, opened with a fading transition,
 * waits for its cover before the transition starts.
 */
class CoverLoadedListener(
    private val activity: TitleDetailsActivity,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        activity.supportStartPostponedEnterTransition()
    }
}
