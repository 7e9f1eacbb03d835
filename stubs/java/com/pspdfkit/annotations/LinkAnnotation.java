// Stand-in for the PSPDFKit SDK (closed, not served): a link annotation carrying an action.
package com.pspdfkit.annotations;

import com.pspdfkit.annotations.actions.Action;

public class LinkAnnotation extends Annotation {
    private final Action action;

    public LinkAnnotation(int pageIndex, Action action) {
        super(pageIndex);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
