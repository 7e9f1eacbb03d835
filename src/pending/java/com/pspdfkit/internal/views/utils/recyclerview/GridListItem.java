/*
 * A FrameLayout grid cell that inflates a layout holding a label, an icon and a view behind the
 * icon, looks up those three children once during construction, and then passes each setter call
 * straight to one of them. init has to run before any setter, because every setter uses a child
 * found there. setEnabled also fades the icon drawable so that a disabled cell looks inactive.
 */
package com.pspdfkit.internal.views.utils.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.R;

public class GridListItem extends FrameLayout {
    @NonNull
    private ImageView icon;
    @NonNull
    private View iconBackground;
    @NonNull
    private TextView label;

    public GridListItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the children that were just attached.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pspdf__grid_list_item, this, true);
        this.label = (TextView) inflate.findViewById(R.id.pspdf__label);
        this.icon = (ImageView) inflate.findViewById(R.id.pspdf__icon);
        this.iconBackground = inflate.findViewById(R.id.pspdf__icon_background);
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height. Weight 1 makes sibling cells in
        // a LinearLayout share its spare space equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.weight = 1.0f;
        setLayoutParams(layoutParams);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha 255 is opaque and 128 is about half. The change applies to the drawable shown now,
        // so a drawable passed to setIcon later keeps its own alpha.
        this.icon.getDrawable().setAlpha(enabled ? 255 : 128);
    }

    public void setIcon(@NonNull Drawable drawable) {
        this.icon.setImageDrawable(drawable);
    }

    public void setIconBackground(@Nullable Drawable drawable) {
        this.iconBackground.setBackground(drawable);
    }

    public void setIconPadding(int padding) {
        this.icon.setPadding(padding, padding, padding, padding);
    }

    public void setLabel(@NonNull String text) {
        this.label.setText(text);
    }

    public void setLabelTextColor(@ColorInt int color) {
        this.label.setTextColor(color);
    }
}
