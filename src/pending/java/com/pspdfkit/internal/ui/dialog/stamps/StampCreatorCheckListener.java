/*
 * Routes a compound button's checked-state change to one of two static handlers on
 * CustomStampCreatorLayout, picked by the kind fixed at construction, and passes along the owning
 * layout.
 */
package com.pspdfkit.internal.ui.dialog.stamps;

import android.widget.CompoundButton;

public final class StampCreatorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final CustomStampCreatorLayout creatorLayout;

    public StampCreatorCheckListener(CustomStampCreatorLayout customStampCreatorLayout, int i) {
        kind = i;
        creatorLayout = customStampCreatorLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch(kind) {
            case 0:
                CustomStampCreatorLayout.onDateSwitchChecked(creatorLayout, compoundButton, z);
                return;
            // Any kind other than 0, not only 1, reaches the time handler.
            default:
                CustomStampCreatorLayout.onTimeSwitchChecked(creatorLayout, compoundButton, z);
                return;
        }
    }
}
