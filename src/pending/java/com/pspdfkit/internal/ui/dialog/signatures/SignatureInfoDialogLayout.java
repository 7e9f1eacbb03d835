/*
 * Shows the outcome of validating a digital signature: a throbber first, then a content group with
 * a coloured status title and a summary. The constructor themes itself from the sharing dialog
 * style, puts the title view at the top of the content group, and wires the positive button to the
 * dismiss listener. Callers set the status, the summary and an optional delete handler. They then
 * reveal the result with showContent, or with showValidationError when validation failed.
 */
package com.pspdfkit.internal.ui.dialog.signatures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.pspdfkit.R;
import com.pspdfkit.internal.ui.dialog.utils.ModalDialogStyle;
import com.pspdfkit.internal.utilities.ThemeUtils;
import com.pspdfkit.signatures.ValidationStatus;

/**
 * The view has no standard view constructor because a dismiss listener is required, so it can only
 * be created in code.
 */
@SuppressLint("ViewConstructor")
public class SignatureInfoDialogLayout extends FrameLayout {

    public interface OnDismissListener {

        void onDismiss(@NonNull SignatureInfoDialogLayout signatureInfoDialogLayout);
    }

    public static final int DEF_STYLE_ATTR = R.attr.pspdf__sharingDialogStyle;
    public static final int DEF_STYLE_RES = R.style.PSPDFKit_SharingDialog;

    @NonNull
    private final ViewGroup signatureContent;
    @NonNull
    private final View signatureThrobber;
    @NonNull
    private final SignatureInfoDialogTitleView signatureStatus;
    @NonNull
    private final TextView signatureSummary;
    @NonNull
    private final View root;

    public SignatureInfoDialogLayout(@NonNull final Context context, @NonNull final OnDismissListener onDismissListener) {
        // The theme is looked up from DEF_STYLE_ATTR with DEF_STYLE_RES as the fallback, and
        // inflation uses the wrapped context so layout attributes resolve against it.
        super(new ContextThemeWrapper(context, ThemeUtils.getThemeResourceId(context, DEF_STYLE_ATTR, DEF_STYLE_RES)));

        root = LayoutInflater.from(getContext()).inflate(R.layout.pspdf__signature_info_dialog, this, true);

        signatureContent = (ViewGroup) root.findViewById(R.id.pspdf__signature_info_content);
        signatureThrobber = root.findViewById(R.id.pspdf__signature_info_throbber);
        signatureSummary = (TextView) root.findViewById(R.id.pspdf__signature_info_summary);

        // The title view is built with the constructor's context argument, not the themed one. It
        // is added at index 0 so it sits above the content group's inflated children.
        signatureStatus = new SignatureInfoDialogTitleView(context, new ModalDialogStyle(context));
        signatureContent.addView(signatureStatus, 0);

        // Dismissing is left to the listener; this view never hides itself.
        View.OnClickListener listener = v -> onDismissListener.onDismiss(SignatureInfoDialogLayout.this);
        View dismissButton = root.findViewById(R.id.pspdf__positive_button);
        dismissButton.setOnClickListener(listener);
    }

    /**
     * If called, the user may remove this signature.
     * When clicked, the handler is called and the dialog is dismissed.
     *
     * @param handler A handler which can remove the signature.
     */
    public void setOnDeleteSignatureHandler(@Nullable final Runnable handler) {
        // A null handler hides the button. A non-null handler replaces any earlier click listener.
        final View deleteButton = root.findViewById(R.id.pspdf__remove_signature_button);
        if (handler != null) {
            deleteButton.setOnClickListener(v -> onDeleteSignatureClicked(handler));
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the handler first, then clicks the positive button in code, so the dismiss listener
     * fires after the removal.
     */
    private void onDeleteSignatureClicked(@NonNull Runnable handler) {
        handler.run();
        @IdRes
        int dismissButtonId = R.id.pspdf__positive_button;
        root.findViewById(dismissButtonId).callOnClick();
    }

    /**
     * Every status gets the same title text. VALID and ERROR use white text on green or red, and
     * WARNING uses black on yellow; any other value keeps the earlier colours.
     */
    public void setStatus(@NonNull final ValidationStatus validationStatus) {
        signatureStatus.setTitle(R.string.pspdf__signature);
        switch (validationStatus) {
            case VALID:
                signatureStatus.setTitleColor(ContextCompat.getColor(getContext(), R.color.pspdf__color_signature_green));
                signatureStatus.setTitleTextColor(Color.WHITE);
                break;
            case WARNING:
                signatureStatus.setTitleColor(ContextCompat.getColor(getContext(), R.color.pspdf__color_signature_yellow));
                signatureStatus.setTitleTextColor(Color.BLACK);
                break;
            case ERROR:
                signatureStatus.setTitleColor(ContextCompat.getColor(getContext(), R.color.pspdf__color_signature_red));
                signatureStatus.setTitleTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    public void setSummary(@NonNull final CharSequence summary) {
        signatureSummary.setText(summary);
    }

    public void showContent() {
        // The throbber is set to INVISIBLE only after its fade ends, so it keeps its layout space;
        // the content starts at alpha 0 and fades in with the default duration.
        signatureThrobber.animate().alpha(0.0f).withEndAction(this::onShowContentEnd);
        signatureContent.setVisibility(VISIBLE);
        signatureContent.setAlpha(0.0f);
        signatureContent.animate().alpha(1.0f);
    }

    private void onShowContentEnd() {
        signatureThrobber.setVisibility(INVISIBLE);
    }

    public void showValidationError() {
        // Overrides any status from setStatus with a red error title and hides the summary, then
        // fades the same way as showContent.
        signatureThrobber.animate().alpha(0.0f).withEndAction(this::onShowValidationErrorEnd);
        signatureStatus.setTitleColor(ContextCompat.getColor(getContext(), R.color.pspdf__color_signature_red));
        signatureStatus.setTitleTextColor(Color.WHITE);
        signatureStatus.setTitle(R.string.pspdf__digital_signature_error_validation_failed);
        signatureContent.setVisibility(VISIBLE);
        signatureContent.setAlpha(0.0f);
        signatureSummary.setVisibility(GONE);
        signatureContent.animate().alpha(1.0f);
    }

    private void onShowValidationErrorEnd() {
        signatureThrobber.setVisibility(INVISIBLE);
    }
}
