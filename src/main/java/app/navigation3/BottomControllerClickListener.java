/*
 * Click handler for the bottom controller that forwards each click to one of the controller's
 * static history launchers, chosen by the variant fixed at construction.
 */
package app.navigation3;

import android.view.View;

import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView;

public final class BottomControllerClickListener implements View.OnClickListener {
    public final int variant;
    public final BottomControllerView controller;

    /**
     * The controller comes first and the variant second, the reverse of AnimationEndResumer and
     * SectionClickListener, which take the variant first.
     */
    public BottomControllerClickListener(BottomControllerView bottomControllerView, int i) {
        this.variant = i;
        this.controller = bottomControllerView;
    }

    @Override
    public final void onClick(View view) {
        // Variant 0 steps forward in the history, every other value, not just 1, steps back.
        switch (this.variant) {
            case 0:
                BottomControllerView bottomControllerView = this.controller;
                BottomControllerView.launchHistoryForward(bottomControllerView);
                return;
            default:
                BottomControllerView bottomControllerView2 = this.controller;
                BottomControllerView.launchHistoryBack(bottomControllerView2);
                return;
        }
    }
}
