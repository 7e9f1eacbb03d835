/*
 * Acts as an RxJava consumer that hands each emitted value, cast to String, to one of two static
 * methods on CustomStampCreatorLayout, chosen by the kind given at construction.
 */
package com.pspdfkit.internal.ui.dialog.stamps;

import io.reactivex.rxjava3.functions.Consumer;

public final class StampCreatorStringConsumer implements Consumer<Object> {
    public final int kind;
    public final CustomStampCreatorLayout creatorLayout;

    public StampCreatorStringConsumer(CustomStampCreatorLayout customStampCreatorLayout, int i) {
        kind = i;
        creatorLayout = customStampCreatorLayout;
    }

    @Override
    public final void accept(Object obj) {
        // Both branches cast the value, so a non-String emission throws ClassCastException.
        switch(kind) {
            case 0:
                CustomStampCreatorLayout.upgradeCustomStampText(creatorLayout, (String) obj);
                return;
            default:
                CustomStampCreatorLayout.updateConfirmationFab(creatorLayout, (String) obj);
                return;
        }
    }
}
