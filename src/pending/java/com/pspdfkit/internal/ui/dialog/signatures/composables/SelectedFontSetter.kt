/*
 * Wraps the canvas's font setter as a plain function value, for callers that take a (Font) -> Unit
 * instead of a listener.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView
import com.pspdfkit.ui.fonts.Font

internal class SelectedFontSetter(
    private val typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
) : (Font) -> Unit {
    override fun invoke(font: Font) = typingElectronicSignatureCanvasView.setSelectedFont(font)
}
