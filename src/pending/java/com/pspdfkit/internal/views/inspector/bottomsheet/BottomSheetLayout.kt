/*
 * Hosts one content view as a bottom sheet inside a CoordinatorLayout, sized between configured
 * limits and limits the content reports. init reads the property inspector style, picks either
 * full width or a centered capped width, and attaches a BottomSheetBehavior. onMeasure measures
 * the content and derives a target height from parentHeight, bottomInset and those limits. While
 * the sheet is expanded, onMeasure hands shrinking to the animation coordinator instead of
 * jumping. show and hide set the behavior state and either animate or apply the change at once,
 * reporting visibility to the listener.
 */
package com.pspdfkit.internal.views.inspector.bottomsheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.internal.utilities.ViewUtils
import com.pspdfkit.internal.views.inspector.PropertyInspectorViewHelper

internal class BottomSheetLayout<V> : FrameLayout where V : View, V : BottomSheetContentViewInterface {
    private var callback: BottomSheetVisibilityListener? = null
    private lateinit var contentView: V
    private val animationCoordinator = BottomSheetAnimationCoordinator(this)
    lateinit var behavior: BottomSheetBehavior<BottomSheetLayout<V>>
        private set
    private var maxBottomSheetHeight = 0
    private var minBottomSheetHeight = 0
    /**
     * Starts at Int.MAX_VALUE so it places no limit on maxHeight until the first measure pass
     * records the real available height.
     */
    private var parentHeight = Int.MAX_VALUE
    private var bottomInset = 0
    /**
     * Target height from the previous pass. An animation starts only when the target differs from
     * it, and resetting it to 0 makes the next pass treat the target as new.
     */
    private var lastContentHeight = 0

    interface BottomSheetVisibilityListener {
        fun onHide(bottomSheetLayout: BottomSheetLayout<*>)

        fun onShow(bottomSheetLayout: BottomSheetLayout<*>)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * init runs first so the behavior and layout params exist before the content is attached.
     */
    constructor(context: Context, contentView: V) : super(context) {
        init()
        setContentView(contentView)
    }

