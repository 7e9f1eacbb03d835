/*
 * Pins a composable to the bottom-end corner of its parent ConstraintLayout, the corner where the
 * accept button sits.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object AcceptFabConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
