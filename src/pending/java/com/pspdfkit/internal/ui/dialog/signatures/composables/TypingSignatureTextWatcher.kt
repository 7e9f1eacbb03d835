/*
 * Copies each text change from the typing canvas into typedSignatureState and into the controller
 * view's typed signature, keeping both in step. ElectronicSignatureViewFactory reads that state
 * back when it configures the controller.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import android.text.Editable
import androidx.compose.runtime.MutableState
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView

internal class TypingSignatureTextWatcher(
    private val electronicSignatureControllerView: ElectronicSignatureControllerView,
    private val typedSignatureState: MutableState<String>,
) : TypingElectronicSignatureCanvasView.OnSignatureTypedListener {
    override fun afterTextChanged(editable: Editable?) {
        typedSignatureState.value = editable.toString()
        electronicSignatureControllerView.setTypedSignature(editable.toString())
    }
}
