package app.geofence;

import android.view.View;
import android.view.WindowInsets;

/* PDF SDK internals, see the note in the default branch
import com.pspdfkit.ui.PdfThumbnailBar;
import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;
*/
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 expects target to be a Function1 told whether system bars show; any other kind expects a
 * PdfStaticThumbnailBar.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;
    public InsetsListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (kind) {
            case 0: {
                Function1 function = (Function1) target;
                Intrinsics.checkNotNullParameter(function, "$visibilityListener");
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(insets, "insets");

                // The view applies the insets first; its result is what gets reported and
                // returned.
                WindowInsets insets1 = view.onApplyWindowInsets(insets);
                // True only when both status and navigation bars are visible.
                function.invoke(insets1.isVisible(WindowInsets.Type.statusBars()
                        | WindowInsets.Type.navigationBars()));
                return insets1;
            }
            default: {
                // (R8 merged the PDF SDK's thumbnail bar in here; the app may use only the SDK's public API,
                // so it stays here as text only and other kinds pass the insets on unchanged.)
/*
                return PdfThumbnailBar.d((PdfStaticThumbnailBar) target, view, insets);
*/
                return insets;
            }
        }
    }
}
