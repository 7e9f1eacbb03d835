/*
 * Draws the accept-signature floating action button as content for an AnimatedVisibilityScope
 * block, so a caller can animate it in and out. The scope itself goes unused. Taps go straight to
 * onAcceptSignatureClick.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.pspdfkit.R

internal class AcceptFabContent(
    private val onAcceptSignatureClick: () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // End and bottom padding use the same margin dimension. This insets the button equally
        // from the bottom-end corner it is drawn in.
        SignaturesFab(
            modifier = Modifier.padding(
                end = dimensionResource(id = R.dimen.pspdf__signatures_fab_margin),
                bottom = dimensionResource(id = R.dimen.pspdf__signatures_fab_margin),
            ),
            iconRes = R.drawable.pspdf__ic_done,
            iconColor = colorResource(id = R.color.pspdf__color_black),
            fabColor = colorResource(id = R.color.pspdf__color_teal),
            elevation = dimensionResource(id = R.dimen.pspdf__signatures_fab_elevation),
            onClick = onAcceptSignatureClick,
        )
    }
}
