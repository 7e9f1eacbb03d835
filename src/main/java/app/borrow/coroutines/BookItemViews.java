/*
 * Groups the widgets of one book entry (cover, progress image, text views, buttons and a stacking
 * layout) so they can be found once and reused. The fields are public and start null, and nothing
 * here assigns them, so the code that builds the item must fill them before any getter is used.
 * Every field except captionText has a getter.
 */
package app.borrow.coroutines;

import android.widget.Button;
import android.widget.TextView;

import com.calvano.digital.library.mobile.android.gui.common.CircleProgressImageView;
import com.calvano.digital.library.mobile.android.gui.common.StackingViewGroup;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.google.android.material.button.MaterialButton;

public final class BookItemViews {
    public CoverView cover;
    public CircleProgressImageView progressImage;
    public TextView titleText;
    public TextView authorText;
    public TextView subtitleText;
    public TextView dateText;
    public TextView actionText;
    public MaterialButton primaryButton;
    public MaterialButton secondaryButton;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public TextView statusText;
    public TextView progressText;
    public TextView pageText;
    public TextView footerText;
    public StackingViewGroup stackLayout;
    /**
     * captionText has no getter, so callers read the field directly.
     */
    public TextView captionText;
    public TextView badgeText;

    /**
     * Each getter returns its field as stored, with no lookup or null check, so it gives null
     * until the field is set.
     */
    public final TextView getTitleText() {
        return titleText;
    }

    public final TextView getFooterText() {
        return footerText;
    }

    public final MaterialButton getPrimaryButton() {
        return primaryButton;
    }

    public final CoverView getCover() {
        return cover;
    }

    public final TextView getProgressText() {
        return progressText;
    }

    public final TextView getActionText() {
        return actionText;
    }

    public final StackingViewGroup getStackLayout() {
        return stackLayout;
    }

    public final TextView getPageText() {
        return pageText;
    }

    public final CircleProgressImageView getProgressImage() {
        return progressImage;
    }

    public final TextView getAuthorText() {
        return authorText;
    }

    public final TextView getBadgeText() {
        return badgeText;
    }

    public final TextView getStatusText() {
        return statusText;
    }

    public final Button getSecondButton() {
        return secondButton;
    }

    public final Button getThirdButton() {
        return thirdButton;
    }

    public final TextView getDateText() {
        return dateText;
    }

    public final MaterialButton getSecondaryButton() {
        return secondaryButton;
    }

    public final Button getFirstButton() {
        return firstButton;
    }

    public final TextView getSubtitleText() {
        return subtitleText;
    }
}
