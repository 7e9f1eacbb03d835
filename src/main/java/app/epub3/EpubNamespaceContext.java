/*
 * Supplies prefix-to-URI lookups for javax.xml APIs, binding only the epub and xhtml prefixes to
 * their namespace URIs.
 */
package app.epub3;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

public final class EpubNamespaceContext implements NamespaceContext {
    @Override
    public final String getNamespaceURI(String prefix) {
        // A null prefix is rejected with IllegalArgumentException, and every unrecognized prefix
        // gets an empty string.
        if (prefix == null) {
            throw new IllegalArgumentException("No prefix provided!");
        }
        return Intrinsics.areEqual(prefix, "epub") ? "http://www.idpf.org/2007/ops" : Intrinsics.areEqual(prefix, "xhtml") ? "http://www.w3.org/1999/xhtml" : "";
    }

    @Override
    public final String getPrefix(String namespaceURI) {
        // Reverse lookups from a URI to a prefix are not supported and return null.
        return null;
    }

    @Override
    public final Iterator getPrefixes(String namespaceURI) {
        return null;
    }
}
