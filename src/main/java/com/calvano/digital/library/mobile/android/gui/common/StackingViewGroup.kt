/*
 * Shows product covers stacked across the width of a ConstraintLayout and rotates them between
 * fixed horizontal-bias slots. updateItems takes a new list under a mutex and calls rebuildBanners
 * when the products differ. rebuildBanners inflates one ImageView per item, loads its cover with
 * Picasso and records each view's starting bias in horizontalBiases. applyStackingBias then moves
 * every child one slot along that array, either on a fling when swipable is set or from the
 * coroutine loop in startAnimation when animates is set. Child ids equal their positions, and the
 * ConstraintSet calls depend on that.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import app.covers.CoverType
import app.geofence.typedCacheKey
import app.log.AppLog
import app.loans3.ProductLoanTuple
import app.startup2.ConnectivityChecker.resolveColor
import com.bravato.BorrowBoxLibrary.AttrIds
import com.bravato.BorrowBoxLibrary.R
import com.squareup.picasso.Picasso
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StackingViewGroup @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attr, defStyleAttr),
    CoroutineScope {

    /**
     * This is a getter, so it reads scope on each use. scope is initialised before the init block
     * runs, which is what lets init launch the animation.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope
    private val scope: CompletableJob = Job()
    private var animationJob: Job? = null

    var itemLayout: Int = 0
    /**
     * Holds one bias per stacked view and is filled by rebuildBanners. applyStackingBias compares
     * current biases to these exact float values, so both must come from this same array.
     */
    private var horizontalBiases = arrayOf<Float>()

    /**
     * Serialises updateItems so that the compare, the assignment and the rebuild of two calls
     * cannot interleave.
     */
    private val updateMutex = Mutex()
    var animates = false
    var swipable = false
    var animationDelay = 0L
    var captureClicks = false
    var withoutPadding = false
    private var itemClicked: View.OnClickListener? = null
    private var items: List<ProductLoanTuple> = listOf()
    /**
     * The setter only takes effect while captureClicks is true; otherwise the listener is dropped
     * and the getter keeps returning the old one. Existing children get the listener at once, and
     * rebuildBanners passes it to the views it creates later.
     */
    var onItemClicked: View.OnClickListener?
        get() = itemClicked
        set(clickListener) {
            if (captureClicks) {
                itemClicked = clickListener
                children.forEach {
                    it.setOnClickListener(clickListener)
                }
            }
        }
    var maxItems = DEFAULT_VALUE
    private val gestureDetector =
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            // Only the sign of velocityX picks the direction, so a rightward fling moves the stack
            // forward and any other fling moves it backward.
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                applyStackingBias(velocityX > 0)
                return true
            }
        })

    init {
        // Values are read by position in AttrIds.stackingViewGroup, so these indices must follow
        // the order of that array.
        val attributes = context.theme.obtainStyledAttributes(attr, AttrIds.stackingViewGroup, 0, 0)
        attributes.apply {
            try {
                maxItems = getInt(4, 5)
                animates = getBoolean(0, false)
                swipable = getBoolean(5, false)
                animationDelay =
                    getInteger(1, 3000).toLong()
                withoutPadding = getBoolean(6, false)
                captureClicks = getBoolean(2, true)
                // This throws when the attribute is absent, so every layout that uses this view
                // must name an item layout.
                itemLayout = getResourceIdOrThrow(3)
            } finally {
                recycle()
            }
        }
        context.resources.getDimensionPixelSize(R.dimen.banner_performer_cover_offset)

        // This is decided at construction and again on each attach. The loop ends when animates is
        // cleared or the view is not attached, and onAttachedToWindow starts it again.
        if (animates) {
            startAnimation()
        }
        // Without this, onSaveInstanceState and onRestoreInstanceState are not called for the
        // view.
        isSaveEnabled = true
    }

    /**
     * Moves every child one slot and animates the change. Forward sends a view at bias 1.0 to 0.0
     * and every other view to the previous entry of horizontalBiases; backward sends 0.0 to 1.0
     * and every other view to the next entry. With three items the slots are [1.0, 0.5, 0.0].
     * Forward turns 0.5 into 1.0 with z 4 + 3 * (1 + 0) = 7, and turns 0.0 into 0.5 with z 4 + 3 *
     * 1.5 = 8.5, while the view leaving 1.0 gets z 2.
     */
    fun applyStackingBias(forward: Boolean) {
        TransitionManager.beginDelayedTransition(this)
        with(ConstraintSet()) {
            // Copies the current constraints so that only bias, z and elevation change. The
            // setters below address views by id, which rebuildBanners set to the child index.
            clone(this@StackingViewGroup)
            children.forEachIndexed { index, view ->
                (view.layoutParams as ConstraintLayout.LayoutParams)
                    .also { params ->
                        if (!forward && params.horizontalBias == 0.0F) {
                            setHorizontalBias(index, 1.0F)
                            setTranslationZ(index, 0.0F)
                        } else if (forward && params.horizontalBias == 1.0F) {
                            setHorizontalBias(index, 0.0F)
                            setTranslationZ(index, 2.0F)
                        } else {
                            // Move the view to the neighbouring stacking slot, wrapping at both ends
                            for (biasIndex in horizontalBiases.indices) {
                                if (params.horizontalBias == horizontalBiases[biasIndex]) {
                                    // At the ends the index wraps around: backward from the last
                                    // slot gives -1 + 1 = 0, and forward from slot 0 gives size -
                                    // 1, the last slot.
                                    val nextIndex =
                                        if (!forward) {
                                            (if (biasIndex == horizontalBiases.lastIndex) {
                                                -1
                                            } else {
                                                biasIndex
                                            }) + 1
                                        } else {
                                            (if (biasIndex == 0) {
                                                horizontalBiases.size
                                            } else {
                                                biasIndex
                                            }) - 1
                                        }
                                    val nextBias = horizontalBiases[nextIndex]
                                    val translation = 1 + abs(1 - nextBias)
                                    setHorizontalBias(index, nextBias)
                                    setTranslationZ(index, 4 + 3 * translation)
                                    setElevation(index, 4 + 3 * translation)
                                    break
                                }
                            }
                        }
                    }
            }
            applyTo(this@StackingViewGroup)
        }
    }

    /**
     * Discards all views and builds one per item, in list order, for at most maxItems items. Index
     * 0 gets bias 1.0 and the last index gets 0.0, evenly spaced; five items give 1.0, 0.75, 0.5,
     * 0.25 and 0.0. A single item gets 1.0 directly, since 0 / 0f would give NaN.
     */
    fun rebuildBanners() {
        removeAllViews()
        // A single counter that every cover callback built below shares.
        val position = kotlin.jvm.internal.Ref.IntRef()
        // Hides the whole group while it is rebuilt; this method never raises alpha again.
        alpha = 0.0F
        // Takes a copy of at most maxItems entries, so later changes to items do not alter the
        // list the callbacks hold.
        val itemsCopy = if (items.size > maxItems) {
            items.subList(0, maxItems)
        } else {
            items
        }
            .toList().apply {
                horizontalBiases = Array(size) { 0.0F }
            }
        itemsCopy.forEachIndexed { index, initialProductTuple ->
            val view =
                ((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(itemLayout, this, false) as ImageView).apply {
                        id = index

                        // Thumbnail cover URL of the product
                        val imageUrl = initialProductTuple.product
                            .typedCacheKey(CoverType.THUMBNAIL)
                            .orNull()
                            .toString()

                        // Load the cover into this view
                        Picasso.get()
                            .load(imageUrl)
                            .resize(
                                0,
                                this@StackingViewGroup.context.resources
                                    .getDimensionPixelSize(R.dimen.banner_performer_cover_height)
                            )
                            .placeholder(R.drawable.cover_placeholder_ebook)
                            .into(
                                this,
                                CoverBackgroundCallback(
                                    position,
                                    itemsCopy,
                                    this@StackingViewGroup,
                                    this
                                )
                            )

                        // Each cover is pinned to all four sides of the group, so the horizontal
                        // bias alone decides where it sits across the width. A vertical bias of 0
                        // keeps it at the top.
                        val params = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            leftToLeft = this@StackingViewGroup.id
                            rightToRight = this@StackingViewGroup.id
                            topToTop = this@StackingViewGroup.id
                            bottomToBottom = this@StackingViewGroup.id
                            verticalBias = 0.0F
                            horizontalBias =
                                if (itemsCopy.size == 1) {
                                    1F
                                } else {
                                    1 - (index / itemsCopy.lastIndex.toFloat()).absoluteValue
                                }.also {
                                    horizontalBiases[index] = it
                                }
                        }

                        layoutParams = params
                        setTag(R.id.tag_product, initialProductTuple)
                        if (captureClicks) {
                            setOnClickListener(onItemClicked)
                        }
                        adjustViewBounds = true
                        contentDescription = initialProductTuple.product.title
                        background =
                            resolveColor(
                                this@StackingViewGroup.context,
                                R.attr.app_default_background
                            ).let(::ColorDrawable)

                        // Z and elevation rise by 3 per index, giving 4, 7 and 10 for three items.
                        // Later items therefore draw over earlier ones until a shift reassigns the
                        // values.
                        ViewCompat.setTranslationZ(this, 4 + 3 * index.toFloat().absoluteValue)
                        ViewCompat.setElevation(this, 4 + 3 * index.toFloat().absoluteValue)
                    }
            addView(view, view.layoutParams)
        }
        AppLog.logInfoWithTag(
            "StackingViewGroup",
            "Stacking banner index horizontal biases: ${horizontalBiases.map { it }}"
        )
        invalidate()
    }

    /**
     * Rebuilds only when the size differs or some new item is missing from the current list. The
     * same items in a different order count as unchanged, so the old order stays on screen. In
     * that case the existing covers are just made visible again.
     */
    suspend fun updateItems(newItems: List<ProductLoanTuple>) {
        updateMutex.withLock {
            val hasChanged = items.size != newItems.size || !items.containsAll(newItems)
            items = newItems
            if (hasChanged) {
                rebuildBanners()
            } else {
                children.filter { it is ImageView }.forEach {
                    it.isVisible = true
                }
            }
        }
    }

    /**
     * While swipable is set, the group takes the touch stream from its children once the detector
     * reports that it handled a gesture. Otherwise the children get every event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipable) {
            gestureDetector.onTouchEvent(ev)
        } else
            false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true whenever swipable is set keeps the rest of each gesture coming to this
        // view, which the detector needs in order to see a fling.
        return if (swipable) {
            gestureDetector.onTouchEvent(event)
            true
        } else
            super.onTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the loop after a re-attach, because detaching ends it. The isActive check
        // prevents a second loop while one is still running.
        if (animates && animationJob?.isActive != true) {
            startAnimation()
        }
    }

    /** Shifts the stack every animationDelay while animates is set and the view is attached. */
    private fun startAnimation() {
        animationJob = launch {
            while (animates && isAttachedToWindow) {
                delay(animationDelay)
                applyStackingBias(true)
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any state that is not an InternalState fails this cast with a ClassCastException.
        state as InternalState
        super.onRestoreInstanceState(state.myState)
    }

    override fun onSaveInstanceState(): Parcelable {
        // Throws if the superclass returns no state.
        return InternalState(super.onSaveInstanceState()!!)
    }

    /**
     * Wraps and writes only the superclass state; the group adds nothing of its own.
     */
    class InternalState(val myState: Parcelable) : View.BaseSavedState(myState) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(myState, flags)
        }

        companion object {
            /**
             * Parcelable needs CREATOR as a static field, and JvmField exposes it as one.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<InternalState> = InternalStateCreator() as Parcelable.Creator<InternalState>
        }
    }

    companion object {
        /**
         * Serves as the default defStyleAttr and as the initial maxItems until init reads the
         * attribute.
         */
        const val DEFAULT_VALUE = 0
    }
}
