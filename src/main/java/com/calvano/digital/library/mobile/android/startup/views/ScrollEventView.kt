/*
 * Switches elevation and shadow effects on a terms screen as the user scrolls this ScrollView.
 * Each scroll change classifies the position as top, bottom or in between, and isTransitioned
 * records whether the in-between effects are applied, so each animation starts once per change of
 * state. The listener must be a TermsTransitionConfig whose fragment binding is a
 * FragmentTermsBinding; it supplies the duration and density used by the animations.
 */
package com.calvano.digital.library.mobile.android.startup.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import app.login4.OnScrollEventListener
import app.startup.ui.TermsTransitionConfig
import com.bravato.BorrowBoxLibrary.databinding.FragmentTermsBinding

class ScrollEventView : ScrollView {
    var onScrollEventListener: OnScrollEventListener? = null
    /**
     * True while the app bar is raised and the controls shadow is shown; it starts false, so the
     * first scroll away from the top triggers them.
     */
    private var isTransitioned = false

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Offset and range are both in pixels; for example, a range of 3000 and a height of 1000
        // put the bottom at an offset of 2000 or more.
        val scrollY = computeVerticalScrollOffset()
        val scrollViewHeight = computeVerticalScrollRange()
        if (scrollY == 0) {
            // Back at the top, only the app bar drops to zero elevation; the controls shadow keeps
            // its current alpha.
            if (isTransitioned) {
                isTransitioned = false
                this.onScrollEventListener?.let {
                    // Any listener that is not a TermsTransitionConfig throws ClassCastException
                    // here.
                    with(it as TermsTransitionConfig) {
                        (fragment.binding as FragmentTermsBinding?)?.appBarLayout?.let {
                            ViewCompat.animate(it)
                                .setDuration(duration)
                                .translationZ(0 * density)
                        }
                    }
                }
            }
        } else if (scrollY >= scrollViewHeight - height) {
            // At the bottom, only the controls shadow fades out; the app bar keeps its raised
            // elevation.
            if (isTransitioned) {
                isTransitioned = false
                this.onScrollEventListener?.let {
                    with(it as TermsTransitionConfig) {
                        (fragment.binding as FragmentTermsBinding?)?.controlsShadow?.let {
                            ViewCompat.animate(it).setDuration(duration).alpha(0f)
                        }
                    }
                }
            }
        } else {
            // Between the two ends, the app bar rises to 16 density-scaled units and the shadow
            // fades in, once per visit until an end is reached again.
            if (!isTransitioned) {
                isTransitioned = true
                this.onScrollEventListener?.let {
                    with(it as TermsTransitionConfig) {
                        (fragment.binding as FragmentTermsBinding?)?.appBarLayout?.let {
                            ViewCompat.animate(it).setDuration(duration)
                                .translationZ(16 * density)
                        }
                        (fragment.binding as FragmentTermsBinding?)?.controlsShadow?.let {
                            ViewCompat.animate(it).setDuration(duration).alpha(1f)
                        }
                    }
                }
            }
        }
    }
}
