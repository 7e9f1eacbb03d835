/*
 * ReaderNode for a jsoup node whose id attribute was on NodeIndexer's anchor list. It stores the
 * tag name, the node and that id, and NodeIndexer.fragmentOf reads anchorId. Equality is by value
 * over all three fields.
 */
package app.reader3;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.nodes.Node;

public final class AnchorNode extends ReaderNode {
    public final String name;
    public final Node node;
    public final String anchorId;

    public AnchorNode(String name, Node node, String anchorId) {
        // Only node is null-checked; name and anchorId are stored as given.
        Intrinsics.checkNotNullParameter(node, "node");
        this.name = name;
        this.node = node;
        this.anchorId = anchorId;
    }

    @Override
    public Node getNode() {
        return this.node;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AnchorNode)) {
            return false;
        } else {
            AnchorNode that = (AnchorNode)other;
            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.node, that.node)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.anchorId, that.anchorId);
            }
        }
    }

    @Override
    public int hashCode() {
        // Unlike equals, which compares nulls safely, hashCode dereferences name and anchorId
        // directly, so it requires both to be non-null.
        var result = this.name.hashCode();
        result = result * 31 + this.node.hashCode();
        return result * 31 + this.anchorId.hashCode();
    }

    @Override
    public String toString() {
        return "Anchor(name=" + this.name + ", node=" + this.node + ", id=" + this.anchorId + ")";
    }
}
