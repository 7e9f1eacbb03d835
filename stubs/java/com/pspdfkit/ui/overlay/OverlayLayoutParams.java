// Stand-in for the PSPDFKit SDK (closed, not served): places an overlay view on a page at a
// rectangle given in PDF points.
package com.pspdfkit.ui.overlay;

import android.graphics.RectF;
import android.widget.FrameLayout;

public class OverlayLayoutParams extends FrameLayout.LayoutParams {
    public enum SizingMode {
        /** The view keeps its own size and is placed at the rectangle's corner. */
        NONE,
        /** The view is laid out to fill the rectangle at the current zoom. */
        LAYOUT,
        /** The view is laid out at its own size and scaled into the rectangle. */
        SCALE
    }

    public final RectF pageRect;
    public final SizingMode sizingMode;

    public OverlayLayoutParams(RectF pageRect, SizingMode sizingMode) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.pageRect = pageRect;
        this.sizingMode = sizingMode;
    }
}
