package com.calvano.digital.library.mobile.android.readium2.utils

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

/**
 * The path from the document root down to node: for each step the element name and the index among
 * its parent's children, as the page script's gotoPositionFromPath reads it.
 */
fun positionPathOf(node: Node): PositionPath {
    val path = PositionPath()
    var current: Node? = node
    while (current?.parent() != null) {
        path.nodes.add(0, PositionPath.Node((current as? Element)?.tagName() ?: current.nodeName(), current.siblingIndex()))
        current = current.parent()
    }
    return path
}
