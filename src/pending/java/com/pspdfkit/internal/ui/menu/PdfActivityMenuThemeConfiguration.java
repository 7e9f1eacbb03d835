/*
 * Resolves the colors and drawables for action bar menu icons from the current theme once, at
 * construction, and exposes them as immutable package-visible fields. The constructor reads every
 * color and resource ID from one styled-attribute lookup and recycles that lookup. It then turns
 * each ID into a drawable, so later code only reads fields. Every icon has a built-in fallback
 * drawable, and most activated variants fall back to the same drawable as their normal state.
 */
package com.pspdfkit.internal.ui.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pspdfkit.R;
import com.pspdfkit.internal.utilities.ViewUtils;

/**
 * Plain value holder with no methods beyond the constructor; its state is fixed once built, so a
 * theme change only takes effect through a new instance.
 */
class PdfActivityMenuThemeConfiguration {

    /**
     * Tint for icons in their normal state; white when the resolved style leaves it unset.
     */
    @ColorInt final int iconsColor;
    /**
     * Tint for icons in their activated state; also white by default, so both tints match unless
     * the style sets this one.
     */
    @ColorInt final int iconsColorActivated;

    /**
     * Icons come in normal and activated pairs and may be null, as the annotation allows; share
     * and print have no activated variant.
     */
    @Nullable final Drawable thumbnailGridIconDrawable;
    @Nullable final Drawable thumbnailGridIconActivatedDrawable;
    @Nullable final Drawable outlineIconDrawable;
    @Nullable final Drawable outlineIconActivatedDrawable;
    @Nullable final Drawable searchIconDrawable;
    @Nullable final Drawable searchIconActivatedDrawable;
    @Nullable final Drawable editAnnotationsIconDrawable;
    @Nullable final Drawable editAnnotationsIconActivatedDrawable;
    @Nullable final Drawable editContentIconDrawable;
    @Nullable final Drawable editContentIconActivatedDrawable;
    @Nullable final Drawable signatureIconDrawable;
    @Nullable final Drawable signatureIconActivatedDrawable;
    @Nullable final Drawable shareIconDrawable;
    @Nullable final Drawable printIconDrawable;
    @Nullable final Drawable settingsIconDrawable;
    @Nullable final Drawable settingsIconActivatedDrawable;
    @Nullable final Drawable infoViewIconDrawable;
    @Nullable final Drawable infoViewIconActivatedDrawable;
    @Nullable final Drawable readerViewIconDrawable;
    @Nullable final Drawable readerViewIconActivatedDrawable;

    /**
     * Reads from the given context's theme, so the results depend on which themed context the
     * caller passes.
     */
    public PdfActivityMenuThemeConfiguration(@NonNull Context context) {
        // With a null attribute set, values come from the style the theme assigns to the icons
        // style attribute, and only when the theme assigns none from the built-in default style;
        // attributes that neither provides fall back to the defaults passed below.
        final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                null, R.styleable.pspdf__ActionBarIcons, R.attr.pspdf__actionBarIconsStyle, R.style.PSPDFKit_ActionBarIcons);

