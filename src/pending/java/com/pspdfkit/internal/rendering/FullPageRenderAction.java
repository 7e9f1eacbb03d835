/*
 * Runnable end step for a full-page render that reports to PageRenderer for the stored options and
 * page index: mode 0 calls onFullPageRenderFinished, and any other mode calls
 * onFullPageRenderDisposed.
 */
package com.pspdfkit.internal.rendering;

import com.pspdfkit.internal.rendering.options.FullPageRenderOptions;

import io.reactivex.rxjava3.functions.Action;

public final class FullPageRenderAction implements Action {
    // Selects which page renderer callback is invoked.
    public final int mode;
    public final FullPageRenderOptions options;
    public final int pageIndex;

    public FullPageRenderAction(FullPageRenderOptions options, int pageIndex, int mode) {
        this.mode = mode;
        this.options = options;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PageRenderer.onFullPageRenderFinished(this.options, this.pageIndex);
                return;
            // Every nonzero mode lands here, not only one particular value.
            default:
                PageRenderer.onFullPageRenderDisposed(this.options, this.pageIndex);
                return;
        }
    }
}
