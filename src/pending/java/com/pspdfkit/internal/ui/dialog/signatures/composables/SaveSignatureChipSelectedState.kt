package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Returns a new state object on every call, so callers never share the same state.
 */
internal object SaveSignatureChipSelectedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        // Starts unselected, so the save chip is off until toggled.
        return mutableStateOf(false)
    }
}
