// Stand-in for the PSPDFKit SDK (closed, not served): one entry of a document's outline (table of
// contents), with its action and children.
package com.pspdfkit.document;

import com.pspdfkit.annotations.actions.Action;

import java.util.Collections;
import java.util.List;

public class OutlineElement {
    private final String title;
    private final Action action;
    private final List<OutlineElement> children;

    public OutlineElement(String title, Action action, List<OutlineElement> children) {
        this.title = title;
        this.action = action;
        this.children = children == null ? Collections.emptyList() : Collections.unmodifiableList(children);
    }

    public String getTitle() {
        return title;
    }

    public Action getAction() {
        return action;
    }

    public List<OutlineElement> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    @Override
    public String toString() {
        return "OutlineElement{" + title + ", " + action + ", children=" + children.size() + "}";
    }
}
