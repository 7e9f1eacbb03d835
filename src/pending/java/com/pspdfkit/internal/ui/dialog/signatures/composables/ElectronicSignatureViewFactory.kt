/*
 * Configures the color controls of the electronic signature controller view and hands back the
 * given instance for Compose to host. Color picks flow through FontColorListener into both the
 * canvas ink and fontColorState. The applyInkColorAndFont helper performs both writes together, so
 * the canvas and the stored color stay in step.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView
import com.pspdfkit.ui.signatures.ElectronicSignatureOptions

internal class ElectronicSignatureViewFactory(
    private val electronicSignatureControllerView: ElectronicSignatureControllerView,
    private val signatureOptions: ElectronicSignatureOptions,
    private val typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
    private val fontColorState: MutableIntState,
    private val typedSignatureState: MutableState<String>,
) : (Context) -> ElectronicSignatureControllerView {
    override fun invoke(context: Context): ElectronicSignatureControllerView {
        return electronicSignatureControllerView.apply {
            setListener(
                FontColorListener(
                    typingElectronicSignatureCanvasView,
                    fontColorState,
                ),
            )
            setOrientation(ElectronicSignatureControllerView.Orientation.HORIZONTAL)
            // Selection and typed text are restored from the shared states. A newly hosted
            // controller therefore shows the last chosen color and the text already typed, not
            // defaults.
            setCurrentlySelectedColor(fontColorState.intValue)
            initColorButtons(signatureOptions.signatureColorOptions)
            setTypedSignature(typedSignatureState.value)
        }
    }
}

// Applies the ink color to the canvas and stores it as the current font color.
internal fun TypingElectronicSignatureCanvasView.applyInkColorAndFont(
    fontColorState: MutableIntState,
    color: Int,
) {
    setInkColor(color)
    fontColorState.intValue = color
}
