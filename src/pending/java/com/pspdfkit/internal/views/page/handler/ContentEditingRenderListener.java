/*
 * Stateless page-render listener that passes the rendered PageView and its render type straight to
 * a static content editing call, holding no handler instance.
 */
package com.pspdfkit.internal.views.page.handler;

import com.pspdfkit.internal.views.page.PageView;

public final class ContentEditingRenderListener implements PageView.OnPageRenderedListener
{
    @Override
    public final void onPageRendered(final PageView pageView, final PageView.RenderType renderType) {
        com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler.handleContentPageRendered(pageView, renderType);
    }
}
