/*
 * Holds a heading binding for a RecyclerView row and builds the row's accessibility description
 * from its two text views.
 */
package app.slider3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.HeadingBinding2;

import kotlin.text.StringsKt;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public final HeadingBinding2 binding;

    public TextItemViewHolder(HeadingBinding2 binding2) {
        super((ConstraintLayout) binding2.rootLayout);

        this.binding = binding2;
    }

    /**
     * Sets the description only when both secondary and primary text are non-null and non-blank.
     * Otherwise the previous description stays, which matters when a recycled holder is rebound.
     */
    public final void bindContentDescription() {
        HeadingBinding2 headingBinding2 = this.binding;
        CharSequence text = headingBinding2.secondaryText.getText();
        if (text != null) {
            if (!StringsKt.isBlank(text)) {
                CharSequence text2 = headingBinding2.primaryText.getText();
                if (text2 != null) {
                    if (!StringsKt.isBlank(text2)) {
                        View contentLayout = (RelativeLayout) headingBinding2.contentLayout;
                        Context context = contentLayout.getContext();
                        // The string resource is formatted with primary then secondary text. When
                        // there is no context, the description is set to null.
                        contentLayout.setContentDescription(context != null
                                ? context.getString(2132082801, headingBinding2.primaryText.getText(), headingBinding2.secondaryText.getText())
                                : null);
                    }
                }
            }
        }
    }
}
