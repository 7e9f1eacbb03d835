/*
 * Holds one parsed XML element: its name, its attributes in insertion order, its text and its
 * child nodes. The lookup methods match child names without regard to case, either fully or by
 * suffix. They return null instead of throwing.
 */
package app.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;


public final class XmlNode {
    /**
     * Children are kept in the order they were added; each lookup scans this list from the start.
     */
    public final ArrayList children;
    public final LinkedHashMap attributes;
    public final String name;
    /**
     * Starts empty so text chunks can be appended to it.
     */
    public String text;

    public XmlNode(String name) {
        this.name = name;
        this.children = new ArrayList();
        this.attributes = new LinkedHashMap();
        this.text = "";
    }

    /**
     * Returns an empty list when nothing matches. It returns null only if the scan throws, for
     * example on a child that is not an XmlNode.
     */
    public final ArrayList childrenEndingWith(String suffix) {
        ArrayList arrayList;
        try {
            arrayList = new ArrayList();
            for (Object obj : this.children) {
                if (kotlin.text.StringsKt.endsWith(((XmlNode) obj).name, suffix, true)) {
                    arrayList.add(obj);
                }
            }
        } catch (Exception unused) {
            arrayList = null;
        }
        return arrayList;
    }

    public final ArrayList childrenNamed(String name) {
        ArrayList arrayList;
        try {
            arrayList = new ArrayList();
            for (Object obj : this.children) {
                if (kotlin.text.StringsKt.equals(((XmlNode) obj).name, name, true)) {
                    arrayList.add(obj);
                }
            }
        } catch (Exception unused) {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * When no child matches, the NoSuchElementException is caught here too. So null means either
     * no match or a failed scan.
     */
    public final XmlNode firstEndingWith(String suffix) {
        try {
            Iterator it = this.children.iterator();
            while (true) {
                if (!it.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                Object next = it.next();
                if (kotlin.text.StringsKt.endsWith(((XmlNode) next).name, suffix, true)) {
                    return (XmlNode) next;
                }
            }
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Same as firstEndingWith but compares the whole name without regard to case. For "ITEM", a
     * child named "item" matches.
     */
    public final XmlNode firstNamed(String name) {
        try {
            Iterator it = this.children.iterator();
            while (true) {
                if (!it.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                Object next = it.next();
                if (kotlin.text.StringsKt.equals(((XmlNode) next).name, name, true)) {
                    return (XmlNode) next;
                }
            }
        } catch (Exception unused) {
            return null;
        }
    }
}
