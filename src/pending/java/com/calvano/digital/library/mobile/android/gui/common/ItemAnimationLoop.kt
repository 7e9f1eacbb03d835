package com.calvano.digital.library.mobile.android.gui.common

import kotlin.reflect.jvm.internal.impl.protobuf.h0_2

internal class ItemAnimationLoop(private val group: StackingViewGroup) {
    suspend fun animate() {
        // Runs maxItems times, and a zero or negative count does nothing.
        repeat(group.maxItems) {
            h0_2.E(group.animationDelay)
            group.applyStackingBias(false)
        }
    }
}
