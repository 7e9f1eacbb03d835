package app.ui.heading;

import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.gui.common.CalvanoHeading;
import com.bravato.BorrowBoxLibrary.databinding.HeadingBinding;

/**
 * Holds the binding's root view, which must be a CalvanoHeading or the casts throw
 * ClassCastException.
 */
public final class HeadingViewHolder extends RecyclerView.ViewHolder {

    public final CalvanoHeading heading;

    public HeadingViewHolder(HeadingBinding headingViewHolder) {
        // The same root view is both the item view and the stored heading.
        super((CalvanoHeading) headingViewHolder.rootView);
        this.heading = (CalvanoHeading) headingViewHolder.rootView;
    }
}
