/*
 * Forwards a tap on an annotation list row to the adapter, together with the row's item and the
 * clicked view. The mode fixed at construction picks the handler: 0 calls the primary row click
 * and any other value calls the secondary action.
 */
package com.pspdfkit.internal.views.outline.annotations;

import android.view.View;

public final class AnnotationItemClickListener implements View.OnClickListener {
    public final int mode;
    public final AnnotationRecyclerAdapter adapter;
    public final ListItem item;

    public AnnotationItemClickListener(AnnotationRecyclerAdapter annotationRecyclerAdapter, ListItem listItem, int i) {
        this.mode = i;
        this.adapter = annotationRecyclerAdapter;
        this.item = listItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        ListItem listItem = this.item;
        AnnotationRecyclerAdapter annotationRecyclerAdapter = this.adapter;
        switch (i) {
            case 0:
                AnnotationRecyclerAdapter.onListItemClick(annotationRecyclerAdapter, listItem, view);
                return;
            default:
                AnnotationRecyclerAdapter.onListItemSecondaryClick(annotationRecyclerAdapter, listItem, view);
                return;
        }
    }
}
