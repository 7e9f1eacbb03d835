/*
 * Wraps a ViewPager so that swiping between pages works only while swipeEnabled is true.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class LockableViewPager(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {

    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    var swipeEnabled: Boolean = false

    init {
        this.offscreenPageLimit = 2
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            // Refusing to intercept leaves the touches to the page's own child views.
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.swipeEnabled) {
            super.onTouchEvent(event)
        } else {
            // Returning false leaves the touch unconsumed, so it passes back up the view
            // hierarchy.
            false
        }
    }
}
