/*
 * Keeps an Android EditText in step with one native content-editing text block. Each refresh
 * rebuilds the visible text from the block's update info as a spannable, with a span per element
 * and leading margins for lines that are not left-aligned. Typed input passes through an inner
 * input filter, which applies the change to the ContentEditor and marks the metrics dirty, so the
 * next afterTextChanged rebuilds the text from the native layout. Undo runs in three steps: a
 * checkpoint is taken before key presses or context-menu actions, the filter turns checkpoint and
 * new state into a pending edit, and afterTextChanged (deferred to onEndBatchEdit during IME
 * batches) hands that edit to the recorder.
 */
package com.pspdfkit.internal.views.contentediting

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import app.context.CompatUtils
import kotlin.math.roundToInt
import com.pspdfkit.R
import com.pspdfkit.internal.contentediting.ContentEditingResult
import com.pspdfkit.internal.contentediting.ContentEditor
import com.pspdfkit.internal.contentediting.models.Alignment
import com.pspdfkit.internal.contentediting.models.DetectedStyle
import com.pspdfkit.internal.contentediting.models.StyleInfo
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.TextBlockStyleInfo
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.internal.undo.Edit
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener
import com.pspdfkit.internal.undo.contentediting.ContentEditingNativeChangeEdit
import com.pspdfkit.internal.undo.contentediting.ContentEditingTextBlockAlignmentEdit
import com.pspdfkit.internal.undo.contentediting.ContentEditingTextBlockLineSpacingEdit
import com.pspdfkit.internal.undo.contentediting.UndoData
import com.pspdfkit.internal.undo.contentediting.getUndoData
import com.pspdfkit.internal.utilities.ViewUtils
import com.pspdfkit.internal.views.annotations.BaseEditTextView
import com.pspdfkit.utils.PdfLog
import kotlin.math.abs

/**
 * The scale is the page's current PDF-to-view x scale; it changes in onPageViewUpdated and is used
 * for leading margins, text size and text metrics.
 */
