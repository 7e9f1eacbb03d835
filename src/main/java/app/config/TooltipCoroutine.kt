/*
 * Shows a styled Balloon tooltip next to an anchor view, but only for the TOC tooltip. A tracked
 * tooltip with a stored positive timestamp is skipped unless forced. The current time is stored
 * after the when block, so any tracked tooltip that gets past the check is recorded, even if no
 * balloon was built.
 */
package app.config

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.account.DownloadRepository
import app.account.SyncRepository
import app.context.AppContext
import app.log.AppLog
import com.bravato.BorrowBoxLibrary.R
import kotlin.math.roundToInt
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.IconGravity
import com.skydoves.balloon.TextForm

suspend fun runTooltipCoroutine(
    tooltip: FormatterPickerListener,
    dataSource: DownloadRepository,
    isForced: Boolean,
    anchorView: View,
    lifecycleOwner: LifecycleOwner?
) {
    // A tooltip that was shown before is skipped unless forced
    if (tooltip.isTracked()) {
        // The cast throws ClassCastException if dataSource is not a SyncRepository.
        val shownAt: Long = (dataSource as SyncRepository).getLongValue(tooltip.preferenceKey())
        // Only a positive stored time counts as already shown, and isForced overrides it.
        if (shownAt > 0L && !isForced) {
            return
        }
    }
    // Values other than TOC build nothing and go straight on to the time-recording step.
    when (tooltip) {
        FormatterPickerListener.TOC -> run {
            val context = anchorView.context
            var balloon: Balloon? = null

            // Any Exception while building is reported and leaves balloon null, so nothing is
            // shown but the time is still recorded.
            try {
                val title = AppContext.getString2(tooltip.textRes())
                val balloonTypeface = Typeface.createFromAsset(
                    context.assets,
                    "fonts/Roboto-Medium.ttf"
                )

                val builder = Balloon.Builder(context)
                builder.backgroundColor = ContextCompat.getColor(context, R.color.baseGraniteGrey)
                // Builder sizes are converted with the system display metrics, not the anchor's.
                // At density 2.0, Int.MIN_VALUE times 2 is below the Int range, and roundToInt
                // clamps it back to Int.MIN_VALUE.
                builder.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Int.MIN_VALUE.toFloat(),
                    Resources.getSystem().displayMetrics).roundToInt()
                val width: Int = tooltip.widthDp()
                // The check accepts any positive width and Int.MIN_VALUE exactly; zero and other
                // negatives throw, and the catch below reports them.
                if (width <= 0 && width != Int.MIN_VALUE) {
                    throw IllegalArgumentException("The width of the balloon must bigger than zero.")
                }
                // For example, a width of 200 dp at density 2.75 becomes 550 px.
                builder.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(),
                    Resources.getSystem().displayMetrics).roundToInt()

                val message = TextForm.Builder(context)
                message.text = title
                message.textColor = ContextCompat.getColor(context, R.color.baseWhite)
                message.textSize = 13f
                message.textLetterSpacing = 0.1f
                message.textTypefaceObject = balloonTypeface
                message.textGravity = Gravity.START or Gravity.CENTER_VERTICAL
                builder.textForm = message.build()

                // mutate() stops changes to this icon from reaching other users of the same
                // drawable resource; if the drawable is missing, the icon stays null.
                val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_close_white_24dp)
                builder.iconDrawable = drawable?.mutate()
                builder.iconGravity = IconGravity.END
                builder.iconSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, Resources.getSystem().displayMetrics).roundToInt()
                builder.iconWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).roundToInt()
                builder.iconHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).roundToInt()
                builder.arrowPosition = tooltip.arrowPosition()
                // Negative dp values stay negative in pixels, so -13 dp at density 2.0 gives -26
                // px.
                builder.arrowLeftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -13f, Resources.getSystem().displayMetrics).roundToInt()
                builder.arrowRightPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -13f, Resources.getSystem().displayMetrics).roundToInt()
                builder.arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).roundToInt()
                builder.arrowBottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -17f, Resources.getSystem().displayMetrics).roundToInt()
                builder.arrowTopPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).roundToInt()
                builder.marginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt()
                builder.marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt()
                builder.paddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, Resources.getSystem().displayMetrics).roundToInt()
                builder.paddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, Resources.getSystem().displayMetrics).roundToInt()
                builder.paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).roundToInt()
                builder.paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).roundToInt()
                // The corner radius is kept as a Float, so unlike the other sizes it is not
                // rounded.
                builder.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().displayMetrics)
                builder.dismissWhenClicked = true
                val animation = BalloonAnimation.ELASTIC
                builder.balloonAnimation = animation
                if (animation == BalloonAnimation.CIRCULAR) {
                    builder.isFocusable = false
                }
                builder.dismissWhenClicked = true
                builder.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, Resources.getSystem().displayMetrics).roundToInt().toFloat()

                // With no owner given, the builder's lifecycle owner keeps its default.
                if (lifecycleOwner != null) {
                    builder.lifecycleOwner = lifecycleOwner
                }
                balloon = builder.build()
            } catch (e: Exception) {
                AppLog.reportException(e)
            }

            // balloon is null here only when building threw.
            if (balloon != null) {
                val align = tooltip.align()
                val displayMetrics = anchorView.resources.displayMetrics
                // The offset uses the anchor's own density, and adding 0.5 before toInt rounds to
                // the nearest pixel. At density 2.625, 16 × 2.625 + 0.5 = 42.5, which gives 42; at
                // density 3.0 it gives 48.
                val offset = (16 * displayMetrics.density + 0.5).toInt()
                val subAnchors = emptyList<View>()
                val anchor = anchorView
                if (!balloon.isShowing) {
                    // Showing is posted to the anchor's queue rather than run immediately, and
                    // only while no balloon of this builder is showing.
                    anchor.post { balloon.showAlign(align, anchor, subAnchors, 0, offset) }
                }
            }
        }
        else -> {}
    }
    // Remember when the tooltip was shown
    if (tooltip.isTracked()) {
        (dataSource as SyncRepository).putLongValue(tooltip.preferenceKey(), System.currentTimeMillis())
    }
}
