/*
 * Holds the hash algorithm for a signing operation; the final field is set once in the constructor
 * and is also printed by toString.
 */
package com.pspdfkit.internal.jni;

import androidx.annotation.NonNull;

public final class NativeSignerOptions {

    /** The hash algorithm to use. */
    @NonNull
    final NativeHashAlgorithm mHashAlgorithm;

    public NativeSignerOptions(@NonNull NativeHashAlgorithm hashAlgorithm) {
        mHashAlgorithm = hashAlgorithm;
    }

    @Override
    public String toString() {
        return "NativeSignerOptions{" +
            "mHashAlgorithm=" + mHashAlgorithm +
            '}';
    }

    @NonNull
    public NativeHashAlgorithm getHashAlgorithm() {
        return mHashAlgorithm;
    }
}
