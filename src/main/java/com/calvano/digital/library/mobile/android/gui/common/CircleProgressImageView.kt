package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.IntRange
import com.bravato.BorrowBoxLibrary.AttrIds
import com.bravato.BorrowBoxLibrary.R
import app.startup2.ConnectivityChecker

/**
 * Draws a progress ring from two off-screen bitmaps, each with its centre cleared, and then draws
 * the image on top.
 */
class CircleProgressImageView : ImageView {
    /**
     * Current progress in hundredths of a percent (0..10000); 543 means "5.43%."
     */
    var progress: Int = 0
        set(@IntRange(from = 0, to = 10000) progress) {
            // invalidate() redraws the arc, and requestLayout() asks for a new layout pass, which
            // re-creates both bitmaps in onLayout.
            field = progress
            invalidate()
            requestLayout()
        }

    /**
     * Paints for drawing the progress line, the remaining line and the center mask.
     */
    private lateinit var progressPaint: Paint

    private lateinit var remainingPaint: Paint
    private lateinit var circleMask: Paint

    private var width: Int = 0
    private var height: Int = 0
    private var centerX: Int = 0
    private var centerY: Int = 0
    private lateinit var rect: RectF
    private lateinit var progressBitmap: Bitmap
    private lateinit var progressCanvas: Canvas
    private lateinit var remainingBitmap: Bitmap
    private lateinit var remainingCanvas: Canvas

    var progressLineWidth = 4
    var progressLineColor = 0

    var remainingLineWidth = 2
    var remainingLineColor = 0

    /**
     * A simple constructor to use when creating a view programmatically.
     */
    constructor(
        context: Context
    ) : super(context) {
        progressLineColor = ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_progress)
        remainingLineColor = ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_remaining)

        initPaints()
    }

    /**
     * A simple constructor to use when creating a view from XML.
     */
    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        progressLineColor = ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_progress)
        remainingLineColor = ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_remaining)

        // Attributes are read before initPaints because the paints copy the colours when they are
        // created. Changing the colour fields later does not recolour the paints.
        setAttributes(attrs)

        initPaints()
    }

    /**
     * Constructor called when inflating a view from XML with a default style attribute.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        progressLineColor = ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_progress)
        remainingLineColor = ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_remaining)

        setAttributes(attrs)

        initPaints()
    }

    private fun setAttributes(attrs: AttributeSet) {
        val array = context.theme.obtainStyledAttributes(
            attrs, AttrIds.secondAttrIds, 0, 0
        )

        try {
            // Indexes 0 to 4 point into AttrIds.secondAttrIds: progress, progress colour, progress
            // width, remaining colour, remaining width. A missing width becomes 3px, not the field
            // defaults of 4 and 2.
            progressLineWidth =
                array.getDimensionPixelSize(
                    2, 3
                )

            progressLineColor =
                array.getColor(1,
                    ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_progress))

            remainingLineWidth = array.getDimensionPixelSize(
                4, 3
            )

            remainingLineColor = array.getColor(
                3,
                ConnectivityChecker.resolveColor(context, R.attr.app_circleImage_remaining))

            progress = array.getInt(0, 0)
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            array.recycle()
        }
    }

    /**
     * Prepares the view for drawing.
     */
    private fun initPaints() {

        //setting background color
        setBackgroundColor(ConnectivityChecker.resolveColor(context,R.attr.app_myloans_progress_circle_background))

        //progress line paint
        progressPaint = Paint()
        progressPaint.isAntiAlias = true
        progressPaint.color = progressLineColor

        //Remaining paint
        remainingPaint = Paint()
        remainingPaint.isAntiAlias = true
        remainingPaint.color = remainingLineColor

        //Mask color paint
        circleMask = Paint()
        circleMask.isAntiAlias = true
        circleMask.color = ConnectivityChecker.resolveColor(context,R.attr.app_myloans_progress_circle_mask)
        // CLEAR sets covered pixels to fully transparent whatever the paint colour, which cuts the
        // hole in each bitmap.
        circleMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // Placeholder 1x1 bounds; onLayout stretches this to the view size before it is used.
        rect= RectF(0f, 0f, 1f, 1f)
    }

    /**
     * Performs the view's drawing.
     */
    override fun onDraw(canvas: Canvas) {

        // Converts hundredths of a percent to degrees: 2500 gives 90, and 543 gives about 19.5.
        val sweep = (progress / 10000f * 360f)

        //progress bitmap
        canvas.drawColor(ConnectivityChecker.resolveColor(context,R.attr.app_myloans_progress_circle_mask)) //filling the view with the mask color
        // The bitmaps persist between frames, so each is refilled first. Otherwise the previous
        // arc would remain.
        progressCanvas.drawColor(ConnectivityChecker.resolveColor(context,R.attr.app_myloans_progress_circle_mask))//setting progress bitmap color
        progressCanvas.drawArc(rect,-90f, sweep, true, progressPaint)//drawing progress arc
        // Clearing a circle of radius centerX minus the line width leaves a ring that wide. For a
        // 100px view and width 4, radius 46 is cleared.
        progressCanvas.drawCircle(
            centerX.toFloat(), centerY.toFloat(), (centerX - progressLineWidth).toFloat(),
            circleMask
        )//drawing circle mask at center to make center transparent

        //remaining bitmap
        remainingCanvas.drawColor(ConnectivityChecker.resolveColor(context,R.attr.app_myloans_progress_circle_mask))//setting remaining bitmap color
        // Sweeps counter-clockwise from the top by the rest of the circle. With sweep 90 this is
        // -270, so both arcs meet at top and at the progress end.
        remainingCanvas.drawArc(rect, -90f, -(360 - sweep), true, remainingPaint)//drawing remaining arc
        remainingCanvas.drawCircle(
            centerX.toFloat(), centerY.toFloat(), (centerX - remainingLineWidth).toFloat(),
            circleMask
        )//drawing circle mask at center to make center transparent

        //drawing bitmaps
        canvas.drawBitmap(remainingBitmap, null, rect, null)//drawing remaining bitmap
        // Progress goes on top of the remaining ring, so wherever the two overlap, the progress
        // colour shows.
        canvas.drawBitmap(progressBitmap, null, rect, null)//drawing progress bitmap

        // The image is drawn last, over the transparent centre of the ring.
        super.onDraw(canvas)
    }

    /**
     * Called when the layout bounds of a view changes due to layout processing.
     */
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        //view parameters to draw shape on

        width = right - left
        height = bottom - top

        centerX = width / 2
        centerY = height / 2
        //creating bitmaps with width and height

        val config = Bitmap.Config.ARGB_8888

        // Bitmaps are rebuilt on each layout pass to match the size. Bitmap.createBitmap rejects a
        // width or height of zero.
        progressBitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), config)//progress bitmap
        progressCanvas = Canvas(progressBitmap) //progress canvas

        remainingBitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), config) //remaining bitmap
        remainingCanvas = Canvas(remainingBitmap) //remaining canvas

        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
    }
}
