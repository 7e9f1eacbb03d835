package ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.ListItemBinding;

/**
 * Holds one list item's binding; its root view serves as the holder's item view.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ListItemBinding binding;

    public BindingViewHolder(ListItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
