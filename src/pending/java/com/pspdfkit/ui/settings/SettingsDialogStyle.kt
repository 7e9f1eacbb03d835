package com.pspdfkit.ui.settings

import android.content.Context
import com.pspdfkit.internal.ui.dialog.utils.ModalDialogStyle
import com.pspdfkit.internal.ui.dialog.utils.ModalDialogStyleUtils

/**
 * A [ModalDialogStyle] for the settings dialog whose back button icon comes from the shared dialog style utilities.
 */
class SettingsDialogStyle(context: Context) : ModalDialogStyle(context) {
    /**
     * The icon is resolved from this style instance on each call rather than stored here.
     */
    override fun getBackButtonIcon(): Int = ModalDialogStyleUtils.resolveBackButtonIcon(this)
}
