/*
 * Shows a toggleable save-signature chip, an Android view hosted in Compose, that animates in and
 * out with isSaveChipVisible and reports each toggle to the caller.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.pspdfkit.R
import com.pspdfkit.internal.ui.dialog.signatures.SaveSignatureChip

@Composable
internal fun SaveSignature(
    isSaveChipVisible: Boolean,
    isSaveChipSelected: Boolean,
    onSignatureSaveStateChange: (isSelected: Boolean) -> Unit,
    modifier: Modifier
) {
    AnimatedVisibility(isSaveChipVisible, modifier) {
        Box(Modifier, Alignment.TopStart) {
            AndroidView({ context ->
                SaveSignatureChip(context).apply {
                    setText(context.getString(R.string.pspdf__electronic_signature_save_signature))
                    // The selected state is applied only when the factory creates the chip; with
                    // no update block, later changes to isSaveChipSelected do not reach an
                    // existing chip.
                    isSelected = isSaveChipSelected
                    setOnClickListener {
                        // Flips the view's own state before calling back, so the callback gets the
                        // new value; a selected chip reports false.
                        this.isSelected = !this.isSelected
                        onSignatureSaveStateChange(this.isSelected)
                    }
                }
            })
        }
    }
}
