/*
 * Constraint lambda linking bottom, start and end to the parent, so the composable sits at the
 * bottom between the parent's horizontal edges.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartEndConstraints: (@JvmSuppressWildcards ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
