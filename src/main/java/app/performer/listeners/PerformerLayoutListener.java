/*
 * Sizes cover images on detail screens from the display height whenever a global layout pass
 * happens. Kind 0 sets a PerformerDetailsActivity's cover height and kind 1 limits a
 * TitleDetailsActivity's cover, each to half the display height. The target is cast according to
 * kind, so pairing a kind with the other activity type throws ClassCastException. It does not
 * unregister itself, so the sizing repeats on each layout pass while it stays registered.
 */
package app.performer.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Point;
import android.widget.ImageView;

import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.bravato.BorrowBoxLibrary.databinding.ContentListBinding;
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding;

public final class PerformerLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Held as Object and cast in onGlobalLayout; its runtime type must match kind.
     */
    public final Object target;
    public final int kind;

    public PerformerLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                PerformerDetailsActivity performerDetailsActivity = (PerformerDetailsActivity) obj;
                Intrinsics.checkNotNullParameter(performerDetailsActivity, "this$0");
                Point point = new Point();
                performerDetailsActivity.getWindowManager().getDefaultDisplay().getSize(point);
                // Height in pixels as filled by Display.getSize; with 1921 the cover gets 1921 / 2
                // = 960, since integer division drops the remainder.
                int screenHeight = point.y;
                ProductListBinding productListBinding = performerDetailsActivity.binding;
                if (productListBinding != null) {
                    // Cover image takes half of the screen height
                    ((ImageView) productListBinding.coverImageView).getLayoutParams().height = screenHeight / 2;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                TitleDetailsActivity titleDetailsActivity = (TitleDetailsActivity) obj;
                Intrinsics.checkNotNullParameter(titleDetailsActivity, "this$0");
                Point displaySize = new Point();
                titleDetailsActivity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                int titleScreenHeight = displaySize.y;
                ContentListBinding contentListBinding = titleDetailsActivity.binding;
                if (contentListBinding != null) {
                    // The half height goes to CoverView.limitHeight instead of to layout params,
                    // leaving the actual sizing to the cover view.
                    contentListBinding.includedEmptyState.cover.limitHeight(titleScreenHeight / 2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            // Kind 2 and above were the PDF SDK's own layout observers (keyboard, highlighted form
            // element), merged into this class; the SDK keeps its own.
            default:
                return;
        }
    }
}
