/*
 * Supplies the factory lambda that hosts the typing signature canvas in Compose. Rather than
 * building a view, it configures and returns the instance it was given. That instance gets the ink
 * color from option1, the canvas listener, a watcher that mirrors typed text into
 * typedSignatureState and the controller view, then a white background.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.pspdfkit.R
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.SignatureCanvasView
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView
import com.pspdfkit.ui.signatures.ElectronicSignatureOptions

internal class CanvasViewFactory(
    private val typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
    private val signatureOptions: ElectronicSignatureOptions,
    private val canvasListener: SignatureCanvasView.Listener,
    private val electronicSignatureControllerView: ElectronicSignatureControllerView,
    private val typedSignatureState: MutableState<String>,
) : (Context) -> TypingElectronicSignatureCanvasView {
    override fun invoke(context: Context): TypingElectronicSignatureCanvasView {
        // Because apply hands back the stored instance, calling this more than once reconfigures
        // the same view rather than creating another.
        return typingElectronicSignatureCanvasView.apply {
            setInkColor(signatureOptions.signatureColorOptions.option1(context))
            setListener(canvasListener)
            setOnSignatureTypedListener(
                TypingSignatureTextWatcher(
                    electronicSignatureControllerView,
                    typedSignatureState,
                ),
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.pspdf__color_white))
        }
    }
}
