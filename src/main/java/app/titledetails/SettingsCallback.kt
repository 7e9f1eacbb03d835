package app.titledetails

import androidx.core.view.children
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup

/**
 * Runs once a column change is applied: colCount is refreshed and the column choices, disabled
 * while the change was applied, are enabled again.
 */
class SettingsCallback(
    private val settings: UserSettings,
    private val columnGroup: SelectableGroup,
) : () -> Unit {
    override fun invoke() {
        settings.onPropertyChanged("colCount")
        columnGroup.children.forEach { it.isEnabled = true }
    }
}
