/*
 * Reads the outline view's look from the current theme once, at construction, and stores it in
 * immutable public fields: color ints and drawable resource ids that callers read directly. The
 * constructor opens one TypedArray against the pspdf__OutlineView styleable, reads each field with
 * its own fallback, and recycles the array at the end. Colors fall back to library color resources
 * or, in two cases, to literal ARGB values, while icons fall back to bundled drawables. Because
 * every field is final, a later theme change only takes effect in a new instance.
 */
package com.pspdfkit.internal.configuration.theming;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pspdfkit.R;

/**
 * Holds values only and has no behavior beyond the constructor, so the code that uses it applies
 * these colors and resource ids itself.
 */
public final class OutlineViewThemeConfiguration {
    /**
     * Fields marked ColorInt hold packed ARGB values ready to use, while DrawableRes fields hold
     * resource ids that still have to be loaded through a Context.
     */
    @ColorInt
    public final int annotationsBarBackgroundColor;
    @ColorInt
    public final int annotationsBarIconColor;
    @DrawableRes
    public final int annotationsDeleteIcon;
    @ColorInt
    public final int annotationsDeleteIconColor;
    @DrawableRes
    public final int annotationsDoneIcon;
    @DrawableRes
    public final int annotationsDragHandleIcon;
    @ColorInt
    public final int annotationsDragHandleIconColor;
    @DrawableRes
    public final int annotationsEditIcon;
    @ColorInt
    public final int backgroundColor;
    @ColorInt
    public final int bookmarksBarBackgroundColor;
    @ColorInt
    public final int bookmarksBarIconColor;
    @ColorInt
    public final int bookmarksCurrentPageColor;
    @DrawableRes
    public final int bookmarksAddIcon;
    @DrawableRes
    public final int bookmarksDeleteIcon;
    @ColorInt
    public final int bookmarksDeleteBackgroundColor;
    @ColorInt
    public final int bookmarksDeleteIconColor;
    @DrawableRes
    public final int bookmarksDoneIcon;
    @DrawableRes
    public final int bookmarksDragHandleIcon;
    @ColorInt
    public final int bookmarksDragHandleIconColor;
    @DrawableRes
    public final int bookmarksEditIcon;
    @ColorInt
    public final int defaultTextColor;
    @DrawableRes
    public final int documentInfoChangesIcon;
    @DrawableRes
    public final int documentInfoContentIcon;
    @ColorInt
    public final int documentInfoFabBackgroundColor;
    @DrawableRes
    public final int documentInfoFabDoneIcon;
    @DrawableRes
    public final int documentInfoFabEditIcon;
    @ColorInt
    public final int documentInfoFabIconColor;
    @ColorInt
    public final int documentInfoGroupIconColor;
    @ColorInt
    public final int documentInfoGroupTitleTextColor;
    @ColorInt
    public final int documentInfoItemTitleTextColor;
    @ColorInt
    public final int documentInfoItemValueHintTextColor;
    @ColorInt
    public final int documentInfoItemValueTextColor;
    @DrawableRes
    public final int documentInfoSizeIcon;
    /**
     * Filled from the bookmarksGroupIndicatorIconColor attribute, so restyling it means setting
     * that bookmarks attribute.
     */
    @ColorInt
    public final int groupIndicatorIconColor;
    /**
     * Zero when the style sets no selector. This is the only fallback here that is not a real
     * drawable, so readers must treat 0 as no selector.
     */
    @DrawableRes
    public final int listSelector;
    @DrawableRes
    public final int navigationTabAnnotationsIcon;
    @ColorInt
    public final int navigationTabBackgroundColor;
    @DrawableRes
    public final int navigationTabBookmarksIcon;
    @DrawableRes
    public final int navigationTabDocumentInfoIcon;
    @ColorInt
    public final int navigationTabIconsColor;
    @ColorInt
    public final int navigationTabIconsColorSelected;
    @DrawableRes
    public final int navigationTabOutlineIcon;

