package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.pspdfkit.R

/**
 * Font item with auto scaling of text.
 *
 * @param text Text to show for this item.
 * @param isFontSelected Whether this item is selected.
 * @param onFontSelected Callback invoked when the item is selected.
 * @param fontStyle [TextStyle] used to draw font.
 * @param maxFontSize [TextUnit] representing maximum font size.
 * @param minFontSize [TextUnit] representing minimum font size.
 */
@Composable
fun FontItem(
    text: String,
    isFontSelected: Boolean,
    onFontSelected: () -> Unit,
    fontStyle: TextStyle,
    maxFontSize: TextUnit,
    minFontSize: TextUnit,
) {
    // Display width in pixels is the fit target, not the row width, so the radio button and
    // padding are not subtracted.
    val context = LocalContext.current
    // Starts at minFontSize and grows by 1sp per layout pass, because each write below triggers
    // another layout. With 12sp and 20sp limits that is up to eight extra passes. With no keys,
    // the value is kept when text or the limits change.
    var fontSize by remember {
        mutableStateOf(minFontSize)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.pspdf__signatures_font_item_height))
            .padding(
                start = dimensionResource(id = R.dimen.pspdf__signatures_font_item_padding),
                end = dimensionResource(id = R.dimen.pspdf__signatures_font_item_padding),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // RadioButton is used here as a selection indicator.
        RadioButton(
            selected = isFontSelected, onClick = onFontSelected,
            colors = RadioButtonDefaults.colors(
                selectedColor = colorResource(id = R.color.pspdf__color)
            )
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.pspdf__signatures_font_item_text_padding)),
            style = fontStyle.copy(fontSize = fontSize),
            onTextLayout = { value ->
                val displayMetrics = context.resources.displayMetrics
                if (value.size.width > displayMetrics.widthPixels) {
                    while (value.size.width > displayMetrics.widthPixels) {
                        // Never steps below minFontSize; the break ends the loop once the minimum
                        // is reached.
                        if (fontSize > minFontSize) {
                            // Recompose with a decremented font size
                            fontSize = (fontSize.value - 1f).sp
                        } else {
                            break
                        }
                    }
                } else if (value.size.width < displayMetrics.widthPixels) {
                    // Grows only while narrower than the screen. Equal width stops growth, and a
                    // fractional gap to maxFontSize can overshoot it by under 1sp.
                    if (fontSize < maxFontSize) {
                        // Recompose with an incremented font size
                        fontSize = (fontSize.value + 1f).sp
                    }
                }
            },
            maxLines = 1,
        )
    }
}
