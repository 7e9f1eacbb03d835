package com.calvano.digital.library.mobile.android.pdf.drawables

import android.content.Context
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView
import app.pdf.coroutines.HighLightData

class HighLightImageView(context: Context, val pageIndex: Int, val customData: HighLightData, highlightShown: Boolean): AppCompatImageView(context) {

    /**
     * Stored inverted, so hidden is true only when the view was created with highlightShown false.
     */
    var hidden = !highlightShown
    var pdfCoords = RectF()

    companion object {
        const val NONE = 0
    }
}
