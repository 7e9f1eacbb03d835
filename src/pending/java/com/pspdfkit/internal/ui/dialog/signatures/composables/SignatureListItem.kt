/*
 * Renders one signature as a clickable row, with the drawn signature on the left and, when its
 * signer is known, a signer chip on the right, each weighted to half the width. Taps and long
 * presses go to the caller's callbacks, and the row is tinted with a theme color while isChecked
 * is true. The signature and the signer lookup are re-applied in the AndroidView update blocks on
 * each recomposition.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.pspdfkit.R
import com.pspdfkit.internal.ui.dialog.signatures.SignatureView
import com.pspdfkit.internal.ui.dialog.signatures.SignerChip
import com.pspdfkit.internal.utilities.ThemeUtils
import com.pspdfkit.signatures.Signature
import com.pspdfkit.signatures.SignatureManager

@Suppress("UndocumentedPublicFunction")
@Composable
internal fun SignatureListItem(
    signature: Signature,
    onSignatureClick: () -> Unit,
    onSignatureLongClick: () -> Unit,
    isChecked: Boolean,
    modifier: Modifier
) {
    val context = LocalContext.current
    // The theme color is looked up again on every recomposition, using the context of the current
    // composition.
    val checkedBackgroundColor = Color(getCheckedBackgroundColor(context))
    // Both gestures are handled by one combinedClickable on the caller's modifier; the background
    // is transparent unless the item is checked.
    val modifierRowContainer = modifier
        .combinedClickable(
            onLongClick = onSignatureLongClick,
            onClick = onSignatureClick
        )
        .background(
            if (!isChecked) Color.Transparent else checkedBackgroundColor
        )
    Row(
        modifier = modifierRowContainer,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The factory runs only when the view is first created; the update block applies the
        // signature passed on each recomposition.
        AndroidView(
            factory = {
                SignatureView(it).apply {
                    id = R.id.pspdf__signature_view
                    setSignature(signature)
                }
            },
            update = { it.setSignature(signature) },
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
        AndroidView(
            factory = {
                SignerChip(it).apply {
                    id = R.id.pspdf__signer_chip
                }
            },
            update = {
                it.apply {
                    // Visibility is recomputed on each update. If the signature has no signer
                    // identifier, or the identifier is not a key in SignatureManager's signers
                    // map, the chip is set to GONE. Otherwise setSigner runs first and the chip
                    // becomes VISIBLE.
                    visibility = signature.signerIdentifier?.let { id ->
                        SignatureManager.getSigners()[id]
                    }?.let { signer ->
                        setSigner(signer)
                        View.VISIBLE
                    } ?: View.GONE
                }
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
    }
}

/**
 * Reads the selected-item background attribute from the theme, passing the translucent color
 * resource to ThemeUtils as the second argument.
 */
private fun getCheckedBackgroundColor(context: Context) = ThemeUtils.getThemeColor(
    context,
    R.attr.pspdf__signatureListSelectedItemBackground,
    R.color.pspdf__color_translucent
)
