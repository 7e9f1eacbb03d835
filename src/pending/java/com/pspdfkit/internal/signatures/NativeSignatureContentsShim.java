/*
 * Adapts a SignatureContents to the native signer interface. When the native side asks for data to
 * be signed, the bytes are forwarded to the wrapped object fixed at construction, and its result
 * is returned only after a null check.
 */
package com.pspdfkit.internal.signatures;

import androidx.annotation.NonNull;

import com.pspdfkit.internal.jni.NativeSignatureContents;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.signatures.contents.SignatureContents;

/**
 * The shim that connects a {@link SignatureContents} implementation to the native signer.
 */
@Deprecated(since = "PSPDFKit 8.9")
public class NativeSignatureContentsShim extends NativeSignatureContents {

    @NonNull
    private final SignatureContents signatureContents;

    public NativeSignatureContentsShim(@NonNull SignatureContents signatureContents) {
        this.signatureContents = signatureContents;
    }

    @NonNull
    @Override
    public byte[] signData(@NonNull byte[] data) {
        final byte[] signatureData = signatureContents.signData(data);
        // The method is declared @NonNull, so the wrapped implementation's result is checked for
        // null before it is passed back to the native caller.
        Preconditions.requireNotNull(signatureData, "SignatureContents returned null array when signing.");
        return signatureData;
    }

}