    /**
     * The context's theme decides every value. Fallback colors are resolved through
     * ContextCompat.getColor on the same context, so pass the context whose theme the outline view
     * should match.
     */
    public OutlineViewThemeConfiguration(@NonNull Context context) {
        // No AttributeSet is passed, so only theme styling applies. Values come from the style the
        // theme names in pspdf__outlineViewStyle, and the PSPDFKit_OutlineView style is used when
        // the theme does not set that attribute.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.pspdf__OutlineView, R.attr.pspdf__outlineViewStyle, R.style.PSPDFKit_OutlineView);
        // Each fallback color is looked up through ContextCompat.getColor before getColor runs,
        // even when the style defines the attribute. getColor returns that default only when the
        // attribute is absent.
        this.backgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__backgroundColor, ContextCompat.getColor(context, R.color.pspdf__color_white));
        this.listSelector = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__listItemSelector, 0);
        this.defaultTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__defaultTextColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        // The bookmarks and annotations bars share the same white background and black icon
        // fallbacks, so without styling both bars get the same colors.
        this.bookmarksBarBackgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksBarBackgroundColor, ContextCompat.getColor(context, R.color.pspdf__color_white));
        this.bookmarksBarIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksBarIconColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        // Falls back to pspdf__color, the same resource used for selected tab icons and the
        // document-info FAB background.
        this.bookmarksCurrentPageColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksCurrentPageColor, ContextCompat.getColor(context, R.color.pspdf__color));
        // The edit and done fallbacks here are shared with the annotations bar and the
        // document-info FAB, and the delete fallback is shared with the annotations bar. Each can
        // still be overridden separately through its own attribute.
        this.bookmarksAddIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__bookmarksAddIcon, R.drawable.pspdf__ic_add);
        this.bookmarksEditIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__bookmarksEditIcon, R.drawable.pspdf__ic_edit);
        this.bookmarksDoneIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__bookmarksDoneIcon, R.drawable.pspdf__ic_done);
        this.groupIndicatorIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksGroupIndicatorIconColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        this.bookmarksDeleteIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__bookmarksDeleteIcon, R.drawable.pspdf__ic_delete);
        // The literal fallback -1 is 0xFFFFFFFF as a packed ARGB int, which is opaque white, used
        // directly rather than through a color resource.
        this.bookmarksDeleteIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksDeleteIconColor, -1);
        // Likewise -65536 is 0xFFFF0000, opaque red, so an unstyled delete background is red
        // behind the white icon from the line above.
        this.bookmarksDeleteBackgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksDeleteBackgroundColor, -65536);
        this.bookmarksDragHandleIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__bookmarksDragHandleIcon, R.drawable.pspdf__ic_drag_handle);
        this.bookmarksDragHandleIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__bookmarksDragHandleIconColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        this.annotationsBarBackgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__annotationsBarBackgroundColor, ContextCompat.getColor(context, R.color.pspdf__color_white));
        this.annotationsBarIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__annotationsBarIconColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        this.annotationsEditIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__annotationsEditIcon, R.drawable.pspdf__ic_edit);
        this.annotationsDoneIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__annotationsDoneIcon, R.drawable.pspdf__ic_done);
        this.annotationsDeleteIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__annotationsDeleteIcon, R.drawable.pspdf__ic_delete);
        // Unlike the bookmarks delete icon, the annotations one falls back to a black color
        // resource, not to literal white.
        this.annotationsDeleteIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__annotationsDeleteIconColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        this.annotationsDragHandleIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__annotationsDragHandleIcon, R.drawable.pspdf__ic_drag_handle);
        this.annotationsDragHandleIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__annotationsDragHandleIconColor, ContextCompat.getColor(context, R.color.pspdf__color_black));
        // The four tab icons share two tint colors. navigationTabIconsColor defaults to gray and
        // the selected color to pspdf__color, so a selected tab stands out only while those two
        // differ.
        this.navigationTabOutlineIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__navigationTabOutlineIcon, R.drawable.pspdf__ic_outline_view_outline);
        this.navigationTabBookmarksIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__navigationTabBookmarksIcon, R.drawable.pspdf__ic_outline_view_bookmarks);
        this.navigationTabAnnotationsIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__navigationTabAnnotationsIcon, R.drawable.pspdf__ic_outline_view_annotations);
        this.navigationTabDocumentInfoIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__navigationTabDocumentInfoIcon, R.drawable.pspdf__ic_outline_view_information);
        this.navigationTabIconsColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__navigationTabIconsColor, ContextCompat.getColor(context, R.color.pspdf__color_gray));
        this.navigationTabIconsColorSelected = a.getColor(R.styleable.pspdf__OutlineView_pspdf__navigationTabIconsColorSelected, ContextCompat.getColor(context, R.color.pspdf__color));
        this.navigationTabBackgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__navigationTabBackgroundColor, ContextCompat.getColor(context, R.color.pspdf__color_white));
        // Document-info text colors fall back to their own dedicated color resources rather than
        // the shared white, black and gray used above.
        this.documentInfoGroupTitleTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoGroupTitleTextColor, ContextCompat.getColor(context, R.color.pspdf__document_info_group_title_text_color));
        this.documentInfoItemTitleTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoItemTitleTextColor, ContextCompat.getColor(context, R.color.pspdf__document_info_item_title_text_color));
        this.documentInfoItemValueTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoItemValueTextColor, ContextCompat.getColor(context, R.color.pspdf__document_info_item_value_text_color));
        this.documentInfoItemValueHintTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoItemValueHintTextColor, ContextCompat.getColor(context, R.color.pspdf__document_info_item_value_hint_text_color));
        this.documentInfoGroupIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoGroupIconColor, ContextCompat.getColor(context, R.color.pspdf__color_gray));
        this.documentInfoContentIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__documentInfoContentIcon, R.drawable.pspdf__ic_outline);
        this.documentInfoChangesIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__documentInfoChangesIcon, R.drawable.pspdf__ic_info);
        this.documentInfoSizeIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__documentInfoSizeIcon, R.drawable.pspdf__ic_size);
        // The FAB reverses the bar pattern, with a pspdf__color background behind a white icon by
        // default.
        this.documentInfoFabBackgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoFabBackgroundColor, ContextCompat.getColor(context, R.color.pspdf__color));
        this.documentInfoFabIconColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__documentInfoFabIconColor, ContextCompat.getColor(context, R.color.pspdf__color_white));
        this.documentInfoFabEditIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__documentInfoFabEditIcon, R.drawable.pspdf__ic_edit);
        this.documentInfoFabDoneIcon = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__documentInfoFabDoneIcon, R.drawable.pspdf__ic_done);
        // Must follow every read, since a TypedArray may not be accessed after recycle(). Every
        // field has already been assigned by this point.
        a.recycle();
    }
}
