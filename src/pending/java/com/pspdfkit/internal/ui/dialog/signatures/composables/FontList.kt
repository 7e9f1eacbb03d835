/*
 * Shows a scrollable column of rows, each previewing the signature text in one font, and tracks
 * which row is selected. The selection lives in remembered state that starts at the first font.
 * Tapping a row updates that state and reports the font to the caller. Unselected rows draw their
 * text faded toward the list background.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.pspdfkit.R
import com.pspdfkit.ui.fonts.Font

/**
 * Blend ratio toward the font color, so unselected text is 30% font color and 70% background;
 * black on white gives about 179 per channel.
 */
private const val UNSELECTED_FONT_ALPHA = 0.3f

@Composable
fun FontList(
    fonts: List<Font>,
    onFontSelected: (font: Font) -> Unit,
    modifier: Modifier = Modifier,
    fontColor: Int,
    typedSignature: String?,
) {
    val listState: LazyListState = rememberLazyListState()
    val context = LocalContext.current
    // Read as a raw ARGB int because ColorUtils.blendARGB needs ints; it uses the same resource
    // the column background paints.
    val backgroundColor: Int =
        ContextCompat.getColor(context, R.color.pspdf__electronic_signature_font_select_bg_color)

    // The list must not be empty, since first() throws on an empty list; with no key, this is not
    // reset when the list changes.
    var selectedFont by remember { mutableStateOf(fonts.first()) }

    // Recomputed only when typedSignature changes; null, empty or whitespace-only input shows the
    // localized default label instead.
    val textToDisplay = remember(typedSignature) {
        mutableStateOf(
            if (typedSignature == null || typedSignature.trim().isEmpty()) {
                context.getString(R.string.pspdf__signature)
            } else {
                typedSignature
            },
        )
    }
    LazyColumn(
        modifier = modifier
            .background(color = colorResource(id = R.color.pspdf__electronic_signature_font_select_bg_color))
            .padding(bottom = dimensionResource(id = R.dimen.pspdf__signatures_font_list_bottom_padding)),
        state = listState,
    ) {
        items(
            count = fonts.size,
        ) { index ->
            val currentFont = fonts.get(index)
            val isFontSelected = selectedFont == currentFont
            FontItem(
                text = textToDisplay.value,
                isFontSelected = isFontSelected,
                onFontSelected = {
                    selectedFont = currentFont
                    onFontSelected(currentFont)
                },
                fontStyle = TextStyle(
                    color = Color(
                        if (isFontSelected) {
                            fontColor
                        } else {
                            ColorUtils.blendARGB(backgroundColor, fontColor, UNSELECTED_FONT_ALPHA)
                        },
                    ),
                    fontFamily = currentFont.defaultTypeface?.let { FontFamily(it) },
                ),
                maxFontSize = 30.sp,
                minFontSize = 12.sp,
            )
            // Added after every row, including the last.
            Divider()
        }
    }
}
