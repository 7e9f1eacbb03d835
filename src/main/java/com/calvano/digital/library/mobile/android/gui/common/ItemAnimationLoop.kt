/*
 * Steps a stacking group maxItems times, waiting animationDelay before each stacking update.
 */
package com.calvano.digital.library.mobile.android.gui.common

import kotlinx.coroutines.delay

internal class ItemAnimationLoop(private val group: StackingViewGroup) {
    suspend fun animate() {
        repeat(group.maxItems) {
            delay(group.animationDelay)
            group.applyStackingBias(false)
        }
    }
}
