/*
 * Shows an alert dialog whose message is the raw license JSON from the native layer, using
 * whatever activity context is currently available.
 */
package com.pspdfkit.internal.ui.dialog

import android.app.AlertDialog
import com.pspdfkit.R
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.jni.NativeLicense
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object PSPDFKitInfoDialog {

    @JvmStatic
    fun showPSPDFInfoDialog(): Boolean {
        val context = Modules.getActivityContext()
        if (context != null) {
            // The dialog is shown asynchronously on the main dispatcher, so true means only that a
            // context was found.
            CoroutineScope(Dispatchers.Main).launch {
                AlertDialog.Builder(context)
                    .setTitle("PSPDFKit for Android 2024.1.1")
                    .setMessage(NativeLicense.rawJsonString())
                    .setPositiveButton(context.getText(R.string.pspdf__ok), null)
                    .create()
                    .show()
            }
            return true
        }

        return false
    }
}
