package app.navigation3;

import android.view.View;

import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView;

/**
 * One listener class serves two buttons, and the variant picks the action.
 */
public final class BottomControllerClickListener implements View.OnClickListener {
    public final int variant;
    public final BottomControllerView controller;

    public BottomControllerClickListener(BottomControllerView bottomControllerView, int i) {
        this.variant = i;
        this.controller = bottomControllerView;
    }

    @Override
    public final void onClick(View view) {
        // Variant 0 refreshes the page count. Every other value, not just 1, launches a reload.
        switch (this.variant) {
            case 0:
                BottomControllerView bottomControllerView = this.controller;
                BottomControllerView.refreshPageCount(bottomControllerView);
                return;
            default:
                BottomControllerView bottomControllerView2 = this.controller;
                BottomControllerView.launchReload(bottomControllerView2);
                return;
        }
    }
}
