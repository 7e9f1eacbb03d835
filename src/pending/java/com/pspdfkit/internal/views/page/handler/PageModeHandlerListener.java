/*
 * Serves as both a page-rendered listener and a popup toolbar click listener for one stored
 * handler. Each callback casts that handler to a different subclass. An instance built with a
 * shape handler therefore works only for onPageRendered, and one built with a content editing
 * handler only for onItemClicked; the other callback throws ClassCastException.
 */
package com.pspdfkit.internal.views.page.handler;

import com.pspdfkit.internal.views.page.AnnotationRenderingCoordinator;
import com.pspdfkit.ui.PopupToolbar;
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem;

public final class PageModeHandlerListener implements AnnotationRenderingCoordinator.OnPageRenderedListener, PopupToolbar.OnPopupToolbarItemClickedListener
{
    public final PageModeHandler modeHandler;
    
    public PageModeHandlerListener(final PageModeHandler modeHandler) {
        this.modeHandler = modeHandler;
    }
    
    /**
     * The content editing handler's boolean result is returned unchanged as the toolbar click
     * result.
     */
    @Override
    public final boolean onItemClicked(final PopupToolbarMenuItem popupToolbarMenuItem) {
        return com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler.handlePopupToolbarItemClicked((ContentEditingModeHandler)this.modeHandler, popupToolbarMenuItem);
    }
    
    @Override
    public final void onPageRendered() {
        BaseShapeAnnotationModeHandler.handleShapePageRendered((BaseShapeAnnotationModeHandler)this.modeHandler);
    }
}
