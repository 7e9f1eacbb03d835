/*
 * Two static hooks that take an OnSignaturePickedListener and a Signature, plus either a flag or
 * SignatureUiData. Both bodies are empty, so a call returns without using its arguments.
 */
package com.pspdfkit.signatures.listeners;

import com.pspdfkit.signatures.Signature;
import com.pspdfkit.ui.signatures.SignatureUiData;

public abstract class SignatureListenerNotifier {
    public static void onSignatureWithFlag(OnSignaturePickedListener listener, Signature signature, boolean flag) {
    }

    public static void onSignatureUiData(OnSignaturePickedListener listener, Signature signature, SignatureUiData signatureUiData) {
    }
}
