/*
 * ReaderNode for each indexed node that is not an anchor. It holds the tag name and the jsoup
 * node, with value equality over both.
 */
package app.reader3;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.nodes.Node;

public final class StandardNode extends ReaderNode {
    public final String name;
    public final Node node;

    public StandardNode(String name, Node node) {
        Intrinsics.checkNotNullParameter(node, "node");
        this.name = name;
        this.node = node;
    }

    @Override
    public Node getNode() {
        return this.node;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StandardNode)) {
            return false;
        } else {
            StandardNode that = (StandardNode)other;
            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.node, that.node);
            }
        }
    }

    @Override
    public int hashCode() {
        // A null name hashes as 0, matching equals, which treats two null names as equal.
        var result = this.name == null ? 0 : this.name.hashCode();
        return result * 31 + this.node.hashCode();
    }

    @Override
    public String toString() {
        return "Standard(name=" + this.name + ", node=" + this.node + ")";
    }
}
