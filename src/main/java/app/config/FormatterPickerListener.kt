package app.config

import com.bravato.BorrowBoxLibrary.R
import com.skydoves.balloon.BalloonAlign

/**
 * The reader's tooltips (balloons): their text, size and place, and the key under which the time
 * one was shown is kept so that a tracked tooltip shows once.
 */
enum class FormatterPickerListener(
    private val text: Int,
    private val width: Int,
    private val arrow: Float,
    private val alignment: BalloonAlign,
    private val key: String?,
) {
    /** The table of contents button of the reader's bottom bar. */
    TOC(R.string.balloon_toc_text, 250, 0.5f, BalloonAlign.TOP, "balloon_toc_shown");

    fun textRes(): Int = text

    fun widthDp(): Int = width

    fun arrowPosition(): Float = arrow

    fun align(): BalloonAlign = alignment

    fun isTracked(): Boolean = key != null

    fun preferenceKey(): String = key ?: name
}
