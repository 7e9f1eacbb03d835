/*
 * Window insets listener whose behaviour is chosen by kind. Kind 0 lays out the reader activity's
 * toolbar, seek bar, bottom controls, content, cutout, navigation view and search overlay from the
 * cutout and system-bar insets, then consumes them. Any other kind hands target, extra, view and
 * insets to PdfThumbnailBar.e. target and extra are untyped so that one class serves both cases,
 * and they must match the kind or the casts throw ClassCastException.
 */
package app.epub.location;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.geofence.ViewHelpers;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity;
import com.bravato.BorrowBoxLibrary.databinding.EpubReaderBinding;
import com.pspdfkit.ui.PdfThumbnailBar;
import kotlin.jvm.internal.Intrinsics;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * 0 selects the reader branch; any other value selects the thumbnail bar branch.
     */
    public final int kind;
    public final KeyEvent.Callback target;
    /**
     * For kind 0 this is an optional FrameLayout; for other kinds it is a
     * FrameLayout.LayoutParams.
     */
    public final Object extra;

    public InsetsListener(KeyEvent.Callback target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return switch (this.kind) {
            case 0 -> {
                R2EpubActivity activity = (R2EpubActivity) this.target;
                FrameLayout frameLayout = (FrameLayout) this.extra;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(insets, "insets");
                // Three inset sets are read: cutout only, cutout plus system bars (the safe area),
                // and system bars only.
                Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                Intrinsics.checkNotNullExpressionValue(cutoutInsets, "getInsets(...)");
                Insets safeInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(safeInsets, "getInsets(...)");
                Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(systemBarInsets, "getInsets(...)");
                Toolbar topToolbar = activity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(topToolbar, "toolbar");
                // Toolbar top, start and end padding start out at the safe-area values.
                ViewHelpers.setToolbarPaddingTop(safeInsets.top, topToolbar);
                Toolbar startToolbar = activity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(startToolbar, "toolbar");
                ViewHelpers.setToolbarPaddingStart(safeInsets.left, startToolbar);
                Toolbar endToolbar = activity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(endToolbar, "toolbar");
                ViewHelpers.setToolbarPaddingEnd(safeInsets.right, endToolbar);
                EpubReaderBinding binding = activity.getBinding();
                // The seek bar and the bottom buttons use safe-area insets; setButtonMargins takes
                // right before left.
                binding.controlsBar.layoutSeekBar(safeInsets.left, safeInsets.right, safeInsets.bottom);
                activity.bottomController().setButtonMargins(safeInsets.right, safeInsets.left);
                // Asks the history buttons to lay out again so that the new margins take effect.
                activity.bottomController().getBinding().historyBack.requestLayout();
                activity.bottomController().getBinding().historyForward.requestLayout();
                // No FrameLayout may be supplied; in that case only the activity's own views are
                // padded.
                if (frameLayout != null) {
                    frameLayout.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
                }

                activity.getBinding().contentFrame.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
                // The cutout frame is padded by the cutout insets alone, not by the system bars.
                activity.getBinding().cutoutFrame.setPadding(cutoutInsets.left, cutoutInsets.top, cutoutInsets.right, cutoutInsets.bottom);
                WindowInsets windowInsets = insets.toWindowInsets();
                // toWindowInsets can return null, and the navigation view only gets platform
                // insets when they exist.
                if (windowInsets != null) {
                    activity.getBinding().listNavigationView.applyWindowInsets(windowInsets);
                }

                activity.bottomController().getBinding().historyBack.requestLayout();
                activity.bottomController().getBinding().historyForward.requestLayout();
                // These calls overwrite the earlier ones. Toolbar start and end padding and the
                // frameLayout padding end up at system-bar values, while the toolbar top padding
                // stays at the safe-area value.
                Toolbar systemStartToolbar = activity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(systemStartToolbar, "toolbar");
                ViewHelpers.setToolbarPaddingStart(systemBarInsets.left, systemStartToolbar);
                Toolbar systemEndToolbar = activity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(systemEndToolbar, "toolbar");
                ViewHelpers.setToolbarPaddingEnd(systemBarInsets.right, systemEndToolbar);
                if (frameLayout != null) {
                    frameLayout.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
                }
                // The search overlay gets no top padding, only side and bottom system-bar insets.
                activity.getBinding().searchOverlay.setPadding(systemBarInsets.left, 0, systemBarInsets.right, systemBarInsets.bottom);

                // Returns consumed insets, so views below have none left to apply.
                yield WindowInsetsCompat.CONSUMED;
            }
            // Every kind other than 0 lands here; target must be a PdfThumbnailBar and extra a
            // FrameLayout.LayoutParams.
            default -> PdfThumbnailBar.e((PdfThumbnailBar) target,
                    (FrameLayout.LayoutParams) extra, view, insets);
        };
    }
}
