/*
 * Forwards ink color changes from the electronic signature controller to one of three static
 * handlers, picked by an integer fixed at construction. The canvas view and Compose int state
 * given to the constructor are passed to that handler together with the new color.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables;

import androidx.compose.runtime.MutableIntState;

import com.pspdfkit.internal.ui.dialog.signatures.DrawElectronicSignatureCanvasView;
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView;
import com.pspdfkit.internal.ui.dialog.signatures.SignatureCanvasView;
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView;

public final class InkColorChangeListener implements ElectronicSignatureControllerView.Listener {
    // Selects which screen's ink color handler is invoked.
    public final int variant;
    public final SignatureCanvasView canvasView;
    public final MutableIntState colorState;

    public InkColorChangeListener(SignatureCanvasView signatureCanvasView, MutableIntState mutableIntState, int variant) {
        this.variant = variant;
        this.canvasView = signatureCanvasView;
        this.colorState = mutableIntState;
    }

    @Override // com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView.Listener
    public final void onInkColorChange(int i) {
        int variant = this.variant;
        MutableIntState mutableIntState = this.colorState;
        SignatureCanvasView signatureCanvasView = this.canvasView;
        // Variants 0 and 1 cast the canvas to the drawing canvas type, and any other value casts
        // it to the typing canvas type. The view given to the constructor must therefore match the
        // variant, or the cast throws ClassCastException when the first color change arrives.
        switch (variant) {
            case 0:
                DrawElectronicSignatureScreenKt$DrawElectronicSignatureScreen$1$1$2$1.applyInkColor((DrawElectronicSignatureCanvasView) signatureCanvasView, mutableIntState, i);
                return;
            case 1:
                DrawElectronicSignatureScreenKt$DrawElectronicSignatureScreen$1$3$1.applyInkColor((DrawElectronicSignatureCanvasView) signatureCanvasView, mutableIntState, i);
                return;
            default:
                TypingElectronicSignatureScreenKt$TypingElectronicSignatureScreen$1$3$1.applyInkColor((TypingElectronicSignatureCanvasView) signatureCanvasView, mutableIntState, i);
                return;
        }
    }
}
