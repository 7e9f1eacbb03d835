/*
 * Declares the text-block operations used during content editing: finding, creating and restoring
 * blocks, editing text, formatting, selecting, saving and rendering. Most methods return a
 * ContentEditingResult that pairs the decoded value with the native result. The default methods
 * convert character indices to clusters through TextBlock.characterIndexToCluster and then
 * delegate to the cluster-based abstract methods, so an implementer only supplies the cluster
 * forms. Replacing text depends on call order: the selection is set and passed to the block's
 * updateStyle before insertText runs.
 */
package com.pspdfkit.internal.contentediting

import android.graphics.Matrix
import com.pspdfkit.internal.contentediting.command.CursorColor
import com.pspdfkit.internal.contentediting.command.RenderTextBlockResult
import com.pspdfkit.internal.contentediting.command.SelectionColor
import com.pspdfkit.internal.contentediting.models.Alignment
import com.pspdfkit.internal.contentediting.models.ClusterRange
import com.pspdfkit.internal.contentediting.models.ExternalControlState
import com.pspdfkit.internal.contentediting.models.FaceListEntry
import com.pspdfkit.internal.contentediting.models.StyleInfo
import com.pspdfkit.internal.contentediting.models.TextBlock
import com.pspdfkit.internal.contentediting.models.TextBlockEssentials
import com.pspdfkit.internal.contentediting.models.UpdateInfo
import com.pspdfkit.utils.Size
import java.util.UUID

/**
 *  Common functionalities for interacting with the native content editor.
 */
internal interface ContentEditor {

    /* TextBlock detection */
    fun detectTextParagraphsEssentials(pageIndex: Int): ContentEditingResult<List<TextBlockEssentials>>
    fun getTextBlocksEssentials(pageIndex: Int): ContentEditingResult<List<TextBlockEssentials>>

    /* TextBlock management */
    fun createTextBlock(pageIndex: Int): ContentEditingResult<TextBlock>
    fun createTextBlockAndStartEditing(pageIndex: Int): TextBlock
    fun restore_OsBMiQA(textBlock: TextBlock, version: Int, externalControlState: ExternalControlState): ContentEditingResult<UpdateInfo>

    /* TextBlock update */
    fun insertText(textBlock: TextBlock, text: String, insertAt: Int? = null): ContentEditingResult<UpdateInfo>
    fun deleteRangeByCluster(textBlock: TextBlock, startCluster: Int, endCluster: Int): ContentEditingResult<UpdateInfo>

    /**
     * Selects the cluster range, then replaces it by inserting [text] at the selection.
     */
    fun replaceTextByCluster(textBlock: TextBlock, text: String, startCluster: Int, endCluster: Int): ContentEditingResult<UpdateInfo> {
        // The selection update must reach the block before the insert, because insertText is
        // called without insertAt and so takes its position from the selection set here.
        textBlock.updateStyle(setSelection(textBlock, ClusterRange(startCluster, endCluster)).convertedJSONResult)
        return insertText(textBlock, text)
    }

    fun deleteRangeByIndex(textBlock: TextBlock, startIndex: Int, endIndex: Int): ContentEditingResult<UpdateInfo> {
        // Start and end are converted separately; if characters 3 and 4 share cluster 2, deleting
        // by index 3 to 4 becomes cluster 2 to 2.
        return deleteRangeByCluster(
            textBlock = textBlock,
            startCluster = textBlock.characterIndexToCluster(startIndex),
            endCluster = textBlock.characterIndexToCluster(endIndex),
        )
    }

    fun insertTextByIndex(textBlock: TextBlock, text: String, insertAt: Int): ContentEditingResult<UpdateInfo> {
        // The character position is converted to a cluster before insertion, so unlike insertText
        // this form always passes a non-null position.
        return insertText(
            textBlock = textBlock,
            text = text,
            insertAt = textBlock.characterIndexToCluster(insertAt),
        )
    }

    fun replaceTextByIndex(textBlock: TextBlock, text: String, startIndex: Int, endIndex: Int): ContentEditingResult<UpdateInfo> {
        // Converts both indices to clusters and reuses replaceTextByCluster, so the same
        // select-then-insert order applies.
        return replaceTextByCluster(
            textBlock = textBlock,
            text = text,
            startCluster = textBlock.characterIndexToCluster(startIndex),
            endCluster = textBlock.characterIndexToCluster(endIndex),
        )
    }

    fun setAlignment(textBlock: TextBlock, newAlignment: Alignment): ContentEditingResult<UpdateInfo>
    fun setWidth(textBlock: TextBlock, newWidth: Float?): ContentEditingResult<UpdateInfo>
    fun setLineSpacingFactor(textBlock: TextBlock, newFactor: Float?): ContentEditingResult<UpdateInfo>
    fun applyFormat(textBlock: TextBlock, styleInfo: StyleInfo): ContentEditingResult<UpdateInfo>
    /**
     * One overload takes no arguments and the other a path and text blocks; both return a Unit
     * result, so callers only check success or error.
     */
    fun saveToDocument(): ContentEditingResult<Unit>
    fun saveToDocument(path: String, textBlocks: List<TextBlock>): ContentEditingResult<Unit>

    /**
     * @param srcRange Range of clusters to insert into this [TextBlock].
     */
    fun insertContentRef_dZZXe8Y(textBlock: TextBlock, insertAt: Int? = null, srcTextBlockId: UUID, srcVersion: Int, srcRange: ClusterRange? = null): ContentEditingResult<UpdateInfo>

    /* TextBlock selection */
    fun setSelection(textBlock: TextBlock, cursor: Int?, selection: ClusterRange?): ContentEditingResult<UpdateInfo>

    fun setSelection(textBlock: TextBlock, clusterRange: ClusterRange): ContentEditingResult<UpdateInfo> {
        // Equal ends become a cursor with no selection: ClusterRange(4, 4) sends cursor 4, while
        // ClusterRange(4, 7) sends selection 4..7 and no cursor, so exactly one of the two is
        // non-null.
        return if (clusterRange.begin == clusterRange.end) {
            setSelection(
                textBlock = textBlock,
                cursor = clusterRange.begin,
                selection = null,
            )
        } else {
            setSelection(
                textBlock = textBlock,
                cursor = null,
                selection = clusterRange,
            )
        }
    }

    /**
     * Places a cursor at one cluster, the same as passing an empty range.
     */
    fun setSelection(textBlock: TextBlock, cluster: Int): ContentEditingResult<UpdateInfo> {
        return setSelection(
            textBlock = textBlock,
            cursor = cluster,
            selection = null,
        )
    }

    /**
     * Going through the range overload means equal indices give a cursor rather than an empty
     * selection.
     */
    fun setSelectionByIndex(textBlock: TextBlock, selStart: Int, selEnd: Int): ContentEditingResult<UpdateInfo> {
        return setSelection(
            textBlock = textBlock,
            clusterRange = ClusterRange(
                begin = textBlock.characterIndexToCluster(selStart),
                end = textBlock.characterIndexToCluster(selEnd),
            ),
        )
    }

    /* FaceList */
    fun getFaceList(): List<FaceListEntry>

    /* Render */
    fun renderTextBlock(
        pageIndex: Int,
        textBlock: TextBlock,
        transformation: Matrix,
        pageSize: Size,
        invertColors: Boolean,
        selectionColor: SelectionColor? = null,
        cursorColor: CursorColor? = null,
    ): ContentEditingResult<RenderTextBlockResult>
}
