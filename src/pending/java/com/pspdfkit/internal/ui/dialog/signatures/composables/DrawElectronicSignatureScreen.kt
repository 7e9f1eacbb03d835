/*
 * Lays out the screen for drawing a signature. It has a drawing canvas, a color picker, a
 * save-signature chip and an accept button that animates in and out. Both native views are hosted
 * through AndroidView: the canvas instance comes from the caller, while the color picker is
 * created here. The chosen ink color lives in one saveable integer state. That state seeds both
 * views when they are created, and the picker's listener updates it and also pushes the color to
 * the canvas. The caller's flags and callbacks drive whether the save chip is shown and selected
 * and whether the accept button is visible.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.pspdfkit.R
import com.pspdfkit.internal.ui.dialog.signatures.DrawElectronicSignatureCanvasView
import com.pspdfkit.internal.ui.dialog.signatures.ElectronicSignatureControllerView
import com.pspdfkit.internal.ui.dialog.signatures.SignatureCanvasView
import com.pspdfkit.ui.signatures.ElectronicSignatureOptions

/**
 * Holds no state of its own apart from the ink color, and relays chip toggles and accept clicks to
 * the caller's lambdas.
 */
@Composable
internal fun DrawElectronicSignatureScreen(
    drawElectronicSignatureCanvasView: DrawElectronicSignatureCanvasView,
    isSaveChipSelected: Boolean,
    isSaveChipVisible: Boolean,
    isAcceptSignatureFabVisible: Boolean,
    isDeviceInLandscape: Boolean,
    hasSpaceForDialog: Boolean,
    canvasListener: SignatureCanvasView.Listener,
    signatureOptions: ElectronicSignatureOptions,
    onSignatureSaveStateChange: (Boolean) -> Unit,
    onAcceptSignatureClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The first color of the signature color options is the starting ink. Being saveable, a color
    // picked later survives recreation, so re-created views are seeded with that color rather than
    // the first one.
    val colorInk = rememberSaveable { mutableIntStateOf(signatureOptions.signatureColorOptions.option1(context)) }
    Box(modifier = modifier.background(colorResource(id = R.color.pspdf__electronic_signature_bg_color)), contentAlignment = Alignment.TopStart) {
        // A wide or roomy layout stacks canvas over controls, and every other case overlays the
        // controls on the canvas. For example, a portrait device without dialog space gives false
        // || false, so the else branch runs.
        if (hasSpaceForDialog || isDeviceInLandscape) {
            // Signature is drawn on the top, colored circles and save signature are on the bottom.
            Column {
                // The factory runs only when this view enters composition, so listener, ink color
                // and white background are set once here rather than on each recomposition.
                AndroidView(factory = { context ->
                    drawElectronicSignatureCanvasView.apply {
                        setListener(canvasListener)
                        setInkColor(colorInk.intValue)
                        setBackgroundColor(ContextCompat.getColor(context, R.color.pspdf__color_white))
                    }
                }, modifier = Modifier
                    .fillMaxSize()
                    .weight(1f))

                // Separates the canvas from the control strip below it.
                Divider(color = Color(0xFFA9A9AB), thickness = dimensionResource(R.dimen.pspdf__signatures_divider_height))
                // The picker and the chip share this box, so the chip is centered over the
                // picker's strip rather than placed beside it.
                Box(modifier = Modifier.fillMaxWidth()) {
                    AndroidView(factory = { context ->
                        ElectronicSignatureControllerView(context).apply {
                            // The factory does not re-run when colorInk changes, so the new color
                            // is written to the saved state and also set directly on the canvas.
                            setListener { color ->
                                colorInk.intValue = color
                                drawElectronicSignatureCanvasView.setInkColor(color)
                            }
                            initColorButtons(signatureOptions.signatureColorOptions)
                            setOrientation(ElectronicSignatureControllerView.Orientation.HORIZONTAL)
                            // Marks the saved color as selected so the picker matches the canvas
                            // ink after recreation.
                            setCurrentlySelectedColor(colorInk.intValue)
                        }
                    }, modifier = Modifier.align(Alignment.BottomStart))

                    SaveSignature(isSaveChipVisible, isSaveChipSelected, onSignatureSaveStateChange, modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.pspdf__signatures_save_chip_bottom_margin))
                        .align(Alignment.BottomCenter),)
                }
            }
        } else {
            // Signature is drawn on top, colored circles and save signature are on the left side.
            AndroidView(factory = {
                drawElectronicSignatureCanvasView.apply {
                    // Does the same one-time setup as the stacked layout, because either branch
                    // may be the first to create the view.
                    setListener(canvasListener)
                    setInkColor(colorInk.intValue)
                    setBackgroundColor(ContextCompat.getColor(context, R.color.pspdf__color_white))
                }
            }, modifier = Modifier.fillMaxSize())

            // Added after the full-size canvas inside the Box, so this row draws on top of its
            // bottom-left corner.
            Row(modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom) {
                AndroidView(factory = { context ->
                    ElectronicSignatureControllerView(context).apply {
                        setListener { color ->
                            colorInk.intValue = color
                            drawElectronicSignatureCanvasView.setInkColor(color)
                        }
                        initColorButtons(signatureOptions.signatureColorOptions)
                        // Vertical here, so the color buttons stack in a column at the left edge.
                        setOrientation(ElectronicSignatureControllerView.Orientation.VERTICAL)
                        setCurrentlySelectedColor(colorInk.intValue)
                    }
                })

                // Start padding keeps the chip clear of the picker column, and bottom padding
                // matches the stacked layout.
                SaveSignature(isSaveChipVisible, isSaveChipSelected, onSignatureSaveStateChange, modifier = Modifier.padding(start = dimensionResource(R.dimen.pspdf__electronic_signature_save_signature_chip_padding), bottom = dimensionResource(R.dimen.pspdf__signatures_save_chip_bottom_margin)))
            }
        }

        // Placed last in the Box so the button draws above the canvas and controls in both
        // layouts.
        AnimatedVisibility(visible = isAcceptSignatureFabVisible, modifier = Modifier.align(Alignment.BottomEnd)) {
            SignaturesFab(modifier = Modifier.padding(end = dimensionResource(R.dimen.pspdf__signatures_fab_margin), bottom = dimensionResource(R.dimen.pspdf__signatures_fab_margin)), drawableIcon = R.drawable.pspdf__ic_done, tint = colorResource(R.color.pspdf__color_black), containerColor = colorResource(R.color.pspdf__color_teal), elevation = dimensionResource(R.dimen.pspdf__signatures_fab_elevation), onClickListener = onAcceptSignatureClick)
        }
    }
}
