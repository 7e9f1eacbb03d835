/*
 * Hosts a Compose signature-drawing screen inside a RelativeLayout, passing it one shared drawing
 * canvas view and registering this layout as that canvas's listener. Canvas callbacks flip a
 * Compose state that shows the accept button once any drawn line reaches a minimum point count,
 * and clearing the canvas hides it. The save chip's selection lives in a field-held state that the
 * composition reads and restores after recreation. Accepting hands the drawn signature, its UI
 * data and the chip selection to the layout listener.
 */
package com.pspdfkit.internal.ui.dialog.signatures

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import com.pspdfkit.R
import com.pspdfkit.configuration.signatures.SignatureSavingStrategy
import com.pspdfkit.internal.ui.composables.createComposeView
import com.pspdfkit.internal.ui.dialog.signatures.composables.DrawElectronicSignatureScreen
import com.pspdfkit.internal.utilities.DeviceUtils
import com.pspdfkit.ui.signatures.ElectronicSignatureOptions

internal class DrawElectronicSignatureLayout : ElectronicSignatureLayout, SignatureCanvasView.Listener {

    /**
     * Built in the property initializer from the inherited view context, so it exists before init
     * hands it to the screen; reset and getCanvasView use this same instance.
     */
    private val drawElectronicSignatureCanvasView: DrawElectronicSignatureCanvasView = DrawElectronicSignatureCanvasView(context)
    /**
     * Read by the composition, so setting it from canvas callbacks recomposes the screen to show
     * or hide the accept button.
     */
    private val isAcceptSignatureFabVisible = mutableStateOf(false)

    /**
     * Backs the save chip; onAcceptSignatureClick passes its value as the save flag to
     * onSignatureCreated.
     */
    internal val isSaveSignatureChipSelected = mutableStateOf(false)

    constructor(context: Context, signatureOptions: ElectronicSignatureOptions) : super(context) {
        init(context, signatureOptions)
    }

    constructor(context: Context, attrs: AttributeSet?, signatureOptions: ElectronicSignatureOptions) : super(context, attrs) {
        init(context, signatureOptions)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, signatureOptions: ElectronicSignatureOptions) : super(context, attrs, defStyleAttr) {
        init(context, signatureOptions)
    }

    /**
     * Set once in init from the dialog width and height dimensions and passed unchanged to the
     * screen.
     */
    private var hasSpaceForDialog: Boolean = false

    private fun init(context: Context, options: ElectronicSignatureOptions) {
        id = R.id.pspdf__electronic_signatures_draw_signature
        hasSpaceForDialog = DeviceUtils.hasSpaceForDialog(
            context.resources,
            R.dimen.pspdf__electronic_signature_dialog_width,
            R.dimen.pspdf__electronic_signature_dialog_height,
        )

        val signatureView = createComposeView(context).apply {
            setContent {
                // The chip is shown only under the SAVE_IF_SELECTED strategy, and rememberSaveable
                // keeps that first decision across recreation.
                val isSaveChipVisible = rememberSaveable {
                    mutableStateOf(options.signatureSavingStrategy == SignatureSavingStrategy.SAVE_IF_SELECTED)
                }
                // The saver stores just the Boolean and, on restore, writes it back into the
                // existing field state rather than making a new one, so the field and the
                // composition keep sharing one state object.
                val isSaveChipSelected = rememberSaveable(
                    saver = Saver<MutableState<Boolean>, Boolean>(
                        save = { it.value },
                        restore = { restored -> isSaveSignatureChipSelected.apply { value = restored } },
                    ),
                ) {
                    isSaveSignatureChipSelected
                }
                DrawElectronicSignatureScreen(
                    drawElectronicSignatureCanvasView,
                    isSaveSignatureChecked = isSaveChipSelected.value,
                    isSaveSignatureChipVisible = isSaveChipVisible.value,
                    isAcceptSignatureFabVisible = isAcceptSignatureFabVisible.value,
                    isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
                    hasSpaceForDialog = hasSpaceForDialog,
                    listener = this@DrawElectronicSignatureLayout,
                    signatureOptions = options,
                    onSaveChipToggled = { isChecked ->
                        this@DrawElectronicSignatureLayout.isSaveSignatureChipSelected.value = isChecked
                    },
                    onAcceptSignatureClick = this@DrawElectronicSignatureLayout::onAcceptSignatureClick,
                )
            }
        }
        addView(
            signatureView,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT),
        )
    }

    internal fun onAcceptSignatureClick() {
        // Get the currently drawn signature.
        val signature = drawElectronicSignatureCanvasView.getCurrentlyDrawnSignature(null)
        // Nothing is reported when no listener is set or no signature is drawn; otherwise UI data
        // is delivered before onSignatureCreated.
        electronicSignatureLayoutListener?.let { listener ->
            signature?.let {
                listener.onSignatureUiDataCollected(signature, drawElectronicSignatureCanvasView.createCurrentlyDrawnSignatureUiData())
                listener.onSignatureCreated(signature, isSaveSignatureChipSelected.value)
            }
        }
    }

    override fun onDrawingStart() {}

    override fun onDrawingUpdated() {
        // Only ever turns the button on; hiding happens in onSignatureCanvasCleared.
        if (shouldShowAcceptButton()) {
            isAcceptSignatureFabVisible.value = true
        }
    }

    /**
     * True once any line has at least MINIMUM_VALID_LINE_POINTS points: lines of 4 and 12 points
     * give true, lines of 4 and 9 give false, and null or empty lines give false.
     */
    private fun shouldShowAcceptButton(): Boolean {
        val currentLines = drawElectronicSignatureCanvasView.currentLines

        currentLines?.takeIf { it.isNotEmpty() }?.let { lines ->
            lines.forEach { line ->
                if (line.pointCount >= MINIMUM_VALID_LINE_POINTS) {
                    return true
                }
            }
        }

        return false
    }

    override fun onSignatureCanvasCleared() {
        isAcceptSignatureFabVisible.value = false
    }

    override fun onSignatureRestored() {
        if (shouldShowAcceptButton()) {
            isAcceptSignatureFabVisible.value = true
        }
    }

    override fun reset() {
        drawElectronicSignatureCanvasView.clearCanvas()
    }

    override fun getCanvasView(): SignatureCanvasView {
        return drawElectronicSignatureCanvasView
    }

    companion object {
        /**
         * Minimum number of points a line must have to enable the accept signature button.
         */
        private const val MINIMUM_VALID_LINE_POINTS = 10
    }
}
