/*
 * Click listener that ignores the clicked view and runs a stored no-argument callback.
 */
package app.navigation3;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class SectionClickListener implements View.OnClickListener {
    public final int variant;
    public final Function0 listener;

    /**
     * The callback is not checked here. A null one fails only when a click arrives, when
     * checkNotNullParameter throws.
     */
    public SectionClickListener(int i, Function0 function0) {
        this.variant = i;
        this.listener = function0;
    }

    @Override
    public final void onClick(View view) {
        // All branches invoke the same listener. The variant only changes the name passed
        // alongside it to Intrinsics.checkNotNullParameter.
        switch (this.variant) {
            case 0:
                Function0 function0 = this.listener;
                Intrinsics.checkNotNullParameter(function0, "$sectionClickListener");
                // invoke's return value is discarded, so any result the callback produces has no
                // effect.
                function0.invoke();
                break;
            case 1:
                Function0 function02 = this.listener;
                Intrinsics.checkNotNullParameter(function02, "$sectionClickListener");
                function02.invoke();
                break;
            default:
                Function0 function03 = this.listener;
                Intrinsics.checkNotNullParameter(function03, "$onCancel");
                function03.invoke();
                break;
        }
    }
}
