/*
 * Relays color changes from the controller view to the typing canvas. Each new ink color is
 * applied to the canvas and written to fontColorState, which ElectronicSignatureViewFactory reads
 * back to preselect it.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.runtime.MutableIntState
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView

internal class FontColorListener(
    private val typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
    private val fontColorState: MutableIntState,
) : ElectronicSignatureControllerView.Listener {
    override fun onInkColorChange(newInkColor: Int) {
        typingElectronicSignatureCanvasView.applyInkColorAndFont(fontColorState, newInkColor)
    }
}
