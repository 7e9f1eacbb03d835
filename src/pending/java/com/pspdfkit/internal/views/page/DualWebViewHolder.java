/*
 * Forwards each value an RxJava stream emits to one of four static PageLayout callbacks, passing
 * along the stored page layout and picking the callback by caseIndex.
 */
package com.pspdfkit.internal.views.page;

import com.pspdfkit.forms.SignatureFormElement;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class DualWebViewHolder implements Consumer {
    public final PageLayout pageLayout;
    public final int caseIndex;

    public DualWebViewHolder(PageLayout pageLayout, int caseIndex) {
        super();
        this.caseIndex = caseIndex;
        this.pageLayout = pageLayout;
    }

    @Override
    public final void accept(Object object) {
        // Indices 0 to 2 each select one callback and any other value falls to the default. Case 1
        // casts to SignatureFormElement and the rest cast to List, so a mismatched emission throws
        // ClassCastException.
        switch (this.caseIndex) {
            case 0:
                PageLayout.onSecondListLoaded(this.pageLayout, (List)object);
                break;
            case 1:
                PageLayout.onSignatureFormElementLoaded(this.pageLayout, (SignatureFormElement)object);
                break;
            case 2:
                PageLayout.onFirstListLoaded(this.pageLayout, (List)object);
                break;
            default:
                PageLayout.onThirdListLoaded(this.pageLayout, (List)object);
                break;
        }
    }
}
