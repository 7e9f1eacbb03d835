/*
 * Adapts TextBlocksSubview callbacks to an RxJava Consumer, with the mode picking whether an
 * emitted value is applied as text blocks or reported as an error.
 */
package com.pspdfkit.internal.views.page.subview;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class TextBlocksSubviewConsumer implements Consumer {
    public final int mode;
    public final TextBlocksSubview subview;

    public TextBlocksSubviewConsumer(TextBlocksSubview textBlocksSubview, int mode) {
        this.mode = mode;
        this.subview = textBlocksSubview;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 expects a List and any other mode a Throwable, so two instances can serve as a
        // subscription's success and error handlers.
        switch (this.mode) {
            case 0:
                TextBlocksSubview.applyTextBlocks(this.subview, (List) obj);
                return;
            default:
                TextBlocksSubview.reportLoadError(this.subview, (Throwable) obj);
                return;
        }
    }
}
