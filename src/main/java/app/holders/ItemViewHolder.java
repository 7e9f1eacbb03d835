/*
 * RecyclerView view holder that keeps an EmptyPageBinding and uses its root view, cast to
 * ConstraintLayout, as the item view.
 */
package app.holders;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.EmptyPageBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final EmptyPageBinding binding;

    public ItemViewHolder(EmptyPageBinding binding) {
        // The root is fetched through a static helper because the super call must come before the
        // binding field can be set.
        super(rootLayout(binding));
        this.binding = binding;
    }

    // Every layout variant of the binding has a ConstraintLayout root.
    private static ConstraintLayout rootLayout(EmptyPageBinding binding) {
        switch (binding.variant) {
            case 4:
                return (ConstraintLayout) binding.rootView;
            default:
                return (ConstraintLayout) binding.rootView;
        }
    }
}
