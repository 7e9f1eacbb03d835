package com.pspdfkit.internal.rendering;

import com.pspdfkit.internal.rendering.options.BaseRenderOptions;

/**
 * Thrown when the rendering of a page was cancelled.
 */
public class RenderingCancelledException extends Exception {
    /**
     * Reads options.pageIndex to build the message, so options must not be null.
     */
    public RenderingCancelledException(BaseRenderOptions options) {
        super("Rendering of page " + options.pageIndex + " was cancelled.");
    }
}
