/*
 * Slides a bottom sheet in and out through its vertical translation and smooths changes to its
 * height, all through the parent view's animator. Each animation cancels the running one first, so
 * a new call replaces it instead of queueing. Show and hide call the parent's onShow or onHide
 * when they finish.
 */
package com.pspdfkit.internal.views.inspector.bottomsheet

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

internal class BottomSheetAnimationCoordinator(
    private val parent: BottomSheetLayout<*>
) {

    companion object {
        private const val BOTTOM_SHEET_SHOW_HIDE_ANIMATION_DURATION_MS = 150
    }

    /**
     * Plays a show animation. Calls [BottomSheetLayout.onShow] once the animation
     * is over.
     */
    fun animateShow() {

        cancel()
        parent.animate()
            .setInterpolator(FastOutLinearInInterpolator())
            .duration = BOTTOM_SHEET_SHOW_HIDE_ANIMATION_DURATION_MS.toLong()

        // Starts the sheet one full height below its resting place so that it slides up into view.
        parent.translationY = parent.height.toFloat()

        parent.animate()
            .translationY(0f)

        // The end action is registered on the same view's animator and runs onShow after the
        // slide.
        ViewCompat.animate(parent as View)
            .withEndAction { parent.onShow() }
    }

    /**
     * Plays a hide animation. Calls [BottomSheetLayout.onHide] once the animation
     * is over.
     */
    fun animateHide() {

        cancel()

        parent.animate()
            .setInterpolator(FastOutSlowInInterpolator())
            .duration = BOTTOM_SHEET_SHOW_HIDE_ANIMATION_DURATION_MS.toLong()

        parent.animate()
            .translationY(parent.height.toFloat())

        ViewCompat.animate(parent as View)
            .withEndAction { parent.onHide() }
    }

    /**
     * When the sheet grows, it is pushed down by the gained height and slides back to 0, so going
     * from 200 to 300 starts at 100. When it shrinks, it slides down by the lost height and only
     * then takes the new measured height and resets its translation. Equal heights do nothing.
     */
    fun animateLayoutHeightChange(oldHeight: Int, newHeight: Int) {
        if (newHeight > oldHeight) {
            cancel()
            parent.translationY = (newHeight - oldHeight).toFloat()
            val animator = ViewCompat.animate(parent)
            animator.setInterpolator(DecelerateInterpolator())
            animator.translationY(0f)
        } else if (oldHeight > newHeight) {
            cancel()
            parent.translationY = 0f
            val animator = ViewCompat.animate(parent)
            animator.setInterpolator(DecelerateInterpolator())
            animator.translationY((oldHeight - newHeight).toFloat())
            animator.withEndAction {
                parent.setMeasuredHeight(newHeight)
                parent.translationY = 0f
            }
        }
    }

    /**
     * Stops any show, hide or resize animation where it is; a cancelled animation's pending end
     * action does not run.
     */
    fun cancel() {
        parent.animate().cancel()
    }
}
