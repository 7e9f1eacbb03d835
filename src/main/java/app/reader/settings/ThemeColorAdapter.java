/*
 * Adapter for a picker with one row per entry of the names array, each row showing the icon from
 * the parallel icon-id array. getView builds a new row on every call and colors its background and
 * initial icon tint from the reader's night or light theme attributes. It then posts a
 * FontFamilyIconUpdater 100 ms later on the main looper, which gives the icon its final tint
 * depending on whether its position is the selected one.
 */
package app.reader.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.epub.AppearanceSettings;
import app.reader4.EpubIntents;
import app.startup2.ConnectivityChecker;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeColorAdapter extends BaseAdapter {
    /**
     * Parallel to fontNames and must have at least as many entries, since getView indexes it with
     * positions that getCount bounds by fontNames.
     */
    public final Integer[] iconIds;
    public final AppearanceSettings fontFamilyProp;
    public final String[] fontNames;
    public final UserSettings settings;

    public ThemeColorAdapter(UserSettings userSettings, Integer[] numArr, AppearanceSettings appearanceSettings, String[] strArr) {
        this.settings = userSettings;
        this.iconIds = numArr;
        this.fontFamilyProp = appearanceSettings;
        this.fontNames = strArr;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.fontNames.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        String fontName = this.fontNames[position];
        // A null name is reported as an empty string.
        return fontName == null ? "" : fontName;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        String epubTheme = EpubActivity.currentEpubTheme;
        // Night mode selects the dark background and foreground attributes; otherwise the light
        // ones are used.
        boolean isNightMode = EpubIntents.isNightMode();
        UserSettings userSettings = this.settings;
        int backgroundColor =
                ConnectivityChecker.resolveColor(
                        userSettings.context,
                        isNightMode ? R.attr.app_reader_background_dark : R.attr.app_reader_background_light);
        int foregroundAttr = isNightMode ? R.attr.app_reader_foreground_dark : R.attr.app_reader_foreground_light;
        Context context = userSettings.context;
        int activeColor = ConnectivityChecker.resolveColor(context, foregroundAttr);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(backgroundColor);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(
                displayMetrics, "getDisplayMetrics(...)");
        // 8 dp in pixels, truncated: at density 2.0 this is 16 px on every side.
        int padding = (int) (displayMetrics.density * 8.0f);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(this.iconIds[position].intValue());
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setAdjustViewBounds(true);
        // The icon starts tinted in the background color, so it stays hidden against the row until
        // the delayed updater recolors it.
        imageView.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP));
        Handler mainHandler = new Handler(Looper.getMainLooper());

        AppearanceSettings appearanceSettings = this.fontFamilyProp;
        UserSettings userSettings2 = this.settings;
        // Selection and active color are handed to the updater, which runs 100 ms later on the
        // main thread.
        mainHandler.postDelayed(
                new FontFamilyIconUpdater(position, appearanceSettings, activeColor, userSettings2, imageView),
                100L);
        DisplayMetrics displayMetrics2 = context.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(
                displayMetrics2, "getDisplayMetrics(...)");
        // 34 dp tall, for example 102 px at density 3.0; the width argument -2 is WRAP_CONTENT.
        int iconHeight = (int) (displayMetrics2.density * 34);
        linearLayout.addView(imageView, new ViewGroup.LayoutParams(-2, iconHeight));
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }
}
