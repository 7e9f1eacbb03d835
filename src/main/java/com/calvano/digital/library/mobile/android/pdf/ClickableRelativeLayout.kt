/*
 * A RelativeLayout that spots double taps itself and zooms the PDF fragment to an area the overlay
 * provider has prepared. onInterceptTouchEvent sends every event, including those aimed at child
 * views, through onTouchEvent, so taps on children count too. A double tap is two downs within 500
 * ms of the first one, followed by an up. pdfLCPresenter, pdfFragment and overlayProvider must all
 * be set for the zoom to happen. Returning true takes over the gesture from children.
 */
package com.calvano.digital.library.mobile.android.pdf

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import highlight.PageOverlayProvider

import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import com.pspdfkit.ui.PdfFragment

import app.continuation.PageSwipeDirection

class ClickableRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Downs counted since the first tap of the current window. It goes back to 0 after any up that
     * follows a second down.
     */
    private var tapCount = 0
    /**
     * Time of the window's first down. The 500 ms limit is measured from here, not from the
     * previous tap.
     */
    private var lastTapTime: Long = 0
    private val doubleTapTimeout = 500

    var pdfLCPresenter: PdfLifeCyclePresenter? = null
    var pdfFragment: PdfFragment? = null
    var overlayProvider: PageOverlayProvider? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return onTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // For example, a down at t=1000 gives count 1 and lastTapTime 1000. A down at
                    // 1300 is 300 ms later, so the count becomes 2. A second down at 1600 would
                    // instead reset the window, with count 1 and lastTapTime 1600.
                    if (System.currentTimeMillis() - lastTapTime > doubleTapTimeout || tapCount == 0) {
                        lastTapTime = System.currentTimeMillis()
                        tapCount = 0
                    }
                    tapCount++
                }

                MotionEvent.ACTION_UP -> {
                    // Only an up after a second down is checked. With one down, the count stays at
                    // 1 and waits for the next down.
                    if (tapCount == 2) {
                        val tapTime = System.currentTimeMillis() - lastTapTime
                        if (tapTime <= doubleTapTimeout) {
                            tapCount = 0
                            overlayProvider?.let { oP ->
                                pdfFragment?.let { pF ->
                                    pdfLCPresenter?.tapZone = PageSwipeDirection.NONE
                                    // doubleClickData is left by the overlay provider. When reset
                                    // is set, the data is cleared without zooming. Otherwise the
                                    // fragment zooms to tempRect on pageIndex over 200 ms.
                                    oP.doubleClickData?.let { tapData ->
                                        if (!tapData.reset) {
                                            pF.zoomTo(
                                                tapData.tempRect,
                                                tapData.pageIndex,
                                                200L,
                                            )
                                            oP.doubleClickData = null
                                            // Consuming the up also makes onInterceptTouchEvent
                                            // return true, so children do not get it.
                                            return true
                                        } else {
                                            oP.doubleClickData = null
                                        }
                                    }
                                }
                            }
                        } else {
                            // The second tap came too late, so any zoom target waiting in the
                            // provider is dropped.
                            overlayProvider?.doubleClickData = null
                        }
                        // The count is reset even when no zoom ran, for example when a property is
                        // null or reset was set.
                        tapCount = 0
                    }
                }
            }
        }
        // Any event not consumed above goes to the default RelativeLayout handling, whose result
        // also becomes the intercept result.
        return super.onTouchEvent(ev)
    }
}
