/*
 * Fits a composable vertically into the gap between the bottom of the canvas reference and the top
 * of the accept button reference. Its horizontal placement is left unset.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CanvasAboveFabConstraints(
    private val acceptFab: ConstrainedLayoutReference,
    private val canvas: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(acceptFab.top)
        constrainAs.top.linkTo(canvas.bottom)
    }
}
