/*
 * Makes a composable span the parent's full width and run from the parent's top down to the given
 * divider reference's top, filling the area above it.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class DividerConstraints(private val divider: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(divider.top)
    }
}
