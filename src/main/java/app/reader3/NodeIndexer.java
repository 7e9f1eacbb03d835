/*
 * Flattens jsoup trees into a map keyed by preorder position. Nodes whose id attribute is in
 * anchorIds become AnchorNodes; all others become StandardNodes. fragmentOf then finds the nearest
 * preceding anchor for a node, so indexTree must run first. Further indexTree calls append after
 * the existing entries. Example: indexing <body><h1 id="c1"></h1><p></p></body> with anchorIds
 * ["c1"] stores 0 body, 1 h1 (anchor), 2 p. fragmentOf(p) then returns "c1" and fragmentOf(body)
 * returns null.
 */
package app.reader3;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jsoup.nodes.Node;

public final class NodeIndexer {
    public final List anchorIds;
    public final HashMap nodes;

    public NodeIndexer(ArrayList anchorIds) {
        this.anchorIds = anchorIds;
        this.nodes = new HashMap();
    }

    // Indexes the node and all its descendants in visiting order; nodes whose id is listed become anchors
    public final void indexTree(Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // Using the current size as the key keeps keys contiguous from 0, which lets fragmentOf
        // walk them with a plain counter.
        int id = this.nodes.size();

        String attr = node.attr("id");
        if (anchorIds.contains(attr)) {
            Integer num = id;
            String nodeName = node.nodeName();
            Intrinsics.checkNotNullExpressionValue(nodeName, "nodeName(...)");
            String attr2 = node.attr("id");
            Intrinsics.checkNotNullExpressionValue(attr2, "attr(...)");
            // The parent is stored before recursing, which gives the preorder numbering.
            nodes.put(num, new AnchorNode(nodeName, node, attr2));
        } else {
            Integer num2 = id;
            String nodeName2 = node.nodeName();
            Intrinsics.checkNotNullExpressionValue(nodeName2, "nodeName(...)");
            nodes.put(num2, new StandardNode(nodeName2, node));
        }

        Collection children = node.childNodes();
        Intrinsics.checkNotNullExpressionValue(children, "childNodes(...)");
        if (children.isEmpty()) {
            return;
        } else {
            Iterable childNodes = node.childNodes();
            Intrinsics.checkNotNullExpressionValue(childNodes, "childNodes(...)");

            for (Object element : childNodes) {
                Node child = (Node)element;
                Intrinsics.checkNotNull(child);
                indexTree(child);
            }
        }
    }

    /** The id of the last anchor at or before node in visiting order; null when no anchor comes first. */
    public final String fragmentOf(Node node) {
        String fragment = null;
        for (int id = 0; id < nodes.size(); id++) {
            ReaderNode entry = (ReaderNode) nodes.get(id);
            if (entry instanceof AnchorNode) {
                fragment = ((AnchorNode) entry).anchorId;
            }
            // Nodes are compared by identity, so only the exact indexed instance matches.
            if (entry.getNode() == node) {
                return fragment;
            }
        }
        // For a node that was never indexed, the loop runs to the end and returns the last anchor
        // id in the whole map.
        return fragment;
    }
}