    private fun resetMeasurementState() {
        lastContentHeight = 0
        setMeasuredDimension(0, 0)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = parent as View
        val size = View.MeasureSpec.getSize(heightMeasureSpec)
        // Width is capped to the parent's current width when the spec offers more. The spec's
        // height is kept as parentHeight for maxHeight and the final clamp.
        val widthMeasureSpec2 = if (view.width < View.MeasureSpec.getSize(widthMeasureSpec)) View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.getMode(widthMeasureSpec)) else widthMeasureSpec
        parentHeight = size
        // A first AT_MOST pass (Int.MIN_VALUE is the AT_MOST mode bit) lets the content size
        // itself before its limits are read for the target height.
        contentView.measure(widthMeasureSpec2, View.MeasureSpec.makeMeasureSpec(size, Int.MIN_VALUE))
        val measuredHeight = this.measuredHeight
        // Target height is maxHeight pulled into the range from minHeight to the available height,
        // e.g. max 400, min 150 and available 350 give 350.
        val clamp = MathUtils.clamp(maxHeight, minHeight, size)
        contentView.measure(widthMeasureSpec2, View.MeasureSpec.makeMeasureSpec(clamp, View.MeasureSpec.EXACTLY))
        val newHeight: Int
        // Takes the target directly on the first pass, when the height is unchanged, or when the
        // sheet is not expanded.
        if (measuredHeight == 0 || measuredHeight == clamp || behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            newHeight = clamp
        } else {
            // While expanded, never shrink immediately; the coordinator animates the change.
            newHeight = if (clamp < measuredHeight) measuredHeight else clamp
            // Example: expanded at 500 with a new target of 300 keeps 500 for now and animates 500
            // to 300. The check stops the animation from restarting on later passes with the same
            // target.
            if (lastContentHeight != clamp) {
                animationCoordinator.animateLayoutHeightChange(measuredHeight, clamp)
            }
        }
        lastContentHeight = clamp
        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec2), MathUtils.clamp(newHeight, suggestedMinimumHeight, parentHeight))
    }

    /**
     * Lets the height be set outside onMeasure, and requests layout so the new size takes effect.
     */
    internal fun setMeasuredHeight(height: Int) {
        setMeasuredDimension(measuredWidth, height)
        requestLayout()
    }

    private val maxHeight: Int
        get() = Math.min(parentHeight, Math.min(maxBottomSheetHeight, contentView.maximumHeight))

    private val minHeight: Int
        get() = Math.min(Math.max(minBottomSheetHeight + bottomInset, contentView.minimumHeight), maxHeight)

    private fun init() {
        val style = PropertyInspectorViewHelper.getPropertyInspectorStyle(context)
        minBottomSheetHeight = style.getDimensionPixelSize(R.styleable.pspdf__PropertyInspector_pspdf__minHeight, ViewUtils.dpToPx(context, DEFAULT_MIN_HEIGHT_DP))
        maxBottomSheetHeight = style.getDimensionPixelSize(R.styleable.pspdf__PropertyInspector_pspdf__maxHeight, ViewUtils.dpToPx(context, DEFAULT_MAX_HEIGHT_DP))
        val maxWidth = style.getDimensionPixelSize(R.styleable.pspdf__PropertyInspector_pspdf__maxWidth, ViewUtils.dpToPx(context, DEFAULT_MAX_WIDTH_DP))
        val backgroundColor = style.getColor(R.styleable.pspdf__PropertyInspector_pspdf__backgroundColor, -1)
        // The TypedArray is recycled only after every attribute has been read.
        style.recycle()
        ViewCompat.setElevation(this, ViewUtils.dpToPx(context, BOTTOM_SHEET_ELEVATION_DP).toFloat())
        val dW = resources.displayMetrics.widthPixels
        // Displays narrower than maxWidth get a square-cornered sheet at full width. Wider ones
        // get a sheet maxWidth wide, centered by the gravity set below.
        if (dW < maxWidth) {
            setBackgroundColor(backgroundColor)
        } else {
            // Only the top corners are rounded.
            val cornerRadius = (resources.getDimensionPixelSize(R.dimen.pspdf__inspector_corner_radius) + 2).toFloat()
            ViewUtils.setRoundedCornersBackground(this, backgroundColor, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f))
        }
        val layoutParams = CoordinatorLayout.LayoutParams(if (dW >= maxWidth) maxWidth else CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // With hideable and skipCollapsed set, the sheet rests only at expanded or hidden, and
        // reaching hidden goes through onHide.
        behavior = BottomSheetBehavior(context, null)
        behavior.setHideable(true)
        behavior.setFitToContents(true)
        behavior.setSkipCollapsed(true)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    this@BottomSheetLayout.onHide()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        layoutParams.setBehavior(behavior)
        setLayoutParams(layoutParams)
        id = R.id.pspdf__bottom_sheet_layout
    }

    fun setCallback(callback: BottomSheetVisibilityListener?) {
        this.callback = callback
    }

    internal fun onHide() {
        visibility = View.GONE
        callback?.onHide(this)
    }

    fun show(animated: Boolean) {
        visibility = View.VISIBLE
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (animated) {
            // Waits for the pre-draw pass so the sheet is measured before the show animation
            // starts. The animated path does not call onShow here.
            ViewUtils.runOnceOnPreDraw(this) {
                animationCoordinator.animateShow()
                true
            }
        } else {
            // Stops a running animation and clears its vertical offset before reporting the sheet
            // as shown.
            animationCoordinator.cancel()
            translationY = 0.0f
            onShow()
        }
    }

    fun hide(animated: Boolean) {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        if (animated) {
            animationCoordinator.animateHide()
        } else {
            onHide()
        }
    }

    internal fun onShow() {
        callback?.onShow(this)
    }

    fun setBottomInset(bottomInset: Int) {
        // Returns early on an unchanged inset to avoid a relayout. Otherwise it clears
        // lastContentHeight so the next pass treats the target as new.
        if (this.bottomInset == bottomInset) {
            return
        }
        this.bottomInset = bottomInset
        lastContentHeight = 0
        requestLayout()
    }

    /**
     * Must be called before the first measure pass, since onMeasure and the height limits read
     * contentView.
     */
    fun setContentView(contentView: V) {
        this.contentView = contentView
        removeAllViews()
        // A zero measured height sends the next onMeasure into its first-pass branch, so it sizes
        // to the new content without animating.
        resetMeasurementState()
        addView(contentView)
    }

    /**
     * Defaults are in dp and are converted to pixels in init when the style omits the attribute.
     */
    companion object {
        private const val BOTTOM_SHEET_ELEVATION_DP = 16
        private const val DEFAULT_MAX_HEIGHT_DP = 400
        private const val DEFAULT_MAX_WIDTH_DP = 480
        private const val DEFAULT_MIN_HEIGHT_DP = 100
    }
}
