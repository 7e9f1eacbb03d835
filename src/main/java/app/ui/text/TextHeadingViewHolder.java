/*
 * Wraps the binding's text view as a RecyclerView row and marks that text as an accessibility
 * heading.
 */
package app.ui.text;

import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.EmptyPageBinding;

public final class TextHeadingViewHolder extends RecyclerView.ViewHolder {

    public TextHeadingViewHolder(final EmptyPageBinding root) {
        // The binding's root must be a TextView, or this cast throws ClassCastException.
        super((TextView) root.rootView);

        final TextView textView = root.getTextView();

        ViewCompat.setAccessibilityHeading(textView, true);
    }
}
