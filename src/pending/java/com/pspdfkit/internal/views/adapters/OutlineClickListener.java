/*
 * Forwards a click to a static OutlineAdapter handler, passing the adapter, the bound item view
 * and the clicked view; the fixed callback type picks the handler.
 */
package com.pspdfkit.internal.views.adapters;

import android.view.View;

public final class OutlineClickListener implements View.OnClickListener {
    public final int callbackType;
    public final View itemView;
    public final OutlineAdapter outlineAdapter;

    public OutlineClickListener(OutlineAdapter outlineAdapter, View itemView, int callbackType) {
        this.callbackType = callbackType;
        this.outlineAdapter = outlineAdapter;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to the group handler. Every other value, not only 1, falls through to the
        // item handler.
        switch (this.callbackType) {
            case 0:
                OutlineAdapter.onGroupClick(this.outlineAdapter, this.itemView, view);
                return;
            default:
                OutlineAdapter.onItemClick(this.outlineAdapter, this.itemView, view);
                return;
        }
    }
}
