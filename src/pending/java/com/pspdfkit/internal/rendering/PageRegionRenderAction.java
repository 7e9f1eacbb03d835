/*
 * Runnable end step for a page-region render that reports to PageRenderer for the stored options
 * and page index: mode 0 calls onPageRegionRenderFinished, and any other mode calls
 * onPageRegionRenderDisposed.
 */
package com.pspdfkit.internal.rendering;

import com.pspdfkit.internal.rendering.options.PageRegionRenderOptions;

import io.reactivex.rxjava3.functions.Action;

public final class PageRegionRenderAction implements Action {
    // Selects which page renderer callback is invoked.
    public final int mode;
    public final PageRegionRenderOptions options;
    public final int pageIndex;

    public PageRegionRenderAction(PageRegionRenderOptions options, int pageIndex, int mode) {
        this.mode = mode;
        this.options = options;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PageRenderer.onPageRegionRenderFinished(this.options, this.pageIndex);
                return;
            // Every nonzero mode lands here, not only one particular value.
            default:
                PageRenderer.onPageRegionRenderDisposed(this.options, this.pageIndex);
                return;
        }
    }
}
