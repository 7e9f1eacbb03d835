/*
 * Converts a flatbuffer-encoded document outline into a tree of public outline elements.
 * parseOutline wraps the bytes, reads the root element and passes each top-level child to parse.
 * parse recursively copies the title, expansion, color, style, action and page label, then its own
 * children. An element without a title is dropped together with its whole subtree, and null or
 * empty input gives an empty list.
 */
package com.pspdfkit.internal.document.outline

import android.graphics.Color
import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.ActionType
import com.pspdfkit.annotations.actions.GoToAction
import com.pspdfkit.internal.annotations.actions.flatbuffers.ActionFlatbufferConverters
import com.pspdfkit.internal.fbs.OutlineElement
import com.pspdfkit.internal.model.InternalPdfDocument
import java.nio.ByteBuffer

private fun parse(document: InternalPdfDocument, element: OutlineElement): com.pspdfkit.document.OutlineElement? {
        val title = element.title() ?: return null
    val outlineBuilder = com.pspdfkit.document.OutlineElement.Builder(title)
    outlineBuilder.setExpanded(element.isExpanded)

    // A missing color falls back to opaque black, and the packed ARGB value is narrowed to an Int
    // for the builder.
    outlineBuilder.setColor(if (element.color() != null) element.color()!!.aarrggbb().toInt() else Color.BLACK)
    // Style flags: 1 = bold, 2 = italic, 3 = bold and italic.
    outlineBuilder.setStyle(when {
        element.isBoldStyle && element.isItalicStyle -> 3
        element.isBoldStyle -> 1
        element.isItalicStyle -> 2
        else -> 0
    })

    val action: Action?

    if (element.action() != null) {
        action = ActionFlatbufferConverters.toAction(element.action()!!)
        outlineBuilder.setAction(action)
    } else {
        action = null
    }
    // Only go-to actions get a page label, which is resolved through the owning document from the
    // action's target page index.
    if (action != null && action.type == ActionType.GOTO && action is GoToAction) {
        val label = document.getPageLabel(action.pageIndex, false)
        outlineBuilder.setPageLabel(label)
    }
    // The list is pre-sized to the flatbuffer child count, though untitled children are skipped
    // and may leave it shorter.
    val children = if (element.childrenLength() == 0) ArrayList<com.pspdfkit.document.OutlineElement>(0) else ArrayList<com.pspdfkit.document.OutlineElement>(element.childrenLength())
    for (i in 0 until element.childrenLength()) {
            parse(document, element.children(i))?.let { children.add(it) }
    }
    outlineBuilder.setChildren(children)
    return outlineBuilder.build()
}
/**
 * Converts a byte array into a list of outline elements.
 *
 * @param flatbuffer The byte array containing a serialized version of the list.
 * @return A list of outline elements created from the parsed data.
 */
fun parseOutline(document: InternalPdfDocument, flatbuffer: ByteArray?): List<com.pspdfkit.document.OutlineElement> {
        val children = ArrayList<com.pspdfkit.document.OutlineElement>()
    if (flatbuffer == null || flatbuffer.size == 0) {
            return children
    }
    val rootElement: OutlineElement? = OutlineElement.getRootAsOutlineElement(ByteBuffer.wrap(flatbuffer))
    // A root with no children ends here and returns the empty list.
    if (rootElement == null || rootElement.childrenLength() <= 0) {
            return children
    }
    for (i in 0 until rootElement.childrenLength()) {
            parse(document, rootElement.children(i))?.let { outlineElement ->
                    children.add(outlineElement)
            }
    }
    return children
}
