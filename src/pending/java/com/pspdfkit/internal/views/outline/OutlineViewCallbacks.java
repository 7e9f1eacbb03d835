/*
 * Adapts an OutlineListView to three OutlineAdapter listener interfaces and to
 * PdfOutlineView.DocumentOutlineProvider, so one object can be registered for item clicks,
 * empty-result notices, load completion and outline supply. Each callback forwards straight to the
 * held view: the click goes to an instance method and the rest go to static helpers that take the
 * view as argument.
 */
package com.pspdfkit.internal.views.outline;

import com.pspdfkit.document.OutlineElement;
import com.pspdfkit.internal.views.adapters.OutlineAdapter;
import com.pspdfkit.ui.PdfOutlineView;

import io.reactivex.rxjava3.core.y_2;

public final class OutlineViewCallbacks implements OutlineAdapter.OnMultilevelItemClickListener, OutlineAdapter.OnNoMatchesFoundListener, OutlineAdapter.OnLoadingOutlineListCompleted, PdfOutlineView.DocumentOutlineProvider {
    public final OutlineListView listView;

    public OutlineViewCallbacks(OutlineListView outlineListView) {
        this.listView = outlineListView;
    }

    @Override // com.pspdfkit.ui.PdfOutlineView.DocumentOutlineProvider
    public y_2 getOutlineElements() {
        return OutlineListView.provideOutlineElements(this.listView);
    }

    @Override // com.pspdfkit.internal.views.adapters.OutlineAdapter.OnLoadingOutlineListCompleted
    public void onLoadingOutlineListCompleted() {
        OutlineListView.handleLoadingCompleted(this.listView);
    }

    @Override // com.pspdfkit.internal.views.adapters.OutlineAdapter.OnMultilevelItemClickListener
    public void onOutlineElementContainerClick(OutlineElement outlineElement) {
        this.listView.onItemClick(outlineElement);
    }

    @Override // com.pspdfkit.internal.views.adapters.OutlineAdapter.OnNoMatchesFoundListener
    public void showEmptyMessage(boolean z) {
        OutlineListView.handleEmptyMessage(this.listView, z);
    }
}
