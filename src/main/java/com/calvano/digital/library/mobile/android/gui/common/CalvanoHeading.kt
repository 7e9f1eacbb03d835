/*
 * A compound heading that inflates calvano_heading into itself: a title, a right-hand text and a
 * bar, all drawn in one color. Every constructor inflates and binds first, because setAttributes
 * and applyColors both write through binding. It then reads XML attributes when an AttributeSet is
 * given, and calls applyColors last so the color from the attributes is in place. AppConfig is
 * fetched from the application on first use and cached by the lazy delegate.
 */
package com.calvano.digital.library.mobile.android.gui.common

import app.accessibility.AccessibilityText
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.HeadingBinding2
import app.config3.AppConfig
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.BorrowBoxApplication

class CalvanoHeading : RelativeLayout {

    val appConfigLazy = lazy {
        BorrowBoxApplication.getAppConfig()
    }

    val appConfig: AppConfig
        get() = appConfigLazy.value

    lateinit var binding: HeadingBinding2

    // Color.WHITE also marks "no heading color set in the layout"
    var color: Int = Color.WHITE

    constructor(context: Context?) : super(context) {
        initViews()
        applyColors()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        initViews()
        setAttributes(attrs)
        applyColors()
    }

    constructor(ctx: Context?, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle) {
        initViews()
        setAttributes(attrs)
        applyColors()
    }

    private fun setAttributes(attrs: AttributeSet) {
        // Reads the left text, right text and color from the XML attributes. The color falls back
        // to white when it is absent, which applyColors treats as "unset". The TypedArray is
        // recycled once the values are copied out.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.firstAttrIds)

        val leftText = typedArray.getString(R.styleable.firstAttrIds_heading_left_text)
        binding.calvanoHeadingTitle.text = leftText

        val rightText = typedArray.getString(R.styleable.firstAttrIds_heading_right_text)
        binding.calvanoHeadingRightText.text = rightText

        color = typedArray.getColor(R.styleable.firstAttrIds_heading_color, Color.WHITE)

        typedArray.recycle()
    }

    /**
     * When the reader is unavailable and color is still white, the HEADING customized element's
     * text is parsed as an Int; for example, "-16777216" gives opaque black. Non-numeric text
     * makes Integer.valueOf throw, and a missing element leaves white. When the reader is
     * available, the theme's app_text_default color replaces any layout color. The result is
     * applied to both texts and the bar. Calling this again after changing color re-applies it.
     */
    fun applyColors() {
        var colorToSet = color
        if (!appConfig.readerAvailable) {
            // A color set explicitly to white in XML cannot be told apart from "unset", so it is
            // also replaced.
            if (color == Color.WHITE) {
                colorToSet = appConfig.getCustomizedElement(StyleDefinition.HEADING)
                    ?.let { Integer.valueOf(it.text) }
                    ?: Color.WHITE
            }
        } else {
            context?.let {
                colorToSet = ConnectivityChecker.resolveColor(it, R.attr.app_text_default)
            }
        }
        binding.apply {
            calvanoHeadingTitle.setTextColor(colorToSet)
            calvanoHeadingRightText.setTextColor(colorToSet)
            calvanoHeadingBar.setBackgroundColor(colorToSet)
        }
    }

    fun initViews() {
        // Inflating with this as root attaches the children directly, which lets
        // HeadingBinding2.bind(this) find them. Both text views then get the same four padding
        // dimensions.
        LayoutInflater.from(context)
            .inflate(R.layout.calvano_heading, this)
        binding = HeadingBinding2.bind(this)
        binding.calvanoHeadingTitle.apply {
            setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_left),
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_top),
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_right),
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_bottom)
            )
        }
        binding.calvanoHeadingRightText.apply {
            setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_left),
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_top),
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_right),
                context.resources.getDimensionPixelOffset(R.dimen.calvano_header_padding_bottom)
            )
        }
        // Marks the whole view as a heading for accessibility services.
        ViewCompat.setAccessibilityHeading(this, true)
    }

    fun setText(text: CharSequence?) {
        binding.calvanoHeadingTitle.text = text
    }

    fun setText(text: Int) {
        binding.calvanoHeadingTitle.setText(text)
    }

    fun setRightText(text: CharSequence?) {
        binding.calvanoHeadingRightText.text = text
    }

    /**
     * Sets the visible text and a separate spoken description. The other setRightText overloads do
     * not touch contentDescription, so it stays until it is set again.
     */
    fun setRightText(text: AccessibilityText) {
        binding.calvanoHeadingRightText.apply {
            this.text = text.shownText
            contentDescription = text.spokenText
        }
    }

    fun setRightText(text: Int) {
        binding.calvanoHeadingRightText.setText(text)
    }
}
