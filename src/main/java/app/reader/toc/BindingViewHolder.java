/*
 * Holds the view binding of one table-of-contents row together with its owning TocAdapter, and
 * hands the binding's root view to the RecyclerView.ViewHolder base.
 */
package app.reader.toc;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.TocItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public static final int defaultType = 0;
    public final TocItemBinding binding;
    public final TocAdapter owner;

    public BindingViewHolder(final TocAdapter owner, final TocItemBinding binding) {
        super(binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }
}
