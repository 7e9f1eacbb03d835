/*
 * Constraint lambda that anchors a composable to its parent's bottom and start edges, placing it
 * bottom-start.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartConstraints: (@JvmSuppressWildcards ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
    }
}
