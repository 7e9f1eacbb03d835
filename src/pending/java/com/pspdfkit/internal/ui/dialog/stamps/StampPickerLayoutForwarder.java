/*
 * Implements both the stamp creator's and the stamp grid's listener interfaces, so one object can
 * serve as the listener for both, and forwards each callback with its item to a static handler on
 * its StampPickerLayout.
 */
package com.pspdfkit.internal.ui.dialog.stamps;

import com.pspdfkit.annotations.stamps.StampPickerItem;

public final class StampPickerLayoutForwarder implements CustomStampCreatorLayout.StampCreatorLayoutListener,
        StampGridLayout.StampPickerLayoutListener {
    /**
     * Target of every forwarded call; it is set once and never reassigned.
     */
    public final StampPickerLayout stampPickerLayout;

    public StampPickerLayoutForwarder(StampPickerLayout stampPickerLayout) {
        this.stampPickerLayout = stampPickerLayout;
    }

    @Override // com.pspdfkit.internal.ui.dialog.stamps.CustomStampCreatorLayout.StampCreatorLayoutListener
    public final void onStampCreated(StampPickerItem stampPickerItem) {
        StampPickerLayout.handleStampCreated(this.stampPickerLayout, stampPickerItem);
    }

    /**
     * This callback carries no image flag, so only the item is forwarded.
     */
    @Override // com.pspdfkit.internal.ui.dialog.stamps.StampGridLayout.StampPickerLayoutListener
    public final void onStampPicked(StampPickerItem stampPickerItem) {
        StampPickerLayout.handleStampPicked(this.stampPickerLayout, stampPickerItem);
    }
}
