/*
 * A compound view for picking one color through HSL sliders, RGB sliders or a hex text field,
 * chosen by a radio group. The three sliders are shared by the HSL and RGB modes and are
 * relabelled and reranged on each mode switch. currentColor is the single stored value. User input
 * flows from the sliders or hex field through updateColorWithFields into currentColor and then to
 * the listener. Setting currentColor from outside flows back through updateFieldsWithColor into
 * whichever mode is checked.
 */
package com.pspdfkit.internal.ui.inspector

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.graphics.ColorUtils
import com.google.android.material.textfield.TextInputLayout
import com.pspdfkit.R
import com.pspdfkit.internal.ui.views.ValueSliderView
import com.pspdfkit.internal.utilities.LocalizationUtils
import com.pspdfkit.internal.utilities.StringUtils

internal class CustomColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnColorPickedListener {
        fun onColorPicked(@ColorInt color: Int)
    }

    private val clipboardManager: ClipboardManager

    private val sliderContainer: View
    private val slider1: ValueSliderView
    private val slider2: ValueSliderView
    private val slider3: ValueSliderView
    private val modeSwitcher: RadioGroup

    private val hexContainer: View
    private val hexEditContainer: TextInputLayout
    private val hexEditText: EditText
    private val pasteHexButton: Button

    /**
     * Reading returns the checked radio id. Setting it checks that button, which fires the change
     * listener and runs the matching setup function.
     */
    @get:IdRes
    var currentMode: Int
        get() = modeSwitcher.checkedRadioButtonId
        set(@IdRes newCurrentModeId) {
            modeSwitcher.check(newCurrentModeId)
        }

    var listener: OnColorPickedListener? = null

    /** True while the HSL sliders write currentColor, so the sliders are not rewritten mid-edit. */
    private var updatingFromHslSliders = false

    /**
     * Starts as opaque red. The setter refreshes the fields only when the value actually changes.
     * It also skips the refresh during HSL slider edits, because a round trip through an int color
     * truncates values and loses the hue of grays. That would move the slider being dragged.
     */
    @ColorInt
    var currentColor = Color.RED
        set(@ColorInt newCurrentColor) {
            val needsUpdate = this.currentColor != newCurrentColor
            field = newCurrentColor
            if (needsUpdate && !updatingFromHslSliders) {
                updateFieldsWithColor()
            }
        }

    init {
        // Used only by the paste button to read the primary clip.
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Inflating with this view as root appends the layout's children to it, and they are then
        // stacked vertically.
        LayoutInflater.from(context).inflate(R.layout.pspdf__custom_color_picker, this)

        orientation = VERTICAL

        sliderContainer = findViewById(R.id.pspdf__slider_container)
        slider1 = findViewById(R.id.pspdf__custom_color_slider_1)
        // Any slider change recomputes the color from all three sliders and notifies the listener.
        slider1.setListener { updateColorWithFields(true) }
        slider2 = findViewById(R.id.pspdf__custom_color_slider_2)
        slider2.setListener { updateColorWithFields(true) }
        slider3 = findViewById(R.id.pspdf__custom_color_slider_3)
        slider3.setListener { updateColorWithFields(true) }

        modeSwitcher = findViewById(R.id.pspdf__custom_color_picker_switcher)
        // Each setup function calls check again with the same id, which RadioGroup ignores when
        // that id is already checked, so this does not loop.
        modeSwitcher.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.pspdf__custom_color_picker_hsl -> setupForHSL()
                R.id.pspdf__custom_color_picker_rgb -> setupForRGB()
                R.id.pspdf__custom_color_picker_hex -> setupForHex()
            }
        }

        hexContainer = findViewById(R.id.pspdf__hex_container)
        hexEditContainer = findViewById(R.id.pspdf__hex_entry_container)
        hexEditText = findViewById(R.id.pspdf__hex_entry)
        // Parses the hex only on an editor action such as Done, not on every keystroke. Returning
        // false leaves the event unconsumed.
        hexEditText.setOnEditorActionListener { _, _, _ ->
            updateColorWithFields(true)
            false
        }

        pasteHexButton = findViewById(R.id.pspdf__paste_hex_button)
        pasteHexButton.setOnClickListener { onPasteHexClicked(context) }

        // Set initial values.
        setupForHSL()
    }

    /**
     * Only plain text or HTML clips are read, and only their first item. A missing leading '#' is
     * added, so "00ff00" becomes "#00ff00" before parsing. Unparseable text shows a short toast
     * and changes nothing.
     */
    private fun onPasteHexClicked(context: Context) {
        val clipData = clipboardManager.primaryClip
        if (clipData != null &&
            (clipData.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                clipData.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
            val text = clipData.getItemAt(0).text
            try {
                val pastedColor = if (text.startsWith('#')) {
                    text
                } else {
                    "#$text"
                }
                @ColorInt val color = Color.parseColor(pastedColor.toString())
                currentColor = color
                // Refreshes the fields even when the pasted color equals currentColor, because the
                // setter skips the refresh in that case.
                updateFieldsWithColor()
                listener?.onColorPicked(color)
            } catch (exception: IllegalArgumentException) {
                Toast.makeText(
                    context,
                    LocalizationUtils.getString(
                        context,
                        R.string.pspdf__color_picker_invalid_color_value
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Hue spans 0 to 360 degrees; saturation and lightness span 0 to 100 percent.
     */
    private fun setupForHSL() {
        sliderContainer.visibility = VISIBLE
        hexContainer.visibility = INVISIBLE
        slider1.setup(
            LocalizationUtils.getString(context, R.string.pspdf__color_picker_hue),
            0, HUE_MAX, 0
        )
        slider2.setup(
            LocalizationUtils.getString(context, R.string.pspdf__color_picker_saturation),
            0, PERCENT_MAX, 0
        )
        slider3.setup(
            LocalizationUtils.getString(context, R.string.pspdf__color_picker_lightness),
            0, PERCENT_MAX, 0
        )
        modeSwitcher.check(R.id.pspdf__custom_color_picker_hsl)
        // Fills the reconfigured sliders from currentColor, so switching modes keeps the color.
        updateFieldsWithColor()
    }

    private fun setupForRGB() {
        sliderContainer.visibility = VISIBLE
        hexContainer.visibility = INVISIBLE
        // Each channel spans 0 to 255.
        slider1.setup(
            LocalizationUtils.getString(context, R.string.pspdf__color_red),
            0, RGB_MAX, 0
        )
        slider2.setup(
            LocalizationUtils.getString(context, R.string.pspdf__color_green),
            0, RGB_MAX, 0
        )
        slider3.setup(
            LocalizationUtils.getString(context, R.string.pspdf__color_blue),
            0, RGB_MAX, 0
        )
        modeSwitcher.check(R.id.pspdf__custom_color_picker_rgb)
        updateFieldsWithColor()
    }

    /**
     * The sliders are hidden rather than reconfigured, and the hex field is filled from
     * currentColor.
     */
    private fun setupForHex() {
        sliderContainer.visibility = INVISIBLE
        hexContainer.visibility = VISIBLE
        modeSwitcher.check(R.id.pspdf__custom_color_picker_hex)
        updateFieldsWithColor()
    }

    /**
     * Reads whichever input belongs to the checked mode and writes currentColor, then notifies the
     * listener when asked.
     */
    private fun updateColorWithFields(withListener: Boolean = false) {
        when (modeSwitcher.checkedRadioButtonId) {
            R.id.pspdf__custom_color_picker_hsl -> {
                updatingFromHslSliders = true
                // Slider percents become fractions, e.g. saturation 50 and lightness 25 give 0.5
                // and 0.25. The flag around this assignment stops the setter from pushing the
                // result back into the sliders.
                currentColor = ColorUtils.HSLToColor(floatArrayOf(
                    slider1.value.toFloat(),
                    slider2.value / PERCENT_MAX.toFloat(),
                    slider3.value / PERCENT_MAX.toFloat()
                ))
                updatingFromHslSliders = false
            }
            R.id.pspdf__custom_color_picker_rgb -> {
                // Color.rgb yields a fully opaque color.
                currentColor = Color.rgb(slider1.value, slider2.value, slider3.value)
            }
            R.id.pspdf__custom_color_picker_hex -> {
                try {
                    // On a parse failure, the field shows an error and currentColor keeps its
                    // previous value. A later valid parse clears the error.
                    currentColor = Color.parseColor("#${hexEditText.text}")
                    hexEditContainer.error = null
                } catch (e: IllegalArgumentException) {
                    hexEditContainer.error = LocalizationUtils.getString(
                        context,
                        R.string.pspdf__color_picker_invalid_color_value
                    )
                }
            }
        }
        if (withListener) {
            listener?.onColorPicked(currentColor)
        }
    }

    /**
     * Writes currentColor into the inputs of the checked mode. It calls setValue with false and
     * only calls setText on the hex field, which has no text-change listener.
     */
    private fun updateFieldsWithColor() {
        when (modeSwitcher.checkedRadioButtonId) {
            R.id.pspdf__custom_color_picker_hsl -> {
                val hsl = FloatArray(3)
                ColorUtils.colorToHSL(currentColor, hsl)
                slider1.setValue(hsl[0].toInt(), false)
                // Fractions are scaled to percents and truncated, e.g. 0.505 becomes 50.
                slider2.setValue((hsl[1] * 100).toInt(), false)
                slider3.setValue((hsl[2] * 100).toInt(), false)
            }
            R.id.pspdf__custom_color_picker_rgb -> {
                slider1.setValue(Color.red(currentColor), false)
                slider2.setValue(Color.green(currentColor), false)
                slider3.setValue(Color.blue(currentColor), false)
            }
            R.id.pspdf__custom_color_picker_hex -> {
                hexEditText.setText(StringUtils.colorToHexColor(currentColor, false, false))
            }
        }
    }

    /**
     * Upper bounds for the slider ranges set in the setup functions.
     */
    private companion object {
        const val HUE_MAX = 360
        const val PERCENT_MAX = 100
        const val RGB_MAX = 255
    }
}
