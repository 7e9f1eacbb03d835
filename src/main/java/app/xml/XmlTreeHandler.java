/*
 * Receives SAX parse events and grows an XmlNode tree on the shared stack's list of open elements.
 * Each start tag creates a node, adds it to the innermost open node's children and pushes it. An
 * end tag pops a node, and text is appended to whichever node is innermost.
 */
package app.xml;

import app.context.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import io.sentry.a3_2;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an XmlNode tree on the List held in stack.openElements. The first started element becomes the root
 * and is never removed.
 */
public final class XmlTreeHandler extends DefaultHandler {
    /**
     * True from a start tag until the next end tag. So for <a>x<b>y</b>z</a>, a gets "x", b gets
     * "y", and "z" is dropped.
     */
    public boolean inText;
    public final a3_2 stack;

    public XmlTreeHandler(a3_2 stack) {
        this.stack = stack;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        Intrinsics.checkNotNullParameter(ch, "ch");
        if (this.inText) {
            // A parser may split one text run across several calls, so each chunk is merged into
            // the node's existing text.
            XmlNode xmlNode = (XmlNode) CollectionsKt.last((List) this.stack.openElements);
            xmlNode.text = CommonUtils.concatPair(xmlNode.text, new String(ch, start, length));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qname) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(localName, "localName");
        Intrinsics.checkNotNullParameter(qname, "qName");
        this.inText = false;
        a3_2 nodeStack = this.stack;
        // Keeping at least one entry means the root stays last once parsing ends. Removal goes by
        // object, and each node appears in the list once.
        if (((List) nodeStack.openElements).size() > 1) {
            ((List) nodeStack.openElements).remove(CollectionsKt.last((List) nodeStack.openElements));
        }
    }

    @Override
    public void startElement(String uri, String localName, String qname, Attributes attrs) {
        Intrinsics.checkNotNullParameter(localName, "localName");
        this.inText = true;
        // A null qualified name falls back to the local name; otherwise the prefixed qualified
        // name is used.
        if (qname == null) {
            qname = localName;
        }
        XmlNode xmlNode = new XmlNode(qname);
        if (attrs != null) {
            int length = attrs.getLength();
            for (int index = 0; index < length; index++) {
                Map attributes = xmlNode.attributes;
                String localName2 = attrs.getLocalName(index);
                Intrinsics.checkNotNullExpressionValue(localName2, "getLocalName(...)");
                String value = attrs.getValue(index);
                Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                // Attributes are keyed by local name, so two attributes sharing a local name in
                // different namespaces keep only the later value.
                attributes.put(localName2, value);
            }
        }
        a3_2 nodeStack = this.stack;
        // The first element has no open parent, so it is only pushed and becomes the root.
        if (!((List) nodeStack.openElements).isEmpty()) {
            ((XmlNode) CollectionsKt.last((List) nodeStack.openElements)).children.add(xmlNode);
        }
        ((List) nodeStack.openElements).add(xmlNode);
    }
}
