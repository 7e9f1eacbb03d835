/*
 * Holds text-labelled rectangles for a page overlay and draws nothing of its own beyond the base
 * View. Its red stroke paint and bold blue text paint are configured once at construction.
 * Assigning elements rescales and flips every rectangle before it is stored. Every touch, click
 * and focus query is overridden so the view reports itself as non-interactive.
 */
package com.calvano.digital.library.mobile.android.pdf.reflow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.RequiresApi
import app.zone.mapper.TextRectF

class DrawableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyle: Int=0,
) : View(context, attrs, defStyle) {

    //need the paints to control the styling of our text and grouping
    private val rectPaint = Paint()
    private val textPaint = Paint()

    //need a list for our grouping/recognition elements
    var elements: List<TextRectF> = emptyList()
        set(value) {
            // scale the rectangles by 2.3 and flip them on the vertical axis
            field = value.map {
                val r = it.rect
                // Each edge is multiplied by 2.3 and the vertical edges are negated, so left 10
                // and top 20 become left 23 and top -46.
                val rect = RectF(r.left*2.3f, 0f-r.top*2.3f, r.right*2.3f, 0f-r.bottom*2.3f)
                TextRectF(it.text, rect)
            }
        }

    var processing = false


    init {
        rectPaint.color = Color.RED
        rectPaint.style = Paint.Style.STROKE
        rectPaint.strokeWidth = 2f
        textPaint.typeface =
            Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint.color = Color.BLUE
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = 16f
        textPaint.isAntiAlias = true
    }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


    }

    /**
     * Returning false means touches are never consumed here and go on to the views behind or the
     * parent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun isFocused(): Boolean {
        return false
    }

    override fun isClickable(): Boolean {
        return false
    }

    override fun hasOnClickListeners(): Boolean {
        return false
    }

    override fun hasFocusable(): Boolean {
        return false
    }

    /**
     * getFocusable and NOT_FOCUSABLE exist only from API 26, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getFocusable(): Int {
        return NOT_FOCUSABLE
    }

    override fun isAccessibilityFocused(): Boolean {
        return false
    }
}
