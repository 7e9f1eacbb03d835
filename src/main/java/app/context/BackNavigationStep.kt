package app.context

import com.calvano.digital.library.mobile.android.gui.common.ActivityWithState
import java.io.Serializable

/**
 * A recorded step in the back-navigation history. Holds the screen to return to, plus the title,
 * custom payload and last view state needed to restore that screen's UI.
 */
class BackNavigationStep(
    val screen: DetailSection?,
    val title: String?,
    val payload: Serializable?,
    var state: ActivityWithState.State?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BackNavigationStep

        // Screens compare by reference, so two steps match only when they hold the very same
        // screen object.
        if (screen !== other.screen) return false
        if (title != other.title) return false
        if (payload != other.payload) return false
        if (state != other.state) return false

        return true
    }

    // Only the screen and title go into the hash; payload and state are left out.
    override fun hashCode(): Int {
        // Equal steps always share screen and title, so these hashes stay consistent with equals.
        var result = 31 + (screen?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
