/*
 * Shows a bookmark banner image that is read from a file, reshaped into a vertical strip as wide
 * as the action bar is tall, and slid down or up with a scale effect. loadBannerImage must run
 * first: it fills the image and background, or hides the view when the file is absent or any step
 * fails. animateIn and animateOut are suspending helpers that reset the view to a start pose and
 * then suspend until the property animation finishes or the coroutine is cancelled. Both share
 * getAnimator, the 1.5 scale factor and a top-centre pivot, so the banner grows from and shrinks
 * toward its top edge.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener
import app.access.StorageDirs
import app.log.AppLog
import app.geofence.AnimationEndResumer
import app.navigation3.AnimatorCancelHandler
import com.pspdfkit.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Bookmark banner image that can be animated in and out.
 *
 */
class BookmarkBanner @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatImageView(context, attributes, defStyle) {


    /**
     * Off-screen pose is 1.5 times normal size, also used to scale how far above its place the
     * banner starts.
     */
    private val scaleFactor = 1.5f
    /**
     * Strength passed to both interpolators; higher values bend the easing curve more sharply.
     */
    private val interpolatorFactor = 5f

    /**
     * One-second animation to the given offset and uniform scale; IN eases out with deceleration,
     * anything else eases in with acceleration.
     */
    private fun getAnimator(transY: Float, scale: Float, listener: ViewPropertyAnimatorListener, type: Int): ViewPropertyAnimatorCompat =
        ViewCompat.animate(this)
            .translationY(transY)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(1000)
            .setInterpolator(
                if (type == IN) {
                    DecelerateInterpolator(interpolatorFactor)
                } else {
                    AccelerateInterpolator(interpolatorFactor)
                }
            ).setListener(listener)

    init {
        // Before the first measure pass measuredWidth is zero, which is why both animate methods
        // set the pivot again from the measured size.
        pivotX = measuredWidth.toFloat() / 2
        pivotY = 0F
    }

    /**
     * Any exception, including a null bitmap when the file cannot be decoded, lands in the catch
     * below and hides the banner.
     */
    suspend fun loadBannerImage() {
        try {
            val dest = File(StorageDirs.customizationDir(), "banner")
            if (!dest.exists()){
                this.setVisibility(GONE)
                return
            }
            var bitmap = BitmapFactory.decodeFile(dest.toString())
            val typedValue = TypedValue()
            var actionBarHeight = 0
            // Uses the theme's action bar height in pixels, if that attribute resolves.
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
                actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            // Falls back to the default material action bar height when the theme gives none or a
            // non-positive value.
            if (actionBarHeight <= 0)
                actionBarHeight =
                    resources.getDimension(R.dimen.abc_action_bar_default_height_material)
                        .toInt()

            bitmap = withContext(Dispatchers.Default) {
                // Scale the image so that its height matches the action bar
                val scaledWidth = bitmap.width * actionBarHeight / bitmap.height
                Bitmap.createScaledBitmap(bitmap, scaledWidth, actionBarHeight, true)
            }
            // Caps the strip length at two thirds of the screen height, e.g. 1920 px high gives
            // 1280; narrower images keep their own width.
            var maxWidth = (resources.displayMetrics.heightPixels * (2.0 / 3.0)).toInt()
            maxWidth = if (bitmap.width < maxWidth) {
                bitmap.width
            } else {
                maxWidth
            }

            bitmap = withContext(Dispatchers.Default) {
                // Crops from the left edge to the capped length, keeping the full height.
                Bitmap.createBitmap(bitmap, 0, 0, maxWidth, actionBarHeight)
            }
            bitmap = withContext(Dispatchers.Default) {
                // Turn the horizontal strip into a vertical banner
                val matrix = Matrix()
                matrix.postRotate(90f)
                // Rotating by 90 degrees swaps the sides, so the result is actionBarHeight wide
                // and maxWidth tall.
                Bitmap.createBitmap(bitmap, 0, 0, maxWidth, actionBarHeight, matrix, true)
            }
            val drawable = BitmapDrawable(resources, bitmap)
            // The last pixel row of the rotated image is set as the background, which stretches it
            // to fill any view area the image does not cover.
            val croppedFooter = Bitmap.createBitmap(
                bitmap,
                0,
                bitmap.height - 1,
                bitmap.width,
                1
            )
            ViewCompat.setElevation(this@BookmarkBanner, 20f)
            this@BookmarkBanner.setImageDrawable(drawable)
            this@BookmarkBanner.background = BitmapDrawable(resources, croppedFooter)
        } catch (e: Exception){
            this.setVisibility(GONE)
            AppLog.reportException(e)
        }
    }

    companion object {
        private const val IN = 0
        private const val OUT = 1
        /**
         * Starts above its resting place by the scaled height, enlarged, then animates to offset 0
         * and scale 1; the continuation is handed to AnimationEndResumer and the coroutine stays
         * suspended until it is resumed.
         */
        suspend fun animateIn(banner: BookmarkBanner) = suspendCancellableCoroutine<Unit> {
            banner.visibility = VISIBLE
            banner.translationY = -banner.measuredHeight * banner.scaleFactor
            banner.scaleX = banner.scaleFactor
            banner.scaleY = banner.scaleFactor
            banner.pivotX = banner.measuredWidth.toFloat() / 2
            banner.pivotY = 0F
            val animator = banner.getAnimator(
                0F, 1F,
                AnimationEndResumer(IN, it),
                IN
            )
            animator.start()
            // Registered after start so cancelling the coroutine hands the running animator to
            // AnimatorCancelHandler.
            it.invokeOnCancellation(AnimatorCancelHandler(animator, IN))
        }

        /**
         * Mirror of animateIn: starts at rest and full size, then moves up by the scaled height
         * while growing to 1.5.
         */
        suspend fun animateOut(banner: BookmarkBanner) = suspendCancellableCoroutine<Unit> {
            banner.visibility = VISIBLE
            banner.translationY = 0F
            banner.scaleX = 1F
            banner.scaleY = 1F
            banner.pivotX = banner.measuredWidth.toFloat() / 2
            banner.pivotY = 0F
            val animator = banner.getAnimator(
                -banner.measuredHeight * banner.scaleFactor,
                banner.scaleFactor,
                AnimationEndResumer(OUT, it),
                OUT
            )
            animator.start()
            it.invokeOnCancellation(AnimatorCancelHandler(animator, OUT))
        }
    }
}
