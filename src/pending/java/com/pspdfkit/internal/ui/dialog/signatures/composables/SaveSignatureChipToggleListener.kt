/*
 * Chip toggle callback that flips the shared selected flag from its current value, then forwards
 * the received value to the save-state callback.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.runtime.MutableState

internal class SaveSignatureChipToggleListener(
    private val onSignatureSaveStateChange: (Boolean) -> Unit,
    private val isSaveSignatureChipSelected: MutableState<Boolean>
) : (@JvmSuppressWildcards Boolean) -> Unit {

    override fun invoke(selected: Boolean) {
        isSaveSignatureChipSelected.value = !isSaveSignatureChipSelected.value
        onSignatureSaveStateChange(selected)
    }
}
