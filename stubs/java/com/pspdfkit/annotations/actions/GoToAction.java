// Stand-in for the PSPDFKit SDK (closed, not served): an action that goes to a page.
package com.pspdfkit.annotations.actions;

public class GoToAction extends Action {
    private final int pageIndex;

    public GoToAction(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoToAction && ((GoToAction) o).pageIndex == pageIndex;
    }

    @Override
    public int hashCode() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "GoToAction{pageIndex=" + pageIndex + "}";
    }
}
