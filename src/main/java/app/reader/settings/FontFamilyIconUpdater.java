/*
 * Recolors one font-family icon: the icon at the currently selected family index gets the active
 * color, and every other icon gets the color resolved from the user-settings font attribute.
 * ThemeColorAdapter.getView posts it with a delay, so the selection is read when it runs, not when
 * the row was built.
 */
package app.reader.settings;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import app.epub.AppearanceSettings;
import app.startup2.ConnectivityChecker;

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

public final class FontFamilyIconUpdater implements Runnable {
    public final int activeColor;
    public final AppearanceSettings fontFamilyProp;
    public final ImageView imageView;
    public final int position;
    public final UserSettings settings;

    public FontFamilyIconUpdater(int position, AppearanceSettings appearanceSettings, int activeColor, UserSettings userSettings, ImageView imageView) {
        this.position = position;
        this.fontFamilyProp = appearanceSettings;
        this.activeColor = activeColor;
        this.settings = userSettings;
        this.imageView = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intrinsics.checkNotNullParameter(this.fontFamilyProp, "$fontFamilyProp");
        Intrinsics.checkNotNullParameter(this.settings, "this$0");
        Intrinsics.checkNotNullParameter(this.imageView, "$iv");
        // Read at run time, so a selection change during the post delay is reflected in the tint.
        int selectedFamily = this.fontFamilyProp.value;
        int position = this.position;
        int activeColor = this.activeColor;
        UserSettings userSettings = this.settings;
        int iconColor;
        if (position == selectedFamily) {
            iconColor = activeColor;
        } else {
            iconColor = ConnectivityChecker.resolveColor(userSettings.context, R.attr.app_user_settings_font);
        }

        // SRC_ATOP paints the color over the icon's opaque pixels only, replacing the
        // background-colored filter set in getView.
        this.imageView.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP));
    }
}
