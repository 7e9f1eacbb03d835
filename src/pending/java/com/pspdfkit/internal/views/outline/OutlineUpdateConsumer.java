/*
 * Routes each item from an RxJava stream to one of two static handlers on OutlineListView. The
 * mode fixed at construction picks the handler, so one class serves both a String stream and a
 * List stream.
 */
package com.pspdfkit.internal.views.outline;

import java.util.List;

public final class OutlineUpdateConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final OutlineListView listView;

    public OutlineUpdateConsumer(OutlineListView outlineListView, int i) {
        this.mode = i;
        this.listView = outlineListView;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        int i = this.mode;
        OutlineListView outlineListView = this.listView;
        // Mode 0 expects a String and every other mode casts to List, so an item of the wrong type
        // fails here with ClassCastException.
        switch (i) {
            case 0:
                OutlineListView.onStringReceived(outlineListView, (String) obj);
                return;
            default:
                OutlineListView.onListReceived(outlineListView, (List) obj);
                return;
        }
    }
}
