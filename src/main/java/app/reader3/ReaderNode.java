/*
 * Common base that lets NodeIndexer read the wrapped jsoup node without knowing the entry's kind.
 */
package app.reader3;

import org.jsoup.nodes.Node;

public abstract class ReaderNode {
    public abstract Node getNode();
}
