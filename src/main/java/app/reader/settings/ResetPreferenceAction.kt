/*
 * Maps a numeric kind to the property that UserSettings is told has changed: 0 is textAlign, 1 and
 * 2 are pageMargins, 3 and 4 are lineHeight, 5 is colCount, and any other value, such as 7 or -1,
 * is fontSize.
 */
package app.reader.settings

import settings.FixedLayoutColumnChangedEvent
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import org.greenrobot.eventbus.EventBus

internal class ResetPreferenceAction(
    private val kind: Int,
    private val settings: UserSettings
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> settings.onPropertyChanged("textAlign")
            1 -> settings.onPropertyChanged("pageMargins")
            2 -> settings.onPropertyChanged("pageMargins")
            3 -> settings.onPropertyChanged("lineHeight")
            4 -> settings.onPropertyChanged("lineHeight")
            5 -> settings.onPropertyChanged("colCount")
            6 -> {
                // When settingsUnavailable is set, kind 6 posts FixedLayoutColumnChangedEvent
                // instead of notifying colCount.
                if (settings.settingsUnavailable) {
                    EventBus.getDefault().post(FixedLayoutColumnChangedEvent())
                } else {
                    settings.onPropertyChanged("colCount")
                }
            }
            else -> settings.onPropertyChanged("fontSize")
        }
    }
}
