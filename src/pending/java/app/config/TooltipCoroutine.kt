package app.config

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.g_2
import app.account.DownloadRepository
import account.SyncRepository
import app.context.AppContext
import app.log.AppLog
import com.bravato.BorrowBoxLibrary.R
import com.google.android.gms.common.wrappers.a_2
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.i_2
import com.skydoves.balloon.o_2
import com.skydoves.balloon.s_2
import com.skydoves.balloon.t_2
import com.skydoves.balloon.w_2
import com.skydoves.balloon.x_2

/**
 * Only TOC builds a balloon. A tracked tooltip gets its show time recorded even when nothing was
 * shown.
 */
suspend fun runTooltipCoroutine(
    tooltip: FormatterPickerListener,
    dataSource: DownloadRepository,
    isForced: Boolean,
    anchorView: View,
    lifecycleOwner: LifecycleOwner?
) {
    // A tooltip that was shown before is skipped unless forced
    if (tooltip.isTracked()) {
        // dataSource must be a SyncRepository, or this cast throws.
        val shownAt: Long = (dataSource as SyncRepository).getLongPref(tooltip.preferenceKey())
        // A stored time of 0 or less counts as never shown.
        if (shownAt > 0L && !isForced) {
            return
        }
    }
    when (tooltip) {
        FormatterPickerListener.TOC -> run {
            val context = anchorView.context
            var balloon: Balloon? = null

            // Any build failure is reported and leaves balloon null, so nothing is shown but the
            // time is still recorded.
            try {
                val title = AppContext.getString(tooltip.textRes())
                val balloonTypeface = Typeface.createFromAsset(
                    context.assets,
                    "fonts/Roboto-Medium.ttf"
                )

                // applyDimension with unit 1 (dip) converts dp to pixels using the system display
                // metrics.
                val builder = i_2(context)
                builder.v = ContextCompat.getColor(context, R.color.baseGraniteGrey)
                builder.c = a_2.o1(TypedValue.applyDimension(1, Int.MIN_VALUE.toFloat(),
                    Resources.getSystem().displayMetrics))
                val width: Int = tooltip.widthDp()
                // Int.MIN_VALUE passes this check; any other width of zero or less throws and is
                // caught below.
                if (width <= 0 && width != Int.MIN_VALUE) {
                    throw IllegalArgumentException("The width of the balloon must bigger than zero.")
                }
                builder.a = a_2.o1(TypedValue.applyDimension(1, width.toFloat(),
                    Resources.getSystem().displayMetrics))

                val message = w_2(context)
                message.a = title
                message.c = ContextCompat.getColor(context, R.color.baseWhite)
                message.b = 13f
                message.i = 0.1f
                message.f = balloonTypeface
                message.j = Gravity.START or Gravity.CENTER_VERTICAL
                builder.B = x_2(message)

                val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_close_white_24dp)
                // mutate() keeps changes to this icon from reaching other users of the same cached
                // drawable.
                builder.C = drawable?.mutate()
                builder.D = t_2.END
                builder.G = a_2.o1(TypedValue.applyDimension(1, 36f, Resources.getSystem().displayMetrics))
                builder.E = a_2.o1(TypedValue.applyDimension(1, 20f, Resources.getSystem().displayMetrics))
                builder.F = a_2.o1(TypedValue.applyDimension(1, 20f, Resources.getSystem().displayMetrics))
                builder.m = tooltip.arrowPosition()
                builder.q = a_2.o1(TypedValue.applyDimension(1, -13f, Resources.getSystem().displayMetrics))
                builder.r = a_2.o1(TypedValue.applyDimension(1, -13f, Resources.getSystem().displayMetrics))
                builder.l = a_2.o1(TypedValue.applyDimension(1, 20f, Resources.getSystem().displayMetrics))
                builder.t = a_2.o1(TypedValue.applyDimension(1, -17f, Resources.getSystem().displayMetrics))
                builder.s = a_2.o1(TypedValue.applyDimension(1, 5f, Resources.getSystem().displayMetrics))
                builder.i = a_2.o1(TypedValue.applyDimension(1, 4f, Resources.getSystem().displayMetrics))
                builder.h = a_2.o1(TypedValue.applyDimension(1, 4f, Resources.getSystem().displayMetrics))
                builder.d = a_2.o1(TypedValue.applyDimension(1, 19f, Resources.getSystem().displayMetrics))
                builder.f = a_2.o1(TypedValue.applyDimension(1, 19f, Resources.getSystem().displayMetrics))
                builder.e = a_2.o1(TypedValue.applyDimension(1, 10f, Resources.getSystem().displayMetrics))
                builder.g = a_2.o1(TypedValue.applyDimension(1, 10f, Resources.getSystem().displayMetrics))
                builder.w = TypedValue.applyDimension(1, 10.0f, Resources.getSystem().displayMetrics)
                builder.L = true
                val animation = o_2.ELASTIC
                com.bravato.BorrowBoxLibrary.R = animation
                if (animation == o_2.CIRCULAR) {
                    builder.Y = false
                }
                builder.L = true
                builder.J = a_2.o1(TypedValue.applyDimension(1, 0f, Resources.getSystem().displayMetrics))

                if (lifecycleOwner != null) {
                    builder.O = lifecycleOwner
                }
                balloon = Balloon(context, builder)
            } catch (e: Exception) {
                AppLog.reportException(e)
            }

            if (balloon != null) {
                val align = tooltip.align()
                val displayMetrics = anchorView.resources.displayMetrics
                // 16dp to pixels, rounded: at density 2.0, 16 * 2 + 0.5 = 32.5 gives 32.
                val offset = (16 * displayMetrics.density + 0.5).toInt()
                val placement = s_2(anchorView, emptyList<View>(), align, 0, offset)
                val anchor = placement.a
                if (balloon.b(anchor)) {
                    // Showing is posted to the anchor's queue rather than run immediately, and
                    // only if b(anchor) allows it.
                    anchor.post(g_2(18, balloon, anchor, placement))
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