internal class ContentEditingEditText(
    context: Context,
    val editor: ContentEditor,
    val pageIndex: Int,
    val textBlock: TextBlock,
    val listener: ContentEditingListener,
    private val editRecorder: OnEditRecordedListener?,
    private var scale: Float
) : BaseEditTextView(context), ContentEditingFormatter, OnReceiveContentListener {

    companion object {
        private const val LOG_TAG = "PSPDFKit.ContentEditingEditText"

        /**
         * The magnifier stays on only for line heights in this inclusive dp range; both bounds are
         * converted to pixels once, at construction.
         */
        private const val MIN_LINE_HEIGHT_FOR_MAGNIFIER = 12 // dp
        private const val MAX_LINE_HEIGHT_FOR_MAGNIFIER = 32 // dp
    }

    /**
     * Captured once and used as the block identifier in every undo edit this view creates.
     */
    val textblockId = textBlock.id
    private val minLineHeightForMagnifier = ViewUtils.dpToPx(context, MIN_LINE_HEIGHT_FOR_MAGNIFIER)
    private val maxLineHeightForMagnifier = ViewUtils.dpToPx(context, MAX_LINE_HEIGHT_FOR_MAGNIFIER)

    /**
     * Refreshed on each text rebuild and rescaled on zoom; the filter marks it dirty so that
     * afterTextChanged knows to rebuild from the native block.
     */
    var textMetrics = TextMetrics(textBlock, scale)
        private set

    /**
     * Replaced on every refresh with the page rectangle from the block's update info;
     * getBoundingBox hands out copies so callers cannot change it.
     */
    private var boundingBox: RectF = RectF()

    /**
     * Last style reported through onSelectionChanged; it is null at first, so the first sync
     * always reports a style change.
     */
    private var previousStyle: StyleInfo? = null

    /**
     * Edit produced by the last filter run and waiting to be recorded; cleared at the start of
     * each filter call and whenever propagateUndoInfo records any edit.
     */
    private var undoRedoInfoToPropagate: ContentEditingNativeChangeEdit? = null

    /**
     * Pre-input snapshot from storeUndoCheckpoint; the filter uses it as the "before" state when
     * present and clears it after each run, whether the run succeeds or fails.
     */
    private var undoDataToPropagate: UndoData? = null

    /**
     * True between onBeginBatchEdit and onEndBatchEdit; while set, afterTextChanged does nothing
     * and selection changes are not sent to the editor.
     */
    private var inBatchEdit = false

    /**
     * Assigning this array replaces any filters the EditText had, so the content filter is the
     * only one.
     */
    private val inputFilters = arrayOf<InputFilter>(ContentInputFilter())

    /**
     * Read from resources on first request only.
     */
    private val availableFontSizes: List<Int> by lazy {
        context.resources.getIntArray(R.array.pspdf__content_editing_standard_font_sizes).toList()
    }

    init {
        // Image MIME types are routed to onReceiveContent, which logs them and keeps them out of
        // the text.
        ViewCompat.setOnReceiveContentListener(
            this,
            arrayOf("image/*", "image/png", "image/gif", "image/jpeg"),
            this
        )
        // The text is built before the filter is installed, so the initial setText never reaches
        // the editor.
        refreshTextContentFromTextBlock()
        filters = inputFilters
    }


    /**
     * Checks if the magnifier should be enabled and enable (or disable) it.
     */
    private fun checkMagnifierStatus() {
        // Disable for too big or too small fonts
        val charIndex = if (textBlock.lineCount <= 1) 0 else selectionStart
        // Single-line blocks measure the first character; otherwise the line at the selection
        // start decides.
        val lineHeight = textMetrics.getHeightMetricForCharIndex(charIndex).height
        // At a density of 2 the magnifier stays enabled for line heights from 24 to 64 px and is
        // disabled outside that range.
        val enable = lineHeight <= maxLineHeightForMagnifier && minLineHeightForMagnifier <= lineHeight
        enableMagnifier(enable)
    }

    /**
     * To disable the magnifier we apply a tiny non-zero rotation to this EditText.
     */
    private fun enableMagnifier(enable: Boolean) {
        // rotation of .0f enables magnifier
        // rotation of Float.MIN_VALUE disables magnifier
        rotation = if (enable) 0.0f else Float.MIN_VALUE
    }

    /**
     * Does nothing for null. Otherwise it records the edit (dropped if there is no recorder) and
     * clears the pending filter edit, even when the edit passed in is an alignment or spacing
     * edit.
     */
    private fun propagateUndoInfo(undoInfo: Edit?) {
        undoInfo?.let {
            editRecorder?.onEditRecorded(it)
            undoRedoInfoToPropagate = null
        }
    }

    /**
     * Rebuilds the whole spannable from the block's current update info, replaces the EditText
     * text with it, and restores the native selection when asked. Because the new text is a
     * ContentSpannableStringBuilder, the filter and afterTextChanged both let it through
     * unchanged.
     */
    fun refreshTextContentFromTextBlock(refreshSelection: Boolean = false) {
        val updateInfo = textBlock.updateInfo
        textMetrics.refresh()
        updateBoundingBox(updateInfo)

        val text = updateInfo.text
        val builder = ContentSpannableStringBuilder(text)
        var spanStartIndex = 0
        var spanEndIndex: Int
        val alignment: Alignment = textBlock.state.alignment

        // spanStartIndex runs across all lines, so the element texts must concatenate to exactly
        // the update-info text for the spans to land correctly.
        for (line in updateInfo.layoutView.lines) {
            // In PDF units: for a centered line starting at x 40 in a content rect at x 10, the
            // offset is 30, which becomes a 60 px margin at scale 2.
            val unclaimedWidth: Float = when {
                !textBlock.isLeftAligned() ->
                    line.offset.x - updateInfo.contentRect.offset.x
                else -> 0f
            }
            if (unclaimedWidth != 0f) {
                // indent the line by its offset within the content rect
                spanEndIndex = spanStartIndex + 1
                val spanFlag = if (line.text.isEmpty()) {
                    spanEndIndex = spanStartIndex
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                } else {
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                }
                // The margin span covers only the line's first character, and empty lines get no
                // margin.
                if (line.text.isNotEmpty()) {
                    builder.setSpan(
                        LeadingMarginSpan.Standard((unclaimedWidth * scale).roundToInt()),
                        spanStartIndex,
                        spanEndIndex,
                        spanFlag
                    )
                }
            }

            // Each element gets its own span over its character range.
            for (element in line.elements) {
                val elementLength = element.text.length
                val span = element.getSpan(this)
                builder.setSpan(span, spanStartIndex, spanStartIndex + elementLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanStartIndex += elementLength
            }
        }
        // The EditText never shows more lines than the native block reports.
        maxLines = textBlock.lineCount

        // Native selection values are clusters; a missing selection collapses to the cursor
        // cluster. The text must be set before setSelection so that the converted character
        // indices refer to the new content.
        if (refreshSelection) {
            val selectionStart = textBlock.updateInfo.selection?.begin ?: textBlock.updateInfo.cursor.cluster
            val selectionEnd = textBlock.updateInfo.selection?.end ?: textBlock.updateInfo.cursor.cluster
            setText(builder)
            setSelection(textBlock.clusterToCharacterIndex(selectionStart), textBlock.clusterToCharacterIndex(selectionEnd))
        } else {
            setText(builder)
        }
        // Line heights can change with new text, so the magnifier range is checked again.
        checkMagnifierStatus()
    }

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    interface ContentEditingListener {

        /**
         * styleChanged is true when the style differs from the one reported before.
         */
        fun onSelectionChanged(
            textBlock: TextBlock,
            styleInfo: StyleInfo,
            start: Int,
            end: Int,
            styleChanged: Boolean
        ) {
        }

        fun onTextBlockStyleChanged(textBlock: TextBlock, styleInfo: TextBlockStyleInfo) {}

        /**
         * This view passes updateLayout = false after format, alignment and spacing changes, and
         * the defaults after typed input.
         */
        fun onTextBlockChanged(
            textBlock: TextBlock,
            updateLayout: Boolean = true,
            updateSelection: Boolean = true
        ) {
        }
    }

    /**
     * Remember undo information for the current undo step prior to it being modified.
     * This makes sure that the state before an input is captured to be propagated later,
     * if applicable. This is needed because depending how input changes are triggered, it
     * is not guaranteed that the undo data is still accurate in the onEndBatchEdit().
     */
    private fun storeUndoCheckpoint() {
        undoDataToPropagate = getUndoData(textBlock)
    }

    /**
     * Start and end are EditText character indices. The listener is called before
     * textBlock.updateSelection, so at that point the block still holds the previous selection.
     */
    private fun syncSelectionWithNativeContentEditor(textBlock: TextBlock?, start: Int, end: Int) {
        if (textBlock == null) return
        if (!inBatchEdit) {
            val jsonResult: ContentEditingResult<UpdateInfo> =
                editor.setSelectionByIndex(textBlock, start, end)
            val updateInfo = jsonResult.convertedJSONResult
            val customStyleInfo = textBlock.updateStyle(updateInfo)
            PdfLog.d("PSPDFKit.ContentEditing", "active = $customStyleInfo")
            listener.onSelectionChanged(textBlock, customStyleInfo, start, end, customStyleInfo != previousStyle)
            textBlock.updateSelection(updateInfo)
            previousStyle = customStyleInfo
        }
    }

    private fun updateBoundingBox(updateInfo: UpdateInfo) {
        boundingBox = updateInfo.pageRect.pageRect
    }

    /**
     * With dirty metrics (set by the filter) the text is rebuilt from the native block and the
     * native selection is restored. A ContentSpannableStringBuilder means this view's own rebuild,
     * and unchanged plain text needs nothing; any other change also triggers a rebuild.
     */
    override fun afterTextChanged(s: Editable) {
        PdfLog.d(LOG_TAG, "AfterTextChanged called with $s")

        if (inBatchEdit) {
            // we want to rely on the results of 'onEndBatchEdit' only
            return
        }

        // Not in batch editing, so we make sure to commit any potential undo steps already here.
        propagateUndoInfo(undoRedoInfoToPropagate)

        // If metrics are dirty, we probably only want to refresh the text.
        if (textMetrics.isDirty()) {
            // Returning here skips the builder and text-equality checks, which would otherwise be
            // tested against text the filter produced.
            refreshTextContentFromTextBlock(true)
            return
        }

        // If we have the builder, the text must be unchanged
        if (s is ContentSpannableStringBuilder) {
            PdfLog.d(LOG_TAG, "Ignoring afterTextChanged because it's already a ContentSpannableStringBuilder")
            return
        }

        val oldContent = textBlock.text
        val newContent = s.toString()
        // Compared against the native block's text, not against the previous EditText content.
        if (newContent == textBlock.text) {
            PdfLog.d(LOG_TAG, "Ignoring afterTextChanged because the text didn't change")
            return
        }
        refreshTextContentFromTextBlock(true)
    }

    /**
     * With a native selection, the editor applies the style and one undo step covers the before
     * and after snapshots. Without one, no editor call and no undo step happen: the merged style
     * is stored in the block's detected style and reported as a style change.
     */
    override fun applyFormat(styleInfo: StyleInfo) {
        PdfLog.d("PSPDFKit.ContentEditing", "Applying new style $styleInfo")

        // Check if we have a text selected to change formatting only for the text selected
        // or for the entire block otherwise
        if (textBlock.updateInfo.selection != null) {
            val oldUndoData = getUndoData(textBlock)
            val updatedStyleResult = editor.applyFormat(textBlock, styleInfo)
            updatedStyleResult.convertedJSONResult
            listener.onTextBlockChanged(textBlock, false)
            val newUndoData = getUndoData(textBlock)
            propagateUndoInfo(
                ContentEditingNativeChangeEdit(
                    pageIndex,
                    textblockId,
                    oldUndoData,
                    newUndoData,
                    textBlock.externalControlState
                )
            )
        } else {

            val updateInfo = textBlock.updateInfo
            val newCharacterStyle = textBlock.mergeCharacterStyles(styleInfo)
            // A face mismatch is carried over only when the requested font is not resolved.
            val fontResolutionMismatch =
                if (styleInfo.isFontResolved) null
                else
                    textBlock.updateInfo.detectedStyle.modificationsCharacterStyleFaceMismatch

            updateInfo.detectedStyle = DetectedStyle(
                newCharacterStyle,
                fontResolutionMismatch,
                textBlock.updateInfo.detectedStyle.selectionStyleInfo
            )

            listener.onSelectionChanged(
                textBlock,
                textBlock.activeStyleForStylingBar,
                selectionStart,
                selectionEnd,
                true
            )
        }
    }

    override fun getAvailableFontSizes(): List<Int> {
        return availableFontSizes
    }

    override fun getBoundingBox(): RectF {
        return RectF(boundingBox)
    }

    /**
     * The flag is set before the superclass runs, so text changes during the batch are ignored
     * until onEndBatchEdit.
     */
    override fun onBeginBatchEdit() {
        PdfLog.d(LOG_TAG, "onBeginBatchEdit called")
        inBatchEdit = true
        super.onBeginBatchEdit()
    }

    /**
     * Extract and fullscreen IME modes are turned off, so editing stays in place over the page;
     * cursor updates are then requested on the new connection.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        return super.onCreateInputConnection(outAttrs)?.also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CompatUtils.requestCursor(it)
            } else {
                it.requestCursorUpdates(0)
            }
        }
    }

    /**
     * After the superclass ends the batch, the accumulated text is processed once through
     * afterTextChanged, which records the pending undo edit.
     */
    override fun onEndBatchEdit() {
        PdfLog.d(LOG_TAG, "onEndBatchEdit called")
        super.onEndBatchEdit()
        if (inBatchEdit) {
            inBatchEdit = false
            text?.let { afterTextChanged(it) }
        }
    }

    /**
     * The checkpoint is taken before the key is handled, so the filter's "before" state excludes
     * this key's effect.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        storeUndoCheckpoint()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the matrix x scale is used as the text scale; pageScale is just logged.
     */
    override fun onPageViewUpdated(pdfToViewMatrix: Matrix, pageScale: Float) {
        super.onPageViewUpdated(pdfToViewMatrix, pageScale)
        val matrixValues = FloatArray(9)
        pdfToViewMatrix.getValues(matrixValues)
        scale = matrixValues[Matrix.MSCALE_X]
        textMetrics.rescale(scale)
        PdfLog.d(LOG_TAG, "EditText MatrixScale = $scale, PageScale = $pageScale")
        checkMagnifierStatus()
    }

    /**
     * Items with a URI are logged with their MIME type and consumed without being inserted; the
     * rest goes back for default handling, and null means nothing is left.
     */
    override fun onReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
        val (uriContent, remaining) = payload.partition { item ->
            item.uri != null
        }

        uriContent?.apply {
            val clipData = clip
            for (i in 0 until clipData.itemCount) {
                val type: String? = view.context.contentResolver.getType(clipData.getItemAt(i).uri)
                PdfLog.d("PSPDFKit.ContentEditing", "Inserting $type not supported")
            }
        }

        return remaining
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        PdfLog.d(LOG_TAG, "onSelectionChanged to $selStart, $selEnd")
        super.onSelectionChanged(selStart, selEnd)
        syncSelectionWithNativeContentEditor(textBlock, selStart, selEnd)
    }

    /**
     * Cut, paste and similar menu actions also get a pre-input checkpoint.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        storeUndoCheckpoint()
        return super.onTextContextMenuItem(id)
    }

    /**
     * Any scroll request resets to the origin, so the text stays aligned with the page rendering.
     */
    override fun scrollTo(x: Int, y: Int) {
        // Ignore any scrolling in the EditText
        return super.scrollTo(0, 0)
    }

    /**
     * A null previous factor never matches, so the first explicit setting is always applied and
     * recorded.
     */
    override fun setLineSpacing(factor: Float) {
        val previousLineSpacing = textBlock.state.lineSpacingFactor
        if (previousLineSpacing != null && previousLineSpacing == factor) return

        editor.setLineSpacingFactor(textBlock, factor)
        propagateUndoInfo(
            ContentEditingTextBlockLineSpacingEdit(
                pageIndex, textblockId, previousLineSpacing, factor
            )
        )
        listener.onTextBlockChanged(textBlock, false)
    }

    /**
     * Same order as line spacing: the editor changes first, then the undo step, then the listener.
     */
    override fun setTextAlignment(alignment: Alignment) {
        val previousTextAlignment = textBlock.state.alignment
        if (previousTextAlignment == alignment) return

        editor.setAlignment(textBlock, alignment)
        propagateUndoInfo(
            ContentEditingTextBlockAlignmentEdit(
                pageIndex, textblockId, previousTextAlignment, alignment
            )
        )
        listener.onTextBlockChanged(textBlock, false)
    }

    /**
     * An [InputFilter] that can work for content editing.
     * It drops surrogate and other-symbol characters before the input
     * reaches the default filter that's modifying the edittext content.
     * We also call the necessary methods from the content editing library.
     */
    internal inner class ContentInputFilter : InputFilter {
        /**
         * Replaces the EditText's local edit with the native result. dstart..dend is the replaced
         * range in the current text, and the returned builder is what the EditText inserts.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            PdfLog.d(
                LOG_TAG, "filter called with " +
                    "$source, $start, $end, $dest, $dstart, $dend"
            )

            // Filtering is always on a new undo step
            undoRedoInfoToPropagate = null

            // Text from refreshTextContentFromTextBlock passes untouched so that a rebuild never
            // sends text back to the editor.
            if (source is ContentSpannableStringBuilder) {
                PdfLog.d(LOG_TAG, "filter skipped since we already received a ContentSpannableStringBuilder")
                return source
            }

            // The check runs per UTF-16 unit, so both halves of a surrogate pair are dropped and
            // characters outside the Basic Multilingual Plane never reach the editor.
            val sb = StringBuilder()
            for (i in source.indices) {
                val c = source[i]
                val charType = Character.getType(c).toByte()
                if (charType == Character.SURROGATE.toByte() ||
                    charType == Character.OTHER_SYMBOL.toByte()
                ) {
                    // Skip surrogate and other-symbol characters.
                    continue
                }
                sb.append(c)
            }
            val insertedAmount = abs(sb.length)
            val removedAmount = abs(dend - dstart)
            // Selecting three characters and typing one gives inserted 1 and removed 3, so the
            // change counts as a replace.
            val isInserting = insertedAmount > 0
            val isRemoving = removedAmount > 0
            try {
                val isReplacing = isInserting && isRemoving
                val builder = ContentSpannableStringBuilder(sb, 0, insertedAmount)
                val time = System.currentTimeMillis()
                // The checkpoint from a key press or menu action wins; otherwise the block is
                // snapshotted now, before the editor call.
                val previousInput = undoDataToPropagate ?: getUndoData(textBlock)
                val activeStyleBeforeInput = textBlock.activeStyleForStylingBar
                val result = when {
                    isReplacing -> editor.replaceTextByIndex(textBlock, builder.toString(), dstart, dend)
                    isInserting -> editor.insertTextByIndex(textBlock, builder.toString(), dstart)
                    isRemoving -> editor.deleteRangeByIndex(textBlock, dstart, dend)
                    else -> {
                        // Nothing inserted or removed: clear the whole block only if all indices are zero
                        when {
                            // An empty change with any non-zero index, or on an already empty
                            // block, inserts nothing and makes no editor call.
                            listOf(start, end, dstart, dend).any { it != 0 } -> return ""
                            textBlock.textLength == 0 -> return ""
                            else -> editor.deleteRangeByIndex(textBlock, 0, -1)
                        }
                    }
                }
                result.convertedJSONResult // We don't really care here if the edit could've been made or not

                // The pending edit pairs the before and after snapshots and is recorded later in
                // afterTextChanged.
                val newInput = getUndoData(textBlock)
                undoRedoInfoToPropagate = ContentEditingNativeChangeEdit(
                    pageIndex,
                    textblockId,
                    previousInput,
                    newInput,
                    textBlock.externalControlState
                )

                undoDataToPropagate = null

                listener.onTextBlockChanged(textBlock)
                PdfLog.d(LOG_TAG, "time to process input = ${System.currentTimeMillis() - time} ms")
                if (textBlock.textLength == 0) {
                    // If empty, we reapply the active style to retain style options from text looks when starting to type
                    textBlock.updateInfo.detectedStyle =
                        DetectedStyle(textBlock.mergeCharacterStyles(activeStyleBeforeInput))

                    // The text size follows the reapplied font size at the current scale.
                    textBlock.updateInfo.detectedStyle.modificationsCharacterStyle?.fontRef?.let {
                        setTextSize(it.size * scale)
                    }
                }

                for (i in 0 until insertedAmount) {
                    // Mark each inserted character with an element span
                    builder.setSpan(
                        ContentEditingElementSpan(this@ContentEditingEditText),
                        i,
                        i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Dirty metrics make the following afterTextChanged rebuild the text from the
                // native layout, replacing this builder.
                textMetrics.setDirty(true)
                this@ContentEditingEditText.maxLines = textBlock.lineCount
                return builder
            } catch (exception: Exception) {
                // Failed edits are skipped and the text is not updated
                PdfLog.e(LOG_TAG, exception, "Content editing input could not be applied")
                // The checkpoint is dropped so that it cannot become the "before" state of a later
                // input.
                undoDataToPropagate = null
            }

            // An empty result replaces dstart..dend with nothing, so no text is inserted.
            return ""
        }

    }
}
