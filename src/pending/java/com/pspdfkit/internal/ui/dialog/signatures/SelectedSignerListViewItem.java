/*
 * Shows one selected signer as a horizontal chip with the signer's display name, an oval avatar
 * and a delete button. Every constructor runs init, which inflates the layout and applies the
 * background, text colour and avatar from the signature layout style before filling in the text.
 * setSigner later stores the display name and refreshes the text view. The delete button forwards
 * clicks to the listener given through setOnDeleteButtonClickedListener, and the height is fixed
 * by a dimension resource.
 */
package com.pspdfkit.internal.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.pspdfkit.R;
import com.pspdfkit.internal.ui.drawable.StateTintableShapeDrawable;
import com.pspdfkit.internal.utilities.AndroidVersion;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.signatures.signers.Signer;

public class SelectedSignerListViewItem extends LinearLayout {

    private TextView signerDisplayNameTextView;
    /**
     * Stays null until setSigner runs, so right after construction the text view is given null and
     * shows no name.
     */
    @Nullable
    private String signerName = null;

    /**
     * While this is null, delete clicks do nothing.
     */
    @Nullable
    private OnDeleteButtonClickedListener listener;

    @SuppressWarnings("unused")
    public SelectedSignerListViewItem(Context context) {
        super(context);
        init(null);
    }

    @SuppressWarnings("unused")
    public SelectedSignerListViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @SuppressWarnings("unused")
    public SelectedSignerListViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressWarnings("unused")
    public SelectedSignerListViewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Common view initialization method.
     *
     * @param attrs The attribute set from the constructor.
     */
    private void init(@Nullable final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.pspdf__signer_list_selected_item, this, true);

        setOrientation(HORIZONTAL);

        // View.setForeground needs API 23, so older versions get no selectable foreground.
        if (AndroidVersion.INSTANCE.isAtLeastMarshmallow()) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.selectableItemBackground});
            setForeground(typedArray.getDrawable(0));
            typedArray.recycle();
        }

        // This goes through the override below, which always passes true to the superclass.
        setSelected(true);

        // Resolves through the pspdf__signatureLayoutStyle theme attribute, with
        // PSPDFKit_SignatureLayout as the fallback style; the array is recycled once the colours
        // are read.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.pspdf__SignatureLayout,
            R.attr.pspdf__signatureLayoutStyle, R.style.PSPDFKit_SignatureLayout);

        setBackground(styledAttrs.getDrawable(R.styleable.pspdf__SignatureLayout_pspdf__signerListSelectedItemBackground));

        ((ImageView) findViewById(R.id.pspdf__signature_list_signer_item_deletebutton)).setOnClickListener(v -> onDeleteClicked(v));

        // This must be assigned before prepareChipAvatar, which puts the avatar on this text view
        // as a compound drawable.
        signerDisplayNameTextView = (TextView) findViewById(R.id.pspdf__signature_list_signer_item_textview);

        // Falls back to white when the foreground attribute is not set.
        signerDisplayNameTextView.setTextColor(styledAttrs.getColor(R.styleable.pspdf__SignatureLayout_pspdf__signerListSelectedItemForeground,
            ContextCompat.getColor(getContext(), R.color.pspdf__color_white)));

        styledAttrs.recycle();

        prepareChipAvatar(attrs);

        populateViews();
    }

    private void onDeleteClicked(View view) {
        if (listener != null) {
            listener.onDeleteButtonClicked();
        }
    }

    /**
     * Update view elements with provided data.
     */
    private void populateViews() {
        if (signerDisplayNameTextView != null) {
            signerDisplayNameTextView.setText(signerName);
        }
    }

    /**
     * Builds the avatar from two layers: an oval tinted with the foreground colour list, with the
     * chip icon on top, tinted with the background colour list and inset 8 dp on every side.
     * Without a chip icon attribute, no avatar is set. The result is placed at the start side of
     * the name at its intrinsic size.
     */
    private void prepareChipAvatar(@Nullable final AttributeSet attrs) {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.pspdf__SignatureLayout,
            R.attr.pspdf__signatureLayoutStyle, R.style.PSPDFKit_SignatureLayout);

        int size = getResources().getDimensionPixelSize(R.dimen.pspdf__signature_signer_list_selected_item_avatar_size);
        final ColorStateList tint = styledAttrs.getColorStateList(R.styleable.pspdf__SignatureLayout_pspdf__signerListSelectedItemForeground);

        ShapeDrawable avatarDrawable = new StateTintableShapeDrawable(new OvalShape(), tint);
        avatarDrawable.setIntrinsicWidth(size);
        avatarDrawable.setIntrinsicHeight(size);

        Drawable chipIcon = styledAttrs.getDrawable(R.styleable.pspdf__SignatureLayout_pspdf__signerChipIconRes);

        if (chipIcon != null) {
            chipIcon = ViewUtils.tintDrawable(chipIcon,
                styledAttrs.getColorStateList(R.styleable.pspdf__SignatureLayout_pspdf__signerListSelectedItemBackground));
            int inset = ViewUtils.dpToPx(getContext(), 8);
            chipIcon = new InsetDrawable(chipIcon, inset);

            LayerDrawable avatar = new LayerDrawable(new Drawable[] {avatarDrawable, chipIcon});
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(signerDisplayNameTextView, avatar, null, null, null);
        }

        styledAttrs.recycle();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Replaces the parent's height spec with an EXACTLY spec of the item height dimension, so
        // row height never depends on content; width is measured as usual.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.pspdf__signature_signer_list_selected_item_height), MeasureSpec.EXACTLY));
    }

    @Override
    public void setSelected(final boolean selected) {
        // Always selected.
        super.setSelected(true);
    }

    /**
     * signer must not be null; its display name replaces any earlier one and is shown at once.
     */
    public void setSigner(final Signer signer) {
        signerName = signer.getDisplayName();

        populateViews();
    }

    public void setOnDeleteButtonClickedListener(@Nullable final OnDeleteButtonClickedListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteButtonClickedListener {
        void onDeleteButtonClicked();
    }
}
