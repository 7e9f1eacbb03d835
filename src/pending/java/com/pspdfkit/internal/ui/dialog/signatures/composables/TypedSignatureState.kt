/*
 * Factory that produces a separate MutableState for typed text, initially empty, every time it is
 * invoked.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TypedSignatureState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
