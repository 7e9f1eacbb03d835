/*
 * Builds the Compose screen for typing an electronic signature. It hosts the passed-in canvas and
 * controller views through AndroidView and places a font list, a save chip and an accept button
 * around them. Text typed on the canvas reaches the saveable typedSignature state, which the font
 * list reads for its previews, while a font pick goes straight back to the canvas through
 * setSelectedFont. hasSpaceForDialog chooses between a stacked Column and a ConstraintLayout, and
 * in the ConstraintLayout landscape drops the font list and may add a divider. Save chip selection
 * is tracked here and also forwarded to the caller.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pspdfkit.R
import com.pspdfkit.configuration.signatures.SignatureSavingStrategy
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.SignatureCanvasView
import com.pspdfkit.internal.ui.dialog.signatures.TypingElectronicSignatureCanvasView
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.signatures.ElectronicSignatureOptions

@Composable
fun TypingElectronicSignatureScreen(
    fonts: List<Font>,
    typingElectronicSignatureCanvasView: TypingElectronicSignatureCanvasView,
    electronicSignatureControllerView: ElectronicSignatureControllerView,
    signatureOptions: ElectronicSignatureOptions,
    canvasListener: SignatureCanvasView.Listener,
    modifier: Modifier,
    hasSpaceForDialog: Boolean,
    isAcceptSignatureFabVisible: Boolean,
    onAcceptSignatureClick: () -> Unit,
    onSignatureSaveStateChange: (canBeSignatureSaved: Boolean) -> Unit,
    isDeviceInLandscape: Boolean,
) {
    val context = LocalContext.current
    // Resolved once from a color resource and never reassigned in this function, so every font
    // preview uses this same color. Plain remember means it is read again after recreation.
    var fontColor by remember { mutableIntStateOf(ContextCompat.getColor(context, R.color.pspdf__color_electronic_signature_drawing_primary)) }
    // rememberSaveable keeps the typed text across recreation, such as a rotation that flips
    // isDeviceInLandscape. Until the canvas reports text, the font list gets an empty string.
    var typedSignature by rememberSaveable { mutableStateOf("") }
    // Computed only on first composition and then saved, so a later change to signatureOptions
    // does not show or hide the chip. For example, with SAVE_IF_SELECTED it is true and stays
    // true.
    var isSaveChipVisible by rememberSaveable { mutableStateOf(signatureOptions.signatureSavingStrategy == SignatureSavingStrategy.SAVE_IF_SELECTED) }
    // The chip starts unselected and is flipped only by the SaveSignature callbacks below.
    var isSaveSignatureChipSelected by rememberSaveable { mutableStateOf(false) }

    // Chooses the layout: a vertical stack when there is room, otherwise a constraint-based
    // layout.
    if (hasSpaceForDialog) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The factory runs when this AndroidView is first created and returns the caller's
            // view instance rather than a new one. Ink color, listeners and background are
            // therefore applied once, and later changes to signatureOptions or canvasListener are
            // not reapplied.
            AndroidView(
                factory = { context ->
                    typingElectronicSignatureCanvasView.apply {
                        setInkColor(signatureOptions.signatureColorOptions.option1(context))
                        setListener(canvasListener)
                        // Writing Compose state from the view callback makes FontList recompose
                        // with the new text.
                        setOnSignatureTypedListener { typedText ->
                            typedSignature = typedText
                        }
                        setBackgroundColor(
                            ContextCompat.getColor(context, R.color.pspdf__color_white),
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
            )

            // The method reference sends a chosen font directly to the canvas view, so the
            // selection is held by the view and not in Compose state.
            FontList(
                modifier = Modifier,
                fonts = fonts,
                onFontSelected = typingElectronicSignatureCanvasView::setSelectedFont,
                fontColor = fontColor,
                typedSignature = typedSignature,
            )

            // Overlays the controller view, save chip and accept button in one full-width box,
            // aligned bottom-start, bottom-center and bottom-end.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                AndroidView(
                    factory = { electronicSignatureControllerView },
                    modifier = Modifier.align(Alignment.BottomStart),
                )
                // The local flag is inverted on each callback no matter what value arrives, and
                // that value is forwarded unchanged. The two can disagree if a callback reports
                // the current state again.
                SaveSignature(
                    isSaveChipVisible = isSaveChipVisible,
                    isSaveChipSelected = isSaveSignatureChipSelected,
                    onSignatureSaveStateChange = {
                        isSaveSignatureChipSelected = !isSaveSignatureChipSelected
                        onSignatureSaveStateChange(it)
                    },
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = dimensionResource(R.dimen.pspdf__signatures_save_chip_bottom_margin)),
                )

                // Animates the accept button in and out whenever isAcceptSignatureFabVisible
                // changes.
                AnimatedVisibility(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    visible = isAcceptSignatureFabVisible,
                ) {
                    SignaturesFab(
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen.pspdf__signatures_fab_margin),
                            bottom = dimensionResource(R.dimen.pspdf__signatures_fab_margin),
                        ),
                        icon = R.drawable.pspdf__ic_done,
                        backgroundColor = colorResource(id = R.color.pspdf__color_black),
                        contentColor = colorResource(id = R.color.pspdf__color_teal),
                        elevation = dimensionResource(id = R.dimen.pspdf__signatures_fab_elevation),
                        onClick = onAcceptSignatureClick,
                    )
                }
            }
        }
    } else {
        // Compact layout used when hasSpaceForDialog is false.
        ConstraintLayout(modifier = modifier) {
            // All six references are created together, even though the font list and divider are
            // only composed under some conditions.
            val (acceptRef, fontRef, chipRef, fabRef, dividerRef, containerRef) = createRefs()
            // Configures the same canvas view instance as the other branch, with identical ink
            // color, listeners and white background.
            AndroidView(
                factory = { context ->
                    typingElectronicSignatureCanvasView.apply {
                        setInkColor(signatureOptions.signatureColorOptions.option1(context))
                        setListener(canvasListener)
                        setOnSignatureTypedListener { typedText ->
                            typedSignature = typedText
                        }
                        setBackgroundColor(
                            ContextCompat.getColor(context, R.color.pspdf__color_white),
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(acceptRef) {
                        // The canvas is stretched vertically between the parent top and the
                        // divider's top reference.
                        top.linkTo(parent.top)
                        bottom.linkTo(dividerRef.top)
                    },
            )

            // In landscape the font list is left out, so this layout offers no way to change the
            // font.
            if (!isDeviceInLandscape) {
                FontList(
                    modifier = Modifier.constrainAs(fontRef) {
                        top.linkTo(acceptRef.bottom)
                        bottom.linkTo(containerRef.top)
                    },
                    fonts = fonts,
                    onFontSelected = typingElectronicSignatureCanvasView::setSelectedFont,
                    fontColor = fontColor,
                    typedSignature = typedSignature,
                )
            }

            // The divider appears only in landscape when the save chip is shown. Its bottom
            // padding equals the FAB container height, which keeps it above that container.
            if (isDeviceInLandscape && isSaveChipVisible) {
                Divider(
                    modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.pspdf__signatures_typing_fab_container_height))
                        .constrainAs(dividerRef) {
                            top.linkTo(acceptRef.bottom)
                            bottom.linkTo(containerRef.top)
                        },
                    thickness = dimensionResource(R.dimen.pspdf__signatures_divider_height),
                    color = Color(0xFFA9A9AB),
                )
            }

            // Keeps the controller view pinned to the bottom edge of the parent.
            AndroidView(
                factory = { electronicSignatureControllerView },
                modifier = Modifier.constrainAs(chipRef) {
                    bottom.linkTo(parent.bottom)
                },
            )
            // Same toggle-then-forward handling as in the column layout, with a bottom margin from
            // resources.
            SaveSignature(
                isSaveChipVisible = isSaveChipVisible,
                isSaveChipSelected = isSaveSignatureChipSelected,
                onSignatureSaveStateChange = {
                    isSaveSignatureChipSelected = !isSaveSignatureChipSelected
                    onSignatureSaveStateChange(it)
                },
                modifier = Modifier
                    .padding(bottom = dimensionResource(R.dimen.pspdf__signatures_save_chip_bottom_margin))
                    .constrainAs(fabRef) {
                        bottom.linkTo(parent.bottom)
                    },
            )

            // The minimum height keeps space at the bottom even while the FAB is hidden. The font
            // list and divider link their bottoms to this container's top.
            Box(
                modifier = Modifier
                    .heightIn(min = dimensionResource(R.dimen.pspdf__signatures_typing_fab_container_height))
                    .constrainAs(containerRef) {
                        bottom.linkTo(parent.bottom)
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // No alignment modifier here, so the button sits at the container's top-start as
                // set by contentAlignment.
                AnimatedVisibility(
                    visible = isAcceptSignatureFabVisible,
                ) {
                    SignaturesFab(
                        icon = R.drawable.pspdf__ic_done,
                        modifier = Modifier,
                        backgroundColor = colorResource(id = R.color.pspdf__color_black),
                        contentColor = colorResource(id = R.color.pspdf__color_teal),
                        elevation = dimensionResource(id = R.dimen.pspdf__signatures_fab_elevation),
                        onClick = onAcceptSignatureClick,
                    )
                }
            }
        }
    }
}
