/*
 * Acts as a Context-to-view lambda that configures an already constructed
 * ElectronicSignatureControllerView instead of building a new one. Invoking it connects the view's
 * listeners to the typing canvas, seeds the selected colour from the shared MutableIntState, and
 * builds colour buttons from the signature options. The context argument is never used, so
 * repeated calls reconfigure and return the same instance.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView
import com.pspdfkit.ui.signatures.ElectronicSignatureOptions

internal class ElectronicSignatureControllerFactory(
    private val electronicSignatureControllerView: ElectronicSignatureControllerView,
    private val signatureOptions: ElectronicSignatureOptions,
    private val isDeviceInLandscape: Boolean,
    private val typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
    private val fontColorDelegate: MutableIntState
) : (@JvmSuppressWildcards Context) -> ElectronicSignatureControllerView {

    override fun invoke(context: Context): ElectronicSignatureControllerView {
        return electronicSignatureControllerView.apply {
            setListener(TypingElectronicSignatureListener(typingElectronicSignatureCanvasView, fontColorDelegate))
            setOnFontSelectionListener(FontSelectionListener(typingElectronicSignatureCanvasView))
            // Vertical orientation is forced regardless of the landscape flag; only the spinner
            // depends on it.
            setOrientation(ElectronicSignatureControllerView.Orientation.VERTICAL)

            // Properties are applied here, while the view is being created.
            this.setCurrentlySelectedColor(fontColorDelegate.intValue)
            initColorButtons(signatureOptions.signatureColorOptions)
            // In portrait the spinner's visibility is left as it was, not explicitly hidden.
            if (isDeviceInLandscape) {
                setFontSelectionSpinnerVisible(true)
            }
        }
    }
}
