/*
 * Lays out the image-based electronic signature page as a vertical column: an embedded Android
 * canvas view that takes the leftover height, an optional divider, and a bottom row holding a
 * save-signature chip and an accept button. The caller creates the canvas view, and this function
 * only configures it. Parameters and callbacks drive the chip's visibility and selection and the
 * button's visibility and clicks. One flag derived from orientation and available space decides
 * both whether the divider appears and where the bottom-row controls are aligned.
 */
package com.pspdfkit.internal.ui.dialog.signatures.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.pspdfkit.R
import com.pspdfkit.internal.document.image.IntentChooserImagePickerFragment
import com.pspdfkit.internal.ui.dialog.signatures.ImageElectronicSignatureCanvasView
import com.pspdfkit.internal.ui.dialog.signatures.SignatureCanvasView

@Composable
internal fun ImageElectronicSignatureScreen(
    imageElectronicSignatureCanvasView: ImageElectronicSignatureCanvasView,
    canvasListener: SignatureCanvasView.Listener,
    imagePickerListener: IntentChooserImagePickerFragment.OnImagePickedListener,
    onAcceptSignatureClicked: () -> Unit,
    isAcceptFabVisible: Boolean,
    isSaveChipVisible: Boolean,
    isSaveChipSelected: Boolean,
    onSignatureSaveStateChange: (Boolean) -> Unit,
    isDeviceInLandscape: Boolean,
    hasSpaceForDialog: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // True when either input is true; for example, portrait (false) with room for a dialog (true)
    // still shows the divider and centers the bottom row.
    val isShowDivider = isDeviceInLandscape || hasSpaceForDialog

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // weight(1f) lets the canvas take whatever height the divider and bottom row leave, and
        // the factory returns the caller's own view instance after configuring it.
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            factory = {
                imageElectronicSignatureCanvasView.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.pspdf__color_white,
                        ),
                    )
                    // These listeners are set inside the factory, so they are attached when the
                    // view is created rather than on every recomposition.
                    setListener(canvasListener)
                    setOnImagePickedListener(imagePickerListener)
                }
            },
        )

        if (isShowDivider) {
            Divider(
                color = Color(0xFFA9A9AB),
                thickness = dimensionResource(R.dimen.pspdf__signatures_divider_height),
            )
        }

        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // With the divider shown, the chip is centered in the row; without it, the chip sits
            // at the bottom start corner.
            SaveSignature(
                isSaveChipVisible = isSaveChipVisible,
                isSaveChipSelected = isSaveChipSelected,
                onSignatureSaveStateChange = onSignatureSaveStateChange,
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.pspdf__electronic_signature_save_signature_chip_padding))
                    .align(if (isShowDivider) Alignment.Center else Alignment.BottomStart),
            )

            // Visibility changes animate in and out; the button sits at center end when the
            // divider is shown and at bottom end otherwise, and tapping it calls
            // onAcceptSignatureClicked.
            AnimatedVisibility(
                visible = isAcceptFabVisible,
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.pspdf__signatures_fab_margin))
                    .align(if (isShowDivider) Alignment.CenterEnd else Alignment.BottomEnd),
            ) {
                SignaturesFab(
                    vectorResId = R.drawable.pspdf__ic_done,
                    tint = colorResource(id = R.color.pspdf__color_black),
                    backgroundTint = colorResource(id = R.color.pspdf__color_teal),
                    elevation = dimensionResource(id = R.dimen.pspdf__signatures_fab_elevation),
                    onClick = onAcceptSignatureClicked,
                )
            }
        }
    }
}