        iconsColor = styledAttrs.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColor,
                ContextCompat.getColor(context, R.color.pspdf__color_white));
        iconsColorActivated = styledAttrs.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColorActivated,
                ContextCompat.getColor(context, R.color.pspdf__color_white));
        // Each lookup yields the resource ID the resolved style sets for that attribute, otherwise
        // the built-in drawable named as the default.
        final int outlineIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIcon, R.drawable.pspdf__ic_outline);
        final int searchIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIcon, R.drawable.pspdf__ic_search);
        final int thumbnailGridIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIcon, R.drawable.pspdf__ic_thumbnails);
        final int editAnnotationsIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__editAnnotationsIcon, R.drawable.pspdf__ic_edit_annotations);
        // Most activated IDs default to the same drawable as the normal state, so a style that
        // customizes only the normal icon leaves the activated icon at the built-in drawable
        // rather than following the custom one.
        final int editAnnotationsIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__editAnnotationsIconActivated, R.drawable.pspdf__ic_edit_annotations);
        final int editContentIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__editContentIcon, R.drawable.pspdf__ic_edit_content);
        final int editContentIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__editContentIconActivated, R.drawable.pspdf__ic_edit_content);
        final int signatureIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__signatureIcon, R.drawable.pspdf__ic_signature);
        final int signatureIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__signatureIconActivated, R.drawable.pspdf__ic_signature);
        final int shareIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__shareIcon, R.drawable.pspdf__ic_share);
        final int printIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__printIcon, R.drawable.pspdf__ic_print);
        final int settingsIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__settingsIcon, R.drawable.pspdf__ic_settings);
        final int outlineIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIconActivated, R.drawable.pspdf__ic_outline);
        final int searchIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIconActivated, R.drawable.pspdf__ic_search);
        // The grid is the only icon whose activated state has its own distinct default drawable.
        final int thumbnailGridIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIconActivated, R.drawable.pspdf__ic_thumbnails_active);
        final int settingsIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__settingsIconActivated, R.drawable.pspdf__ic_settings);
        final int readerViewIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__readerViewIcon, R.drawable.pspdf__ic_reader_view);
        final int readerViewIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__readerViewIconActivated, R.drawable.pspdf__ic_reader_view);
        final int infoViewIconResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__infoViewIcon, R.drawable.pspdf__ic_info);
        final int infoViewIconActivatedResId =
                styledAttrs.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__infoViewIconActivated, R.drawable.pspdf__ic_info);

        // Recycling hands the array back for reuse, so it must come after the last read; the IDs
        // read above are plain ints and stay usable for the loads below.
        styledAttrs.recycle();

        // Drawables are loaded after recycling and paired with their fields by hand, so adding an
        // icon means adding both an attribute read above and a load here.
        thumbnailGridIconDrawable = ViewUtils.getDrawable(context, thumbnailGridIconResId);
        thumbnailGridIconActivatedDrawable = ViewUtils.getDrawable(context, thumbnailGridIconActivatedResId);
        outlineIconDrawable = ViewUtils.getDrawable(context, outlineIconResId);
        outlineIconActivatedDrawable = ViewUtils.getDrawable(context, outlineIconActivatedResId);
        searchIconDrawable = ViewUtils.getDrawable(context, searchIconResId);
        searchIconActivatedDrawable = ViewUtils.getDrawable(context, searchIconActivatedResId);
        //noinspection ConstantConditions
        editAnnotationsIconDrawable = ViewUtils.getDrawable(context, editAnnotationsIconResId);
        //noinspection ConstantConditions
        editAnnotationsIconActivatedDrawable = ViewUtils.getDrawable(context, editAnnotationsIconActivatedResId);
        //noinspection ConstantConditions
        editContentIconDrawable = ViewUtils.getDrawable(context, editContentIconResId);
        //noinspection ConstantConditions
        editContentIconActivatedDrawable = ViewUtils.getDrawable(context, editContentIconActivatedResId);
        //noinspection ConstantConditions
        signatureIconDrawable = ViewUtils.getDrawable(context, signatureIconResId);
        //noinspection ConstantConditions
        signatureIconActivatedDrawable = ViewUtils.getDrawable(context, signatureIconActivatedResId);
        // Share and print are each loaded once, with no activated counterpart, unlike the other
        // icons.
        shareIconDrawable = ViewUtils.getDrawable(context, shareIconResId);
        printIconDrawable = ViewUtils.getDrawable(context, printIconResId);
        settingsIconDrawable = ViewUtils.getDrawable(context, settingsIconResId);
        settingsIconActivatedDrawable = ViewUtils.getDrawable(context, settingsIconActivatedResId);
        infoViewIconDrawable = ViewUtils.getDrawable(context, infoViewIconResId);
        infoViewIconActivatedDrawable = ViewUtils.getDrawable(context, infoViewIconActivatedResId);
        readerViewIconDrawable = ViewUtils.getDrawable(context, readerViewIconResId);
        readerViewIconActivatedDrawable = ViewUtils.getDrawable(context, readerViewIconActivatedResId);
    }
}
