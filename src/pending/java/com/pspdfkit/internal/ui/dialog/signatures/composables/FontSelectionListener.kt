/*
 * Forwards font choices reported through OnFontSelectionListener to the typing canvas, which
 * switches its selected font. Unlike the color listener, it updates no other state.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import com.pspdfkit.internal.ui.dialog.signatures.OnFontSelectionListener
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView
import com.pspdfkit.ui.fonts.Font

internal class FontSelectionListener(
    private val typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
) : OnFontSelectionListener {
    override fun onFontSelectionChange(font: Font) {
        typingElectronicSignatureCanvasView.setSelectedFont(font)
    }
}
